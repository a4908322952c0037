/*
 * Logs role events and forwards two of them to the server with the current SDK activity and no
 * callback. CREATE sends the role map as role creation and ENTER_SERVER as entering the game.
 * LEVEL_UP and any other type are only logged.
 */
package com.brireren.sdk.impl;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.LogUtils;

public class RoleImpl {

    private RoleImpl() {
    }

    private static class Instance {
        private static RoleImpl mInstance = new RoleImpl();
    }

    public static RoleImpl getInstance() {
        return Instance.mInstance;
    }

    public static final String CREATE = "createRole";//角色创建

    public static final String ENTER_SERVER = "enterServer";//进入游戏

    public static final String LEVEL_UP = "levelUp";//升级角色信息

    /**
     * eventType and roleInfo must be non-null, because equals and toString are called on them. The
     * requests pass a null callback, so their results are not reported to the caller.
     */
    public void setRoleInfo(String eventType, RoleInfo roleInfo) {
        LogUtils.line();
        LogUtils.i(eventType);//事件类型
        LogUtils.i(roleInfo.toString());//上传内容字符串
        //角色信息
        if (eventType.equals(CREATE)) {//角色创建
            RequestHelper.setRoleCreate(XmSdk.getInstance().getActivity(), roleInfo.getRoleMap(), null);
        } else if (eventType.equals(ENTER_SERVER)) {//进入游戏
            RequestHelper.setRoleEnterGame(XmSdk.getInstance().getActivity(), roleInfo.getRoleMap(), null);
        }
    }
}
