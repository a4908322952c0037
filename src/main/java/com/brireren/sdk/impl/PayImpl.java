/*
 * Chains four steps, and each step starts from the previous step's success callback:
 * RequestHelper.checkPayStatus, the pay-type list, a choice dialog, then an order request whose
 * result goes to PaymentApp. Each failure shown here ends at payCallBack.onError, and only a paid
 * result calls onSuccess.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.EventCountUtils;
import com.brireren.sdk.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import stub.pay.PaymentApp;

/**
 * 支付流程：防沉迷检查 -> 支付方式列表 -> 下单 -> 交给支付应用
 */
public class PayImpl {

    /**
     * The pay type whose order comes from RequestHelper.getWxOrder instead of getOrder.
     */
    private static final String PAY_TYPE_WX = "wxpay";

    private PayImpl() {
    }

    private static class Instance {
        private static PayImpl mInstance = new PayImpl();
    }

    public static PayImpl getInstance() {
        return Instance.mInstance;
    }

    public void pay(final Activity activity, final PayInfo payInfo, final PayCallBack payCallBack) {
        // Nothing else is requested unless this check succeeds, and its error message reaches the
        // game unchanged.
        RequestHelper.checkPayStatus(activity, payInfo, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                getPayList(activity, payInfo, payCallBack);
            }

            @Override
            public void onHttpError(String msg) {
                payCallBack.onError(msg);
            }
        });
    }

    private void getPayList(final Activity activity, final PayInfo payInfo, final PayCallBack payCallBack) {
        RequestHelper.getPayList(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                try {
                    // Expects a JSON array of objects, each with pay_type and pay_name strings;
                    // e.g. [{"pay_type":"wxpay","pay_name":"A"}] gives types ["wxpay"] and names
                    // ["A"].
                    JSONArray list = new JSONArray(data);
                    // Parallel arrays: the label names[i] belongs to types[i], so the dialog's
                    // chosen index picks the matching type.
                    final String[] types = new String[list.length()];
                    String[] names = new String[list.length()];
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        types[i] = item.getString("pay_type");
                        names[i] = item.getString("pay_name");
                    }
                    // An empty array still opens the dialog, with only the cancel button left to
                    // press.
                    showPayChoice(activity, names, types, payInfo, payCallBack);
                } catch (Exception e) {
                    // Any shape error, such as a missing key, ends the flow with this fixed
                    // message instead of the parse detail.
                    payCallBack.onError("支付方式数据有误");
                }
            }

            @Override
            public void onHttpError(String msg) {
                payCallBack.onError(msg);
            }
        });
    }

    private void showPayChoice(final Activity activity, String[] names, final String[] types,
                               final PayInfo payInfo, final PayCallBack payCallBack) {
        // Not cancellable, so the back key and outside touches cannot close it without a result
        // reaching the game.
        new AlertDialog.Builder(activity)
                .setTitle("选择支付方式")
                .setCancelable(false)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index into types; e.g. row 0 of the list above
                        // gives wxpay.
                        getOrder(activity, types[which], payInfo, payCallBack);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payCallBack.onError("取消支付");
                    }
                })
                .show();
    }

    private void getOrder(final Activity activity, String payType, final PayInfo payInfo, final PayCallBack payCallBack) {
        HttpCallback orderCallback = new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                LogUtils.i("订单：" + data);
                // The order response body goes to PaymentApp unchanged, as the payment payload.
                PaymentApp.pay(activity, data, new PaymentApp.OnPayResult() {
                    @Override
                    public void onPayResult(boolean paid, String msg) {
                        if (paid) {
                            // The amount is reported before the game is told of success.
                            EventCountUtils.pay(payInfo.getAmount());
                            payCallBack.onSuccess();
                        } else {
                            payCallBack.onError(msg);
                        }
                    }
                });
            }

            @Override
            public void onHttpError(String msg) {
                payCallBack.onError(msg);
            }
        };
        // Calling equals on the constant side also handles a null payType.
        if (PAY_TYPE_WX.equals(payType)) {
            RequestHelper.getWxOrder(activity, payType, payInfo, orderCallback);
        } else {
            RequestHelper.getOrder(activity, payType, payInfo, orderCallback);
        }
    }
}
