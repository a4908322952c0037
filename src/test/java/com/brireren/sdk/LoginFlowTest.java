/*
 * Drives the SDK's login dialogs end to end against the local `PlatformServer`. Tests flip server
 * fields (`showPhone`, `silenceLogin`, `realNameRequired`, `isUpdate`) before starting the demo to
 * pick which dialogs follow. They then click and type through the dialogs via the base class
 * helpers. SMS codes are read back from the server. Each test ends by checking `LoginImpl` state,
 * a toast, or the body the server last received.
 */
package com.brireren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.SpUtil;
import com.bytedance.applog.AppLog;
import com.demo.sdk.MainActivity;
import com.demo.sdk.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class LoginFlowTest extends SdkTestBase {

    /**
     * Used both to bind a phone and later to reset the password by that phone.
     */
    private static final String PHONE = "13800138000";

    private static boolean loggedIn() {
        return LoginImpl.getInstance().hasLogin();
    }

    /**
     * Expects a showing dialog holding this view: `dialogWith` returns null otherwise, and this
     * call would then throw.
     */
    private static String text(int id) {
        return ((TextView) dialogWith(id).findViewById(id)).getText().toString();
    }

    /** The demo's login button, quick game and the save-account dialog, without waiting for login. */
    private static void quickRegister(MainActivity demo) {
        clickDemo(demo, R.id.tv_login);
        // Builds the login activity that the demo's button asked for; its dialogs only show once
        // it is set up.
        startedBy(demo);
        click(R.id.xm_tv_quick_game);
        click(R.id.xm_tv_save_ok);
    }

    /** Quick register with show_phone "1": the bind dialog comes next and binding ends the login. */
    private void bindPhoneAtLogin(MainActivity demo) {
        // With `showPhone` at "1", the bind dialog follows the save-account dialog.
        server.showPhone = "1";
        quickRegister(demo);
        type(R.id.xm_et_binding_phone, PHONE);
        click(R.id.xm_tv_binding_get_code);
        // The code is known only after the server records it for this phone, so the test waits
        // before typing it.
        await("SMS code", () -> server.lastCode(PHONE) != null);
        type(R.id.xm_et_binding_code, server.lastCode(PHONE));
        // Login is not finished until the binding is confirmed.
        assertFalse(loggedIn());
        click(R.id.xm_tv_binding_confirm);
        await("login", LoginFlowTest::loggedIn);
        // Set back to "0" so any later login in the same test, such as the one in
        // `resetPasswordByPhoneCode`, skips the bind dialog.
        server.showPhone = "0";
    }

    @Test
    public void quickRegisterLogsIn() {
        quickLogin(startDemo());
        awaitToast("登录成功:uid: 100001");
    }

    @Test
    public void registerThenAccountLoginFromHistory() {
        MainActivity demo = startDemo();
        clickDemo(demo, R.id.tv_login);
        startedBy(demo);
        click(R.id.xm_tv_account_login);
        click(R.id.xm_tv_login_register);
        type(R.id.xm_et_register_name, "player01");
        type(R.id.xm_et_register_password, "secret01");
        click(R.id.xm_tv_register);
        await("login", LoginFlowTest::loggedIn);
        clickDemo(demo, R.id.tv_logout);
        awaitToast("退出登录");
        clickDemo(demo, R.id.tv_login);
        startedBy(demo);
        // After logout the login dialog is prefilled with the account just registered.
        assertEquals("player01", text(R.id.xm_et_login_name));
        assertEquals("secret01", text(R.id.xm_et_login_password));
        type(R.id.xm_et_login_password, "wrong001");
        click(R.id.xm_tv_login);
        awaitToast("用户名或密码错误");
        // A wrong password leaves the login dialog open for a second try.
        assertNotNull(dialogWith(R.id.xm_tv_login));
        type(R.id.xm_et_login_password, "secret01");
        click(R.id.xm_tv_login);
        await("login", LoginFlowTest::loggedIn);
        assertEquals("player01", LoginImpl.getInstance().getUserName());
    }

    @Test
    public void resetPasswordByPhoneCode() throws Exception {
        MainActivity demo = startDemo();
        bindPhoneAtLogin(demo);
        clickDemo(demo, R.id.tv_logout);
        clickDemo(demo, R.id.tv_login);
        startedBy(demo);
        click(R.id.xm_tv_login_forget_password);
        type(R.id.xm_et_reset_phone, PHONE);
        click(R.id.xm_tv_reset_get_code);
        await("SMS code", () -> server.lastCode(PHONE) != null);
        type(R.id.xm_et_reset_code, server.lastCode(PHONE));
        type(R.id.xm_et_reset_password, "newpass1");
        click(R.id.xm_tv_reset_confirm);
        await("login dialog", () -> dialogWith(R.id.xm_tv_login) != null);
        assertEquals("newpass1", text(R.id.xm_et_login_password));
        click(R.id.xm_tv_login);
        await("login", LoginFlowTest::loggedIn);
        // Proves that the login after the reset sent the new password.
        assertEquals("newpass1", server.lastBody("/platformv1/login").getString("password"));
    }

    @Test
    public void autoLoginDialogLogsInAfterCountdownAndLogoutEndsIt() throws Exception {
        MainActivity demo = startDemo();
        quickLogin(demo);
        String name = LoginImpl.getInstance().getUserName();
        clickDemo(demo, R.id.tv_login);
        startedBy(demo);
        // A second press of login with a remembered user shows the welcome-back dialog instead of
        // the quick game.
        assertTrue(text(R.id.xm_tv_dialog_tips).contains("欢迎回来：" + name));
        // Nothing happens until the countdown ends.
        assertFalse(loggedIn());
        // Advances the main looper's clock by 3 seconds so the countdown runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await("login", LoginFlowTest::loggedIn);
        assertEquals(name, server.lastBody("/platformv1/login").getString("user_name"));
        // The uid returned at login becomes the `AppLog` user id, and logout clears it.
        assertEquals("100001", AppLog.getUserUniqueID());
        clickDemo(demo, R.id.tv_logout);
        awaitToast("退出登录");
        assertNull(AppLog.getUserUniqueID());
        assertFalse(loggedIn());
        assertTrue(logos(demo).isEmpty());
    }

    @Test
    public void silentModeLogsInWithoutDialogsAndReportsAFailedLogin() {
        server.silenceLogin = 1;
        MainActivity demo = startDemo();
        // The dialog count is saved so the test can show the silent login added no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        clickDemo(demo, R.id.tv_login);
        startedBy(demo);
        await("login", LoginFlowTest::loggedIn);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        clickDemo(demo, R.id.tv_logout);
        // Changing the stored `quick_word` makes the next silent login fail. No dialog offers a
        // retry; the login activity finishes.
        SpUtil.put("quick_word", "changed1");
        clickDemo(demo, R.id.tv_login);
        Activity login = startedBy(demo);
        awaitToast("登录失败：用户名或密码错误");
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindPhoneDialogAfterLogin() {
        bindPhoneAtLogin(startDemo());
        assertTrue(LoginImpl.getInstance().phoneBinding());
        assertEquals(PHONE, LoginImpl.getInstance().getPhone());
    }

    @Test
    public void realNameSubmittedLogsIn() throws Exception {
        server.realNameRequired = true;
        quickRegister(startDemo());
        type(R.id.xm_et_real_name, "张三");
        type(R.id.xm_et_real_id_card, "110101199003077777");
        click(R.id.xm_tv_real_name_confirm);
        await("login", LoginFlowTest::loggedIn);
        // The name typed in the real-name dialog reaches the server.
        assertEquals("张三", server.lastBody("fcm/setidcardinfo").getString("true_name"));
    }

    @Test
    public void realNameClosedFailsLogin() {
        server.realNameRequired = true;
        quickRegister(startDemo());
        // Closing the real-name dialog without submitting turns the login into a failure.
        click(R.id.xm_tv_real_name_close);
        awaitToast("登录失败：未实名，不能登录");
        assertFalse(loggedIn());
    }

    @Test
    public void loginWithCpParams() throws Exception {
        MainActivity demo = startDemo();
        // A one-element array lets the anonymous callback hand the user back to the test.
        final User[] user = new User[1];
        XmSdk.getInstance().setLoginCallBack(new UserCallBack() {
            public void onLoginSuccess(User u) { user[0] = u; }
            public void onLoginFailed(String msg) { }
            public void onLogout() { }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("user_name", "cpuser");
        params.put("cp_uid", "g42");
        // Calls login directly with caller params instead of pressing the demo's button.
        XmSdk.getInstance().login(demo, params);
        await("login", () -> user[0] != null);
        assertTrue(loggedIn());
        assertEquals("cpuser", LoginImpl.getInstance().getUserName());
        // The `cp_uid` param is passed through unchanged to `/publishv1/login`.
        assertEquals("g42", server.lastBody("/publishv1/login").getString("cp_uid"));
    }

    @Test
    public void updateDialogOpensUrlAndHoldsInit() {
        server.isUpdate = 1;
        server.updateUrl = "https://example.com/game.apk";
        // Built by hand, not with `startDemo`, because `startDemo` waits for an init that the
        // update dialog holds back.
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.xm_tv_protocol_agree);
        click(R.id.xm_tv_dialog_ok);
        assertEquals(server.updateMsg, text(R.id.xm_tv_dialog_tips));
        // Confirming the update starts an `ACTION_VIEW` intent for the update URL.
        Intent intent = shadowOf(demo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.updateUrl, intent.getDataString());
        // Init stays unfinished while an update is pending.
        assertFalse(InitImpl.getInstance().hasInit());
    }
}
