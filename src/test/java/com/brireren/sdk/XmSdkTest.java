/*
 * Tests SDK plumbing rather than login: init behind the protocol dialog, host failover, ads, role
 * upload, lifecycle and permission forwarding. It also covers request signing and error mapping.
 * Tests that need init use `startDemo`; others build `MainActivity` directly to see what happens
 * before or without init. `request` turns a callback-style HTTP call into a blocking one.
 * Assertions lean on `server.paths`, `server.methods` and the bodies the local server records.
 */
package com.brireren.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.http.XmRequest;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.other.OaidHelper;
import com.brireren.sdk.utils.PermissionHelper;
import com.brireren.sdk.utils.SpUtil;
import com.bytedance.applog.AppLog;
import com.demo.sdk.MainActivity;
import com.demo.sdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.function.Consumer;

import stub.server.PlatformServer;

public class XmSdkTest extends SdkTestBase {

    /**
     * The one permission the permission test requests and answers.
     */
    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;

    /** Sends one request and waits for its answer: {data, error}. */
    private static String[] request(Consumer<HttpCallback> call) {
        // Slot 0 gets the data and slot 1 the error message. The wait ends when either is set, so
        // a caller reads whichever slot fits the case.
        final String[] answer = new String[2];
        call.accept(new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onHttpError(String msg) {
                answer[1] = msg;
            }
        });
        await("an answer", () -> answer[0] != null || answer[1] != null);
        return answer;
    }

    @Test
    public void initRunsBehindTheProtocolAndSetsTokenAndChannel() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The pause and idle give any early request time to arrive, so the check below is
        // meaningful.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.paths.contains("/platformv1/init"));
        click(R.id.xm_tv_protocol_agree);
        awaitToast("初始化成功");
        // The init request is the only one made, and only after agreeing.
        assertEquals(List.of("/platformv1/init"), server.paths);
        assertEquals("xm", XmSdk.getInstance().getChannel());
        String oaid = OaidHelper.getInstance().getOaid();
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, server.lastBody("/platformv1/init").getString("oaid"));
    }

    @Test
    public void failedInitShowsTheRetryDialogAndFailsOverToTheNextHost() {
        // Stopping the server first makes the first init attempt fail with a network error.
        server.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.xm_tv_protocol_agree);
        await("the retry dialog", () -> dialogWith(R.id.xm_tv_dialog_ok) != null);
        TextView msg = dialogWith(R.id.xm_tv_dialog_ok).findViewById(R.id.xm_tv_dialog_tips);
        assertEquals("初始化失败: 网络访问异常", msg.getText().toString());
        // Restarts on the same port so a later retry can succeed.
        server = PlatformServer.start(PORT, MetaManager.instance().getAppKey());
        // host_keys: the first host failed, so the retry goes to the second (down), then the third
        click(R.id.xm_tv_dialog_ok);
        click(R.id.xm_tv_dialog_ok);
        await("init", () -> InitImpl.getInstance().hasInit());
        // The host that worked is stored as `current_url`.
        assertEquals("http://localhost:18931", SpUtil.get("current_url", ""));
    }

    @Test
    public void initWithoutCallbackToastsAndWithoutActivityErrs() {
        XmSdk.getInstance().init(null, null);
        // A null callback is reported only by toast.
        assertEquals("初始化监听回调为空，请检查后重试！", toast());
        final String[] error = new String[1];
        XmSdk.getInstance().init(null, new InitCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
                error[0] = msg;
            }
        });
        // Checked right away with no wait, so the null-activity error arrives synchronously.
        assertEquals("初始化 activity 为空，请重新初始化", error[0]);
    }

    @Test
    public void showAdReportsTheClickPlaysTheAdAndReportsTheReward() {
        assertFalse(XmSdk.getInstance().hasAd());
        // Asking before init returns false and toasts.
        assertEquals("请先初始化后再获取！", toast());
        MainActivity demo = startDemo();
        assertTrue(XmSdk.getInstance().hasAd());
        clickDemo(demo, R.id.tv_show_ad);
        awaitToast("广告播放完毕，发送奖励！");
        await("the reward report", () -> "reward".equals(server.lastBody("ad/behavior").optString("type")));
        // Two `ad/behavior` reports: one for the click and one for the reward.
        assertEquals(2, server.paths.stream().filter(p -> p.endsWith("ad/behavior")).count());
        clickDemo(demo, R.id.tv_show_ad);
        // A second click right away is throttled.
        assertEquals("广告点击过于频繁，稍后再试", toast());
        XmSdk.getInstance().showAd(demo, "", () -> { });
        // An empty position is refused before any ad is shown.
        assertEquals("position参数为空，请跟运营确认后填写", toast());
    }

    @Test
    public void roleUploadSendsCreateAndEnterServerButNotLevelUp() throws Exception {
        MainActivity demo = startDemo();
        clickDemo(demo, R.id.tv_role_create);
        await("createrole", () -> server.lastBody("createrole") != null);
        assertEquals("灭霸一号", server.lastBody("createrole").getString("role_name"));
        clickDemo(demo, R.id.tv_role_level_up);
        clickDemo(demo, R.id.tv_role_enter_server);
        await("entergame", () -> server.lastBody("entergame") != null);
        // The level-up click sent nothing: only create and enter-server follow init.
        assertEquals(Arrays.asList("/platformv1/init", "/common/role/createrole", "/common/role/entergame"),
                new ArrayList<>(server.paths));
        // "LevelUp" is not an accepted type string, so it is refused with a toast.
        XmSdk.getInstance().setRoleInfo("LevelUp", new RoleInfo());
        assertEquals("上传角色信息类型有误，请检查后重试", toast());
    }

    @Test
    public void lifecycleReachesAnalyticsAndPermissionResultsReachTheCallback() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity demo = controller.get();
        // The activity lifecycle is forwarded to `AppLog`.
        assertSame(demo, AppLog.getLastResumed());
        controller.pause();
        assertSame(demo, AppLog.getLastPaused());

        final List<String> answers = new ArrayList<>();
        PermissionHelper.requestPermission(demo, Arrays.asList(PERMISSION), new PermissionHelper.PermissionCallBack() {
            @Override
            public void allowPermission() {
                answers.add("allowed");
            }

            @Override
            public void refusePermission(List<String> permissions) {
                answers.add("refused " + permissions);
            }
        });
        assertArrayEquals(new String[]{PERMISSION}, shadowOf(demo).getLastRequestedPermission().requestedPermissions);
        String[] permissions = {PERMISSION};
        // Request code 1 denied gives "refused", and code 1 granted gives "allowed". Code 2
        // reaches no callback, so the list holds exactly two entries.
        demo.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        demo.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        demo.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("refused [" + PERMISSION + "]", "allowed"), answers);
    }

    @Test
    public void requestsAreSignedAndSendTheServersCookieBack() throws Exception {
        startDemo();
        request(callback -> RequestHelper.getPlatformInfo(null, callback));
        JSONObject body = server.lastBody("platforminfo");
        // A `TreeMap` orders the body's fields by key. The sign is the MD5 of every other value
        // joined in key order, plus the app key. For example, fields a=1 and b=2 give "12"
        // followed by the key.
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            sorted.put(key, body.getString(key));
        }
        String sign = sorted.remove("sign");
        String plain = String.join("", sorted.values()) + MetaManager.instance().getAppKey();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
        // `%032x` pads the hash to 32 lowercase hex digits, so leading zeros are kept.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // The session cookie set by the server is sent back.
        assertTrue(server.lastCookie().startsWith("XMSESSID="));
    }

    @Test
    public void errnoTwoIsAnInvalidToken() {
        startDemo();
        server.stop();
        // Restarts the server after init, then checks that its errno 2 answer reaches the callback
        // as this message.
        server = PlatformServer.start(PORT, MetaManager.instance().getAppKey());
        assertEquals("token invaild", request(callback -> RequestHelper.getPayList(null, callback))[1]);
    }

    @Test
    public void getRequestsGoOutAsGet() {
        request(callback -> XmRequest.getInstance().get(null, RequestHelper.BASE_URL + "/common/game/platforminfo", callback));
        // A `get` call reaches the server as exactly one GET.
        assertEquals(List.of("GET"), server.methods);
    }
}
