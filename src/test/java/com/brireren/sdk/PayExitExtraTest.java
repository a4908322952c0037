/*
 * Tests payment, exit and extra actions through `XmSdk`. Pay and extra-action results are gathered
 * in one ordered list, `got`, so a test can check both order and count. `payWith` fills the demo's
 * amount, presses pay and picks an item from the pay-type list. The tests then check the toast and
 * the order body the local server received.
 */
package com.brireren.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.ExtraActionCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.impl.ExtraActionImpl;
import com.demo.sdk.MainActivity;
import com.demo.sdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.pay.PaymentApp;

public class PayExitExtraTest extends SdkTestBase {

    /**
     * Each test gets a new list, so sizes like 1, 2 and 3 count results within one test.
     */
    private final List<String> got = new ArrayList<>();

    private final PayCallBack payResult = new PayCallBack() {
        public void onSuccess() { got.add("paid"); }
        public void onError(String msg) { got.add(msg); }
    };

    private final ExtraActionCallback extraResult = new ExtraActionCallback() {
        public void onSuccess(String data) { got.add(data); }
        public void onError(String msg) { got.add("error " + msg); }
    };

    /** Types the amount, presses the demo's pay button and picks the pay type from the list. */
    private void payWith(MainActivity demo, String money, int item) {
        // Clears old dialogs so the wait below sees only the list this pay opens.
        ShadowAlertDialog.reset();
        ((TextView) demo.findViewById(R.id.ed_money)).setText(money);
        clickDemo(demo, R.id.tv_pay);
        // The pay list may come after a server round trip, so the test waits for it.
        await("pay list", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void payHandsTheOrderToThePaymentApp() throws Exception {
        MainActivity demo = startDemo();
        quickLogin(demo);
        payWith(demo, "6", 0);
        // By default the payment app cancels, giving the failure toast; the order was still sent.
        awaitToast("支付失败：用户取消支付");
        JSONObject order = server.lastBody("/topay/app");
        assertEquals("0520111", order.getString("role_id"));
        assertEquals(6, order.getInt("money"));

        // Makes the payment app succeed for the second pay only.
        PaymentApp.setWillPay(true);
        try {
            payWith(demo, "30", 1);
            awaitToast("支付成功");
        } finally {
            // Reset in `finally` so a failed assertion cannot leave payments succeeding for later
            // tests.
            PaymentApp.setWillPay(false);
        }
        // Item 1 sends its order to `/androidwxinit` with the new amount.
        assertEquals(30, server.lastBody("/androidwxinit").getInt("money"));
    }

    @Test
    public void payIsRefusedWithoutLoginArgumentsRoleInfoOrAntiAddictionConsent() {
        MainActivity demo = startDemo();
        XmSdk.getInstance().pay(demo, new PayInfo(), payResult);
        XmSdk.getInstance().pay(demo, null, payResult);
        // Login is checked first, so an empty `PayInfo` is refused as not logged in. A null one is
        // refused as missing params.
        assertEquals(List.of("未登录不能支付，请先登录", "支付参数为空，请检查后重试"), got);

        quickLogin(demo);
        ((TextView) demo.findViewById(R.id.ed_money)).setText("六");
        clickDemo(demo, R.id.tv_pay);
        assertEquals("输入有误，请输入数字", toast());

        // With `payAllowed` false the anti-addiction check refuses the pay, and the test checks
        // the third result.
        server.payAllowed = false;
        XmSdk.getInstance().pay(demo, new PayInfo(), payResult);
        await("refusal", () -> got.size() == 3);
        assertEquals("根据防沉迷规定，您当前不能充值", got.get(2));
        // only this refused pay was checked: the bad amount sent nothing
        assertEquals(1, Collections.frequency(server.paths, "/platformv1/fcm/checkpay"));
        // A refused pay never asks for the pay list.
        assertFalse(server.paths.contains("/platformv1/paylist"));

        server.payAllowed = true;
        for (int item = 0; item < 2; item++) { // a PayInfo without role info: alipay, then WeChat
            ShadowAlertDialog.reset();
            XmSdk.getInstance().pay(demo, new PayInfo(), payResult);
            await("pay list", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            // Without role info, both pay types end in the same params-error toast.
            assertEquals("支付参数有误，请重试", toast());
        }
    }

    @Test
    public void exitLeavesItToTheGameWhoseDialogClosesTheActivity() {
        MainActivity demo = startDemo();
        // Exiting shows the demo's own dialog and leaves the activity running until the user
        // confirms.
        clickDemo(demo, R.id.tv_exit);
        await("exit dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(demo.isFinishing());
        // The confirm button is the negative one; clicking it finishes the activity.
        TextView ok = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        await("finish", demo::isFinishing);
    }

    @Test
    public void extraActionReportsBehaviorAndFetchesPlatformInfo() throws Throwable {
        MainActivity demo = startDemo();
        quickLogin(demo);
        XmSdk.getInstance().extraAction(demo, ExtraActionImpl.TYPE_ROLE_BEHAVIOR,
                Map.of("behavior", "open_bag"), extraResult);
        await("behavior", () -> got.size() == 1);
        // The behavior from the params map reaches the server.
        assertEquals("open_bag", server.lastBody("/common/role/behavior").getString("behavior"));

        server.indexUrl = "https://example.com/game";
        XmSdk.getInstance().extraAction(demo, ExtraActionImpl.TYPE_PLATFORM_INFO, null, extraResult);
        await("platform info", () -> got.size() == 2);
        // The callback data is the platform info as JSON, including the server's `index_url`.
        assertEquals("https://example.com/game", new JSONObject(got.get(1)).getString("index_url"));

        // Type 99 is not a known action, so the callback gets an error naming it.
        XmSdk.getInstance().extraAction(demo, 99, null, extraResult);
        await("unknown type", () -> got.size() == 3);
        assertEquals("error 不支持的行为类型：99", got.get(2));
    }
}
