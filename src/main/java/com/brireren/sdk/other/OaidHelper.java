/*
 * Fetches the device OAID through MdidSdkHelper and keeps it both in a static field and in the
 * "sdk_info" preferences. init must run first: it stores the callback and opens the preferences,
 * then starts the SDK with this instance as its listener. The SDK answers through OnSupport, which
 * records and persists the id and then passes it on to the callback.
 */
package com.brireren.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.brireren.sdk.utils.LogUtils;

public class OaidHelper implements IIdentifierListener {

    public interface OnIdReturnListener {
        void idReturn(String id);
    }

    private static final String TAG = "OaidHelper";

    public static final String STR_OAID = "oaid";

    private static final String SP_NAME = "sdk_info";
    private static SharedPreferences sharedPreferences;

    public String getOaid() {
        // Returns an empty string until OnSupport has stored an id.
        return oaid == null ? "" : oaid;
    }

    private static String oaid;

    private static class SingletonHolder {
        private static final OaidHelper INSTANCE = new OaidHelper();
    }

    public static OaidHelper getInstance() {
        return OaidHelper.SingletonHolder.INSTANCE;
    }

    private OaidHelper() {
    }


    OnIdReturnListener onIdReturn;

    public void init(final Context context, OnIdReturnListener idReturn) {
        onIdReturn = idReturn;
        // Opened before InitSdk is called, so that OnSupport can persist the id when it arrives.
        sharedPreferences = context
                .getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier != null) {
            oaid = idSupplier.getOAID();
            LogUtils.e("oaid: " + oaid);
            setOaidSp(oaid);
        }
        // The listener is called even when idSupplier is null. It then receives whatever oaid
        // already holds, which may be null.
        if (onIdReturn != null) {
            onIdReturn.idReturn(oaid);
        }
    }

    private static void setOaidSp(String oaid) {
        if (sharedPreferences == null) {
            return;
        }
        // An empty id never overwrites a stored one. commit writes synchronously.
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(STR_OAID, oaid);
        editor.commit();
    }


    private static void log(String msg) {
        LogUtils.i(TAG + "-->" + msg);
    }
}
