/*
 * Starts channel payments for the game's product codes and reports each result to the Unity object
 * Canvas. doPayment maps a product code to the SDK's integer pay index, records the index and code
 * in the "lypay" preferences, then calls the SDK. The callback sends success, failure or cancel to
 * Unity as "code,text". A successful ad-removal purchase also sets the "removeads" flag that
 * AdUtils reads. restorePurchase uses the same format for the restore AdUtils sends on the Map
 * scene.
 */
package com.pelvavik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelvavik.channel.common.ChannelPayCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class PayUtils {
    private static final String TAG = "PayUtils";

    public static Activity activity = null;

    /**
     * Maps product codes to pay indexes. 201_welcome and 303_best both map to 8, so only the saved
     * and echoed charge code tells those two apart.
     */
    private static Map<String, Integer> chargeCodeMap = new HashMap<>();

    static {

        chargeCodeMap.put("101_small", 0);
        chargeCodeMap.put("102_medium", 1);
        chargeCodeMap.put("103_large", 2);
        chargeCodeMap.put("104_xl", 3);
        chargeCodeMap.put("105_xxl", 4);
        chargeCodeMap.put("106_extra", 5);
        chargeCodeMap.put("201_welcome", 8);
        chargeCodeMap.put("202_harvest", 6);
        chargeCodeMap.put("301_starter", 7);
        chargeCodeMap.put("303_best", 8);
        chargeCodeMap.put("501_removeads", 9);
    }

    public static void doPayment(final String chargeCode) {
        Log.i(TAG, "cc:" + chargeCode);
        // If the SDK already reports ads removed, an ad-removal request returns here without any
        // Unity callback.
        if ("501_removeads".equals(chargeCode)) {
            boolean isRemoveAd = "1".equals(ChannelSdkInterface.getInstance(activity)
                    .getIsRemoveAd());
            if (isRemoveAd) {
                return;
            }
        }
        // For an unmapped code, get returns null, and unboxing it into int throws
        // NullPointerException before anything is saved or charged.
        final int payWay = chargeCodeMap.get(chargeCode);
        SharedPreferences.Editor payEditor = activity.getSharedPreferences("lypay",
                Context.MODE_PRIVATE).edit();
        payEditor.putInt("payway", payWay);
        payEditor.putString("chargeCode", chargeCode);
        // commit writes synchronously, so the record is on disk before the payment starts.
        payEditor.commit();
        ChannelSdkInterface.getInstance(activity).doChannelPay(payWay, new ChannelPayCallBack() {
            @Override
            public void paySuccess() {
                // The flag is written before Unity is notified, so AdUtils already sees ads as
                // removed on its next check.
                if ("501_removeads".equals(chargeCode)) {
                    SharedPreferences.Editor pppEditor = activity.getSharedPreferences("ppp",
                            Context.MODE_PRIVATE).edit();
                    pppEditor.putInt("removeads", 1);
                    pppEditor.commit();
                }
                successCallback(chargeCode, "Text:支付成功");
            }

            @Override
            public void payFail() {
                failCallback(chargeCode, "Text:支付失败");
            }

            @Override
            public void payCancel() {
                cancelCallback(chargeCode, "Text:支付取消");
            }
        });
    }

    public static void successCallback(String chargeCode, String order) {
        Log.w(TAG, "successCallback: ");
        // For example, a successful purchase of 501_removeads sends "501_removeads,Text:支付成功" to
        // Canvas.successPurchase.
        String param = chargeCode + "," + order;
        UnityPlayer.UnitySendMessage("Canvas", "successPurchase", param);
    }

    public static void cancelCallback(String chargeCode, String order) {
        Log.w(TAG, "cancelCallback: ");
        String param = chargeCode + "," + order;
        UnityPlayer.UnitySendMessage("Canvas", "cancelPurchase", param);
    }

    public static void failCallback(String chargeCode, String order) {
        Log.w(TAG, "failCallback: ");
        String param = chargeCode + "," + order;
        UnityPlayer.UnitySendMessage("Canvas", "failPurchase", param);
    }

    public static void restorePurchase(String chargeCode, String order) {
        Log.w(TAG, "restorePurchase: " + chargeCode);
        String param = chargeCode + "," + order;
        // The Canvas method here is restorePurchaser. AdUtils passes "补单" as the order text, so a
        // stored code of 101_small would produce "101_small,补单".
        UnityPlayer.UnitySendMessage("Canvas", "restorePurchaser", param);
    }
}
