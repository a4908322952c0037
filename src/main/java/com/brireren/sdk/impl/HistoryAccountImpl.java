/*
 * Keeps a most-recent-first list of saved user names as a JSON array in SharedPreferences under
 * "account". Each password is stored under the user name itself as the key. addNewAccount puts a
 * name at the front of the list, moving it there if it is already present. getFirstUserName and
 * getFirstPwd read the front entry.
 */
package com.brireren.sdk.impl;

import android.text.TextUtils;

import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理的缓存账号与密码集合：密码缓存在sp中
 */
public class HistoryAccountImpl {

    /**
     * The single instance, created lazily under a lock on LoginImpl.class.
     */
    private static HistoryAccountImpl historyAccount;

    public static HistoryAccountImpl getInstance() {
        if (historyAccount == null) {
            synchronized (LoginImpl.class) {
                if (historyAccount == null) {
                    historyAccount = new HistoryAccountImpl();
                }
            }
        }
        return historyAccount;
    }

    /**
     * The SharedPreferences key that holds the JSON name list.
     */
    private static String TYPE_ACCOUNT = "account";

    /**
     * 获取点击登录后保存的用户列表
     */
    public List<String> getAccountList() {
        return getHistoryAccount(TYPE_ACCOUNT);
    }

    /**
     * Returns "" when no list is stored or the list is empty.
     */
    public String getFirstUserName() {
        String lastName = "";
        List<String> lastUsers = getInstance().getAccountList();
        if (lastUsers != null && lastUsers.size() > 0) {
            lastName = lastUsers.get(0);
        }
        return lastName;
    }

    /**
     * Returns the password saved under the front user name, or "" when none is stored.
     */
    public String getFirstPwd() {
        String name = getFirstUserName();
        return (String) SpUtil.get(name, "");
    }

    /**
     * 添加一个账号到账号存储集合中
     */
    public void addNewAccount(String userName, String pwd) {
        addAccount(TYPE_ACCOUNT, userName, pwd);
    }

    /**
     * 添加一个账号到某集合的记录中
     */
    private void addAccount(String type, String name, String pwd) {
        // An empty name is rejected before anything is written.
        if (TextUtils.isEmpty(name)) {
            LogUtils.e("add new account fail, name is empty:" + name);
            return;
        }

        List<String> nameList = new ArrayList<>();
        nameList.add(name);

        // An empty password leaves any password stored earlier for this name untouched.
        if (!TextUtils.isEmpty(pwd)) {
            SpUtil.put(name, pwd);
        }
        // Example: the stored list is [b, a] and a is added. a is removed from the history, giving
        // [b], and is put before it, so [a, b] is saved.
        List<String> history = getAccountList();

        if (history != null) {
            if (history.contains(name)) {
                //将已存在账号添加至最前位
                history.remove(name);
            }
            nameList.addAll(history);
        }

        String nameData = JsonUtils.stringListToJsonString(nameList);
        saveHistoryData(type, nameData);
    }

    /**
     * 获取账号记录list
     */
    private List<String> getHistoryAccount(String type) {
        // Returns null rather than an empty list when nothing is stored, and callers check for
        // null.
        String value = (String) SpUtil.get(type, "");

        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return JsonUtils.jsonArrayToStringList(value);
    }

    /**
     * An empty key is ignored, so nothing is written.
     */
    private void saveHistoryData(String type, String value) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        SpUtil.put(type, value);
    }
}
