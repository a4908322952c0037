/*
 * Builds the parameter map for each platform HTTP call and posts it with XmRequest to a URL built
 * from the configured host. Every request carries package_id, and all but init also carry token.
 * The token is read from InitImpl at call time, while host, u_key and package_id are captured once
 * when the class initialises. Methods that validate input show a toast on failure and return
 * without posting or calling the callback. Methods that accept a map write their fields into the
 * caller's map rather than a copy.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.other.OaidHelper;
import com.brireren.sdk.utils.AppUtils;
import com.brireren.sdk.utils.DataCheckUtils;
import com.brireren.sdk.utils.DeviceUtils;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestHelper {

    /**
     * Read from MetaManager's SDK config when this class first loads, so that config must be
     * readable before any request helper is touched.
     */
    public static String U_KEY = MetaManager.instance().getStrUKey();
    /**
     * Initial HashMap capacity: 10 rounds up to a 16-slot table with a resize threshold of 12, so
     * even the 11 entries of getInit fit without a resize.
     */
    private static int MAP_DEFAULT = 10;

    /**
     * Every URL below is concatenated from this value at class load; for example, host H gives
     * H/platformv1/init for URL_INIT.
     */
    public static final String BASE_URL = MetaManager.instance().getHost();

    /**
     * The account and payment endpoints share this prefix; the login-with-params, role and
     * game-info URLs sit directly under BASE_URL on other paths.
     */
    private final static String URL_PLATFORM = BASE_URL + "/platformv1/";

    private final static String URL_INIT = URL_PLATFORM + "init";
    private final static String URL_QUICK_REGISTER = URL_PLATFORM + "quickregister";
    private final static String URL_REGISTER = URL_PLATFORM + "register";
    private final static String URL_LOGIN = URL_PLATFORM + "login";

    private final static String URL_CHECK_PAY_STATUS = URL_PLATFORM + "fcm/checkpay";
    private final static String URL_GET_PAY_LIST = URL_PLATFORM + "paylist";
    private final static String URL_GET_ORDER = URL_PLATFORM + "topay/app";
    private final static String URL_GET_WX_ORDER = URL_PLATFORM + "androidwxinit";

    private final static String URL_BINDING_GET_CODE = URL_PLATFORM + "sendsms/normal";
    private final static String URL_BINDING = URL_PLATFORM + "setphone";
    private final static String URL_UNBINDING_GET_CODE = URL_PLATFORM + "sendunbundlingphonesms";
    private final static String URL_UNBINDING = URL_PLATFORM + "unbundlingphone";
    private final static String URL_RESET_PASSWORD_GET_CODE = URL_PLATFORM + "sendsms/findpass";
    private final static String URL_RESET_PASSWORD = URL_PLATFORM + "resetpassbyphone";
    private final static String URL_REAL_NAME = URL_PLATFORM + "fcm/setidcardinfo";

    //登录集成
    private final static String URL_LOGIN_WITH_PARAMS = BASE_URL + "/publishv1/login";

    //角色信息相关
    private final static String URL_ROLE_CREATE = BASE_URL + "/common/role/createrole";
    private final static String URL_ROLE_ENTER_GAME = BASE_URL + "/common/role/entergame";
    private final static String URL_ROLE_BEHAVIOR = BASE_URL + "/common/role/behavior";

    //平台信息
    private final static String URL_GAME_INFO = BASE_URL + "/common/game/platforminfo";

    //广告行为
    private final static String URL_AD_BEHAVIOR = URL_PLATFORM + "ad/behavior";


    /**
     * Read on every request rather than cached, so a call made before init has stored a token
     * sends whatever InitImpl returns at that moment.
     */
    private static String getToken() {
        return InitImpl.getInstance().getToken();
    }

    /**
     * Captured once at class initialisation and sent as package_id in every request.
     */
    private static String PACKAGE_ID = Constants.getAppId();

    /**
     * 初始化
     */
    public static void getInit(Activity activity, HttpCallback callback) {
        // Init sends device and app identifiers and is the only request here without a token.
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("random_id", DeviceUtils.getRandomId());
        map.put("imei", DeviceUtils.getIMei());
        map.put("mac", DeviceUtils.getMac());
        // The SDK version is a fixed literal, not read from config.
        map.put("sdk_version", "1.3.0");
        map.put("game_version", AppUtils.getVersionName());
        map.put("brand", DeviceUtils.getBrand());
        map.put("model", DeviceUtils.getModel());
        map.put("os_version", DeviceUtils.getSystemVersion());
        map.put("oaid", OaidHelper.getInstance().getOaid());
        map.put("android_id", DeviceUtils.getAndroidId());
        XmRequest.getInstance().post(activity, URL_INIT, map, callback);
    }

    /**
     * 快速注册
     */
    public static void quickRegister(Activity activity, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        // Quick register sends no credentials; only package_id and the init token go with it.
        map.put("token", getToken());
        XmRequest.getInstance().post(activity, URL_QUICK_REGISTER, map, callback);
    }

    /**
     * 注册
     */
    public static void register(Activity activity, String userName, String passWord, HttpCallback callback) {
        // Validation stops at the first failing field with a toast; neither the request nor the
        // callback runs, so a caller waiting on the callback gets nothing.
        if (!DataCheckUtils.isUserName(userName)) {
            ToastUtil.showShort("请输入3-18位字母数字的用户名！");
            return;
        }
        if (!DataCheckUtils.isPassword(passWord)) {
            ToastUtil.showShort("请输入6-20位的密码！");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        // Username and password go as user_name and password, the same keys login uses.
        map.put("user_name", userName);
        map.put("password", passWord);
        XmRequest.getInstance().post(activity, URL_REGISTER, map, callback);
    }

    /**
     * 登录
     */
    public static void login(Activity activity, String userName, String passWord, HttpCallback callback) {
        // Login only checks for empty fields, unlike register, which applies the username and
        // password format rules.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showShort("用户名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            ToastUtil.showShort("密码不能为空！");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("user_name", userName);
        map.put("password", passWord);
        XmRequest.getInstance().post(activity, URL_LOGIN, map, callback);
    }

    /**
     * 登录
     */
    public static void loginWithParams(Activity activity, Map<String, Object> map, HttpCallback callback) {
        // A null map is replaced with a new one; otherwise package_id and token are written into
        // the caller's map, overwriting any entries it already had under those keys.
        if (map == null){
            map = new HashMap<>();
        }
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        XmRequest.getInstance().post(activity, URL_LOGIN_WITH_PARAMS, map, callback);
    }


    /**
     * 检查支付状态
     */
    public static void checkPayStatus(Activity activity, PayInfo payInfo, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        // Only the amount is sent for the status check; the rest of PayInfo is not used here.
        map.put("money", payInfo.getAmount());
        XmRequest.getInstance().post(activity, URL_CHECK_PAY_STATUS, map, callback);
    }

    /**
     * 获取支付渠道
     */
    public static void getPayList(Activity activity, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        XmRequest.getInstance().post(activity, URL_GET_PAY_LIST, map, callback);
    }

    /**
     * 获取支付订单
     */
    public static void getOrder(Activity activity, String payType, PayInfo payInfo, HttpCallback callback) {
        // A PayInfo without role info is refused here too, as role_id and role_name are sent.
        if (payInfo == null || payInfo.getRoleInfo() == null || TextUtils.isEmpty(payType)) {
            ToastUtil.showShort("支付参数有误，请重试");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("pay_type", payType);
        map.put("money", payInfo.getAmount());
        // Role id and name come from the nested role info, which the check above requires to be
        // non-null.
        map.put("role_id", payInfo.getRoleInfo().getRoleId());
        map.put("role_name", payInfo.getRoleInfo().getRoleName());
        // Extra info and product fields are put into the map unchecked, so null values are sent as
        // null entries.
        map.put("exinfo", payInfo.getExtraInfo());
        map.put("product_title", payInfo.getProductName());
        map.put("product_desc", payInfo.getProductDesc());
        map.put("product_id", payInfo.getProductId());
        XmRequest.getInstance().post(activity, URL_GET_ORDER, map, callback);
    }

    /**
     * 获取微信支付订单
     */
    public static void getWxOrder(Activity activity, String payType, PayInfo payInfo, HttpCallback callback) {
        // Same checks and fields as getOrder; only the target URL differs.
        if (payInfo == null || payInfo.getRoleInfo() == null || TextUtils.isEmpty(payType)) {
            ToastUtil.showShort("支付参数有误，请重试");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("pay_type", payType);
        map.put("money", payInfo.getAmount());
        map.put("role_id", payInfo.getRoleInfo().getRoleId());
        map.put("role_name", payInfo.getRoleInfo().getRoleName());
        map.put("exinfo", payInfo.getExtraInfo());
        map.put("product_title", payInfo.getProductName());
        map.put("product_desc", payInfo.getProductDesc());
        map.put("product_id", payInfo.getProductId());
        XmRequest.getInstance().post(activity, URL_GET_WX_ORDER, map, callback);
    }

    /**
     * 获取绑定手机验证码
     */
    public static void getBindingCode(Activity activity, String phone, HttpCallback callback) {
        // The same phone check guards the bind, unbind and reset code requests before any SMS
        // request goes out.
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("phone", phone);
        XmRequest.getInstance().post(activity, URL_BINDING_GET_CODE, map, callback);
    }

    /**
     * 绑定手机
     */
    public static void bindingPhone(Activity activity, String phone, String msgCode, HttpCallback callback) {
        // The phone is checked before the code, so a bad phone is reported even when the code is
        // also wrong.
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPhoneCode(msgCode)) {
            ToastUtil.showShort("请输入正确的6位验证码！");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("phone", phone);
        // The code is sent as sms_code, the key shared by bind, unbind and reset.
        map.put("sms_code", msgCode);
        XmRequest.getInstance().post(activity, URL_BINDING, map, callback);
    }

    /**
     * 获取解绑手机验证码
     */
    public static void getUnBindingCode(Activity activity, String phone, HttpCallback callback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("phone", phone);
        XmRequest.getInstance().post(activity, URL_UNBINDING_GET_CODE, map, callback);
    }

    /**
     * 解绑手机
     */
    public static void unBindingPhone(Activity activity, String phone, String msgCode, HttpCallback callback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPhoneCode(msgCode)) {
            ToastUtil.showShort("请输入正确的6位验证码！");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("phone", phone);
        map.put("sms_code", msgCode);
        XmRequest.getInstance().post(activity, URL_UNBINDING, map, callback);
    }

    /**
     * 获取重置密码验证码
     */
    public static void getResetPasswordCode(Activity activity, String phone, HttpCallback callback) {
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("phone", phone);
        XmRequest.getInstance().post(activity, URL_RESET_PASSWORD_GET_CODE, map, callback);
    }

    /**
     * 重置密码
     */
    public static void resetPassword(Activity activity, String phone, String msgCode, String password, HttpCallback callback) {
        // Checks run phone, then code, then password, so only the first failing field is reported.
        if (!DataCheckUtils.isPhoneNumber(phone)) {
            ToastUtil.showShort("请输入正确的手机号码！");
            return;
        }
        if (!DataCheckUtils.isPhoneCode(msgCode)) {
            ToastUtil.showShort("请输入正确的验证码！");
            return;
        }
        if (!DataCheckUtils.isPassword(password)) {
            ToastUtil.showShort("请输入6-20位的密码！");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("phone", phone);
        map.put("sms_code", msgCode);
        // The new password goes under new_password, not the password key used by register and
        // login.
        map.put("new_password", password);
        XmRequest.getInstance().post(activity, URL_RESET_PASSWORD, map, callback);
    }

    /**
     * 实名认证
     */
    public static void setRealName(Activity activity, String name, String idCard, HttpCallback callback) {
        // Only emptiness is checked; the name and ID number are sent as entered.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("请输入您的姓名");
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showShort("请输入您的身份证号");
            return;
        }
        Map<String, Object> map = new HashMap<>(MAP_DEFAULT);
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("true_name", name);
        map.put("id_card", idCard);
        XmRequest.getInstance().post(activity, URL_REAL_NAME, map, callback);
    }


    /**
     * 角色创建接口
     */
    public static void setRoleCreate(Activity activity, Map<String, Object> roleMap, HttpCallback callback) {
        // Role create and enter-game take the caller's map and add package_id and token to it, so
        // the caller's map has changed after this call.
        if (roleMap == null){
            roleMap = new HashMap<>();
        }
        roleMap.put("package_id", PACKAGE_ID);
        roleMap.put("token", getToken());
        XmRequest.getInstance().post(activity, URL_ROLE_CREATE, roleMap, callback);
    }



    /**
     * 游戏角色进入上报
     */
    public static void setRoleEnterGame(Activity activity, Map<String, Object> roleMap, HttpCallback callback) {
        if (roleMap == null){
            roleMap = new HashMap<>();
        }
        // Any values the caller already put under package_id or token are replaced.
        roleMap.put("package_id", PACKAGE_ID);
        roleMap.put("token", getToken());
        XmRequest.getInstance().post(activity, URL_ROLE_ENTER_GAME, roleMap, callback);
    }

    /**
     * 角色行为
     */
    public static void setRoleBehavior(Activity activity, String strBehavior, HttpCallback callback) {
        // Built with a default-capacity map, unlike the MAP_DEFAULT maps above; the behavior
        // string is sent as given, null included.
        Map<String, Object> map = new HashMap<>();
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        map.put("behavior", strBehavior);
        XmRequest.getInstance().post(activity, URL_ROLE_BEHAVIOR, map, callback);
    }

    /**
     * 获取平台信息
     */
    public static void getPlatformInfo(Activity activity, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // Platform info needs only the package id and token.
        map.put("package_id", PACKAGE_ID);
        map.put("token", getToken());
        XmRequest.getInstance().post(activity, URL_GAME_INFO, map, callback);
    }

    /**
     * 广告行为
     */
    public static void setAdBehavior(Activity activity, Map<String, Object> adMap, HttpCallback callback) {
        // As with the role reports, a null map becomes a fresh one and a given map is filled in
        // place, but this URL uses the platformv1 prefix rather than the common path.
        if (adMap == null){
            adMap = new HashMap<>();
        }
        adMap.put("package_id", PACKAGE_ID);
        adMap.put("token", getToken());
        XmRequest.getInstance().post(activity, URL_AD_BEHAVIOR, adMap, callback);
    }

}
