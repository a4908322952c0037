package com.brireren.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brireren.sdk.ad.AdManager;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.floatview.FloatManager;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.ui.XMLoginActivity;
import com.bytedance.applog.AppLog;
import com.demo.sdk.MainActivity;
import com.demo.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.PlatformServer;

/**
 * Each test gets a fresh platform server stand-in and fresh SDK singletons, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static final int PORT = 18931;
    protected PlatformServer server;

    @Before
    public void freshSdk() throws Exception {
        String appKey = MetaManager.instance().getAppKey();
        PlatformServer.start(PORT, appKey).stop();
        server = PlatformServer.start(PORT, appKey);
        // Swapped so no init or login state carries over between tests in the same JVM.
        renew(InitImpl.class);
        renew(LoginImpl.class);
        AdManager.destroy();
        // Static state outside the singletons is cleared as well.
        FloatManager.removeLogoFloatView();
        XMLoginActivity.loginHandler = null;
        AppLog.setUserUniqueID(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Replaces the singleton held in TYPE$Instance.mInstance with a new instance. */
    private static void renew(Class<?> type) throws Exception {
        // Requires a nested class named Instance with a static mInstance field, and a no-arg
        // constructor on the type. Otherwise it throws.
        Field field = Class.forName(type.getName() + "$Instance").getDeclaredField("mInstance");
        field.setAccessible(true);
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        field.set(null, constructor.newInstance());
    }

    /** Runs the main looper until the condition holds (HTTP answers come from a pool thread). */
    protected static void await(String what, BooleanSupplier condition) {
        // 10-second deadline. The condition is checked after each idle, so one that already holds
        // returns after a single idle.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Idle only runs what is queued. The sleep gives the pool thread time to post its
                // answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The newest showing dialog that holds a view with this id. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so the latest of stacked dialogs wins. Dismissed dialogs stay in the shown
        // list, hence the isShowing check.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        // null when none. Callers that dereference it wait for it first.
        return null;
    }

    /** Waits for a showing dialog with this view and clicks the view. */
    protected static void click(final int id) {
        await("a dialog with view " + id, () -> dialogWith(id) != null);
        dialogWith(id).findViewById(id).performClick();
    }

    protected static void type(int id, String text) {
        await("a dialog with field " + id, () -> dialogWith(id) != null);
        ((TextView) dialogWith(id).findViewById(id)).setText(text);
    }

    protected static String toast() {
        // Idles first so toasts posted to the main looper count. Returns null if no toast was
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void awaitToast(final String prefix) {
        // Matches a prefix because some toasts append details, such as the uid after a login.
        await("toast " + prefix, () -> toast() != null && toast().startsWith(prefix));
    }

    /** Starts the demo as the launcher would and agrees to the protocol; returns once init is done. */
    protected MainActivity startDemo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Init starts only once the protocol is agreed.
        click(R.id.xm_tv_protocol_agree);
        await("init", () -> InitImpl.getInstance().hasInit());
        return activity;
    }

    /** Builds the activity that the given one asked to start, as Android would. */
    protected static Activity startedBy(Activity activity) {
        // The shadow hands each started intent out once. Calling again for the same start returns
        // null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the intent so the new activity receives its extras.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The demo's login button, then the quick-login dialog's quick game and the save-account dialog. */
    protected Activity quickLogin(MainActivity demo) {
        demo.findViewById(R.id.tv_login).performClick();
        Activity login = startedBy(demo);
        click(R.id.xm_tv_quick_game);
        click(R.id.xm_tv_save_ok);
        await("login", () -> LoginImpl.getInstance().hasLogin());
        return login;
    }

    /** The float logos shown over this activity. */
    protected static ArrayList<View> logos(Activity activity) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, FloatManager.DESC_LOGO,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views;
    }

    protected static View clickDemo(Activity demo, int id) {
        View view = demo.findViewById(id);
        view.performClick();
        return view;
    }
}
