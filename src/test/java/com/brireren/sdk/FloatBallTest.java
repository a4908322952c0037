/*
 * Tests the floating logo menu shown after a login. Before each test the demo starts and
 * quick-logs in. `menu` then opens the logo's menu and taps an item chosen by its label. The tests
 * check the account dialog, logging out and hiding the logo.
 */
package com.brireren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brireren.sdk.floatview.FloatManager;
import com.brireren.sdk.impl.LoginImpl;
import com.demo.sdk.MainActivity;
import com.demo.sdk.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

public class FloatBallTest extends SdkTestBase {

    /**
     * Set fresh by `login` before each test; every test reads it.
     */
    private MainActivity demo;

    @Before
    public void login() {
        demo = startDemo();
        quickLogin(demo);
    }

    private static ArrayList<View> find(View root, String text, int flags) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, flags);
        return views;
    }

    /** Taps the logo, then the menu item with this label. */
    private void menu(String label) {
        logos(demo).get(0).performClick();
        // Finds the menu in the decor view by content description; `get(0)` throws if the menu did
        // not open.
        View menu = find(demo.getWindow().getDecorView(), FloatManager.DESC_MENU, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0);
        // The match is the label's text view, so its parent is taken as the item row that holds
        // the clickable icon.
        View item = (View) find(menu, label, View.FIND_VIEWS_WITH_TEXT).get(0).getParent();
        item.findViewById(R.id.xm_img_float_menu).performClick();
    }

    @Test
    public void accountItemShowsUserAndOpensBinding() {
        // Exactly one logo must exist after login, or the `get(0)` in `menu` could pick the wrong
        // one.
        assertEquals(1, logos(demo).size());
        String name = LoginImpl.getInstance().getUserName();
        assertFalse(name.isEmpty());
        menu("账号");
        TextView account = dialogWith(R.id.xm_tv_float_account).findViewById(R.id.xm_tv_float_account);
        assertEquals("账号信息：" + name, account.getText().toString());
        click(R.id.xm_tv_float_account_binding_phone);
        TextView title = dialogWith(R.id.xm_tv_binding_title).findViewById(R.id.xm_tv_binding_title);
        assertEquals("绑定手机", title.getText().toString());
    }

    @Test
    public void logoutItemLogsOut() {
        menu("注销");
        awaitToast("退出登录");
        // Logging out removes the logo as well as the login state.
        assertTrue(logos(demo).isEmpty());
        assertFalse(LoginImpl.getInstance().hasLogin());
    }

    @Test
    public void hideItemHidesLogo() {
        menu("隐藏");
        assertTrue(logos(demo).isEmpty());
        // Hiding touches only the logo: the user stays logged in.
        assertTrue(LoginImpl.getInstance().hasLogin());
    }
}
