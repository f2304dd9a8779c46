/*
 * Connects one Android activity to the ad and billing platforms. It fetches ad switches from a
 * remote JSON endpoint, shows ads, takes payments, reports a purchase that was paid but not
 * finished, and shows a quit dialog. Background work runs on one single-thread executor, so
 * initSdk's download and pending-purchase check finish before any ad or payment request queued
 * later. Those requests then run on the main thread and answer through the caller's callback. The
 * ad switches live in static Constants fields and outlive the instance that onDestroy discards.
 */
package com.pelvavik.channel.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelvavik.channel.platform.AdPlatform;
import com.pelvavik.channel.platform.PayPlatform;
import com.pelvavik.channel.util.Constants;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: 渠道SDK接口，每个Activity一个实例
 */
public class ChannelSdkInterface {
    private static final String TAG = "ChannelSdkInterface";
    /**
     * getInstance keeps the activity this instance was first built with until onDestroy clears it.
     */
    private static ChannelSdkInterface instance;
    private final Activity activity;
    /**
     * Receives message 0 once loading is done and message 1 carrying a chargeCode to make up; it
     * is null until setHandler is called.
     */
    private Handler handler;
    /**
     * Queued work posts its callbacks here so they run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 后台按顺序执行
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // 渠道去广告标记
    private String removeAd = "0";

    private ChannelSdkInterface(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the existing instance even when a different activity is passed; a new one is built
     * only on the first call or after onDestroy.
     */
    public static ChannelSdkInterface getInstance(Activity activity) {
        if (instance == null) {
            instance = new ChannelSdkInterface(activity);
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * setHandler must be called first, because the queued task sends to handler.
     */
    public void initSdk() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadAdSwitch();
                // This is sent whether or not the download worked, so a receiver can read the
                // switches once it arrives.
                handler.sendEmptyMessage(0);
                // 补单
                SharedPreferences payPref = activity.getSharedPreferences("lypay", Context.MODE_PRIVATE);
                String chargeCode = payPref.getString("chargeCode", null);
                if (chargeCode != null && PayPlatform.isPaid(payPref.getInt("payway", 0))) {
                    // The entry is cleared before message 1 is sent, and commit writes
                    // synchronously, so the same chargeCode is not made up again on the next
                    // launch.
                    payPref.edit().clear().commit();
                    Message msg = handler.obtainMessage(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("chargeCode", chargeCode);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        });
    }

    // 请求ad push控制接口，加载广告开关
    private void loadAdSwitch() {
        try {
            String versionName = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            // SDK_INT is passed as a string so MessageFormat inserts it as it is, not as a
            // locale-formatted number.
            String p = MessageFormat.format(Constants.AD_PARAMS, activity.getPackageName(),
                    versionName, Build.MODEL, Build.VERSION.RELEASE, "" + Build.VERSION.SDK_INT);
            try (InputStream in = new URL(Constants.SDK_ADIT_PARAM_URL
                    + URLEncoder.encode(p, "UTF-8")).openStream()) {
                // The \A delimiter makes Scanner return the whole body as one token; an empty body
                // throws and is caught below.
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                // optString falls back to the current value, so a missing key keeps whatever the
                // default or an earlier load set.
                Constants.IS_OPEN_AD = json.optString("IS_OPEN_AD", Constants.IS_OPEN_AD);
                Constants.IS_OPEN_INTERSTITIAL_AD = json.optString("IS_OPEN_INTERSTITIAL_AD",
                        Constants.IS_OPEN_INTERSTITIAL_AD);
                Constants.IS_AUTO_VIDEO = json.optString("IS_AUTO_VIDEO", Constants.IS_AUTO_VIDEO);
                removeAd = json.optString(Constants.REMOVE_AD, removeAd);
            }
        } catch (Exception e) {
            // Any failure, whether network, package lookup or bad JSON, leaves the switches
            // unchanged, and initSdk still goes on.
            Log.e(TAG, "loadAdSwitch failed", e);
        }
    }

    // 排在初始化之后，结果回到主线程
    private void queue(final Runnable onMain) {
        // The executor runs one task at a time in submit order, so this post happens only after
        // initSdk and every earlier task have finished.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(onMain);
            }
        });
    }

    // type: 1 插屏 2 激励视频 3 开屏
    public void showAD(final ChannelAdCallBack callBack, final int type) {
        queue(new Runnable() {
            @Override
            public void run() {
                // Every ad needs IS_OPEN_AD to be "1", and type 1 also needs
                // IS_OPEN_INTERSTITIAL_AD to be "1". With "1","0", for example, type 1 fails
                // without calling AdPlatform, while type 2 is shown.
                boolean open = "1".equals(Constants.IS_OPEN_AD)
                        && (type != 1 || "1".equals(Constants.IS_OPEN_INTERSTITIAL_AD));
                // A false answer from AdPlatform also counts as a failure.
                if (open && AdPlatform.show(activity, type)) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailed();
                }
            }
        });
    }

    public String getIsRemoveAd() {
        // This value is per instance and stays "0" until loadAdSwitch reads REMOVE_AD.
        return removeAd;
    }

    public int getIsAutoVideo() {
        // Throws NumberFormatException if the switch is not an integer string.
        return Integer.parseInt(Constants.IS_AUTO_VIDEO);
    }

    public void doChannelPay(final int payway, final ChannelPayCallBack callBack) {
        queue(new Runnable() {
            @Override
            public void run() {
                int answer = PayPlatform.pay(activity, payway);
                // The pending purchase is cleared whatever the answer, so initSdk will not make it
                // up later.
                activity.getSharedPreferences("lypay", Context.MODE_PRIVATE).edit().clear().commit();
                // PAID maps to paySuccess, CANCELED to payCancel, and any other answer to payFail.
                if (answer == PayPlatform.PAID) {
                    callBack.paySuccess();
                } else if (answer == PayPlatform.CANCELED) {
                    callBack.payCancel();
                } else {
                    callBack.payFail();
                }
            }
        });
    }

    /**
     * Showing the dialog needs the UI thread; dismissing it without a button, for example with
     * back, calls neither callback.
     */
    public void exit(final ExistCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.exit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.cancel();
                    }
                })
                .show();
    }

    // 暂停广告
    public void pauseGame() {
        // Shows an interstitial under the same switch rules and ignores the outcome.
        showAD(new ChannelAdCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {
            }
        }, 1);
    }

    /**
     * These lifecycle hooks only log their name under this class's tag.
     */
    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult:" + requestCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult:" + requestCode);
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Tasks already queued still run, but the executor rejects later calls on this object that
        // queue work.
        executor.shutdown();
        // The next getInstance builds a fresh instance with a new executor and removeAd set back
        // to "0"; the static switches remain.
        instance = null;
    }
}
