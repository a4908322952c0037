package stub.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment app (billing) that an order is handed to. No payment service is
 * rebuilt: it answers unpaid (the user cancelled) unless a test's own call to setWillPay says
 * otherwise.
 */
public class PaymentApp {

    public interface OnPayResult {
        void onPayResult(boolean paid, String msg);
    }

    private static boolean willPay = false;

    /**
     * For tests only.
     */
    public static void setWillPay(boolean pay) {
        willPay = pay;
    }

    public static void pay(Activity activity, String order, final OnPayResult result) {
        final boolean paid = willPay;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onPayResult(paid, paid ? "支付成功" : "用户取消支付");
            }
        });
    }
}
