/*
 * Bridges Unity script calls to the channel SDK for ads and exit, and reports results back to
 * named Unity objects through UnityPlayer.UnitySendMessage. All state is static and shared: the
 * activity set by MainActivity, the restore code set by MainActivity's handler, a cached purchase
 * flag from the "ppp" preferences that PayUtils writes, and the time of the last rewarded video
 * result. Interstitial and video requests first refresh the ad flags through checkRemovedAd. Any
 * finished video then blocks interstitials for six seconds.
 */
package com.pelvavik.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.common.ExistCallBack;
import com.unity3d.player.UnityPlayer;

public class AdUtils {
    private static final String TAG = "AdUtils";
    /**
     * Set only after a restore has been sent, so the restore goes out at most once per process.
     */
    private static boolean isMakeupRestored = false;
    public static String makeupChargeCode = null;
    /**
     * Copy of the "removeads" preference. It is reread only while it is still 0, so once it reads
     * 1 it stays cached until the process ends.
     */
    private static int removeads = 0;
    /**
     * The SDK's remove-ad flag as a boolean, refreshed on every checkRemovedAd call.
     */
    private static boolean isCloseAd = false;
    /**
     * Milliseconds of the last rewarded video outcome. It starts at 0, so the six-second check
     * never blocks the first interstitial.
     */
    private static long showAdVideoTime = 0;
    public static Activity activity = null;

    /**
     * Turns the SDK's remove-ad string into a boolean, using the same "1" test that checkRemovedAd
     * applies.
     */
    public static boolean getIsRemoveAd() {
        String isRemovedAd = ChannelSdkInterface.getInstance(activity).getIsRemoveAd();
        Log.i(TAG, "isRemovedAd:" + isRemovedAd);
        if ("1".endsWith(isRemovedAd)) {
            return true;
        }
        return false;
    }

    // 插屏广告
    private static final int INTERSTITIALAD = 1;
    // 视频广告
    private static final int VIDEOAD = 2;

    // 退游广告
    public static void quitGame() {
        Log.i(TAG, "quitGame!!!");
        // exit finishes the activity and then ends the process with System.exit(0), so nothing
        // after it runs; cancel leaves the game running unchanged.
        ChannelSdkInterface.getInstance(activity).exit(new ExistCallBack() {
            @Override
            public void exit() {
                // 游戏退出方式
                activity.finish();
                System.exit(0);
            }

            @Override
            public void cancel() {
            }
        });
    }

    public static void quitGametSuccess() {
        Log.i(TAG, "quitGametSuccess");
        UnityPlayer.UnitySendMessage("QuitGameLayer", "quitApplication", null);
    }

    public static void quitGametCancel() {
        Log.i(TAG, "quitGametCancel");
        UnityPlayer.UnitySendMessage("QuitGameLayer", "quitGametCancel", null);
    }

    public static void pauseGame() {
        Log.i(TAG, "pauseGame!!!");
        ChannelSdkInterface.getInstance(activity).pauseGame();
    }

    public static void loadInterstitialAd() {
        Log.i(TAG, "loadInterstitialAd");
        // Must run first so that isCloseAd and removeads reflect both the current SDK flag and any
        // ad-removal purchase.
        checkRemovedAd();
        if (removeads != 1 && !isCloseAd) {
            // 视频广告结束后6秒内不显示插屏广告
            if (System.currentTimeMillis() - showAdVideoTime < 6 * 1000) {
                // Both video outcomes stamp showAdVideoTime. A video ending at 100000 ms therefore
                // blocks a call at 104000 ms (4000 < 6000), but a call at 107000 ms shows the ad.
                return;
            }
            ChannelSdkInterface.getInstance(activity).showAD(new ChannelAdCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {
                }
            }, INTERSTITIALAD);
        }
    }

    /**
     * Sends a pending restore only when the scene is "Map", a charge code has arrived from the SDK
     * handler, and no restore was sent before. The flag is set only after sending, so a code that
     * arrives later still goes out on a later Map visit.
     */
    public static void loadInterstitialAdBetweenScreens(String currentScene) {
        Log.w(TAG, "loadInterstitialAdBetweenScreens " + currentScene);
        // 补单的处理
        if ("Map".equals(currentScene)) {
            if (!isMakeupRestored) {
                if (!TextUtils.isEmpty(makeupChargeCode)) {
                    PayUtils.restorePurchase(makeupChargeCode, "补单");
                    isMakeupRestored = true;
                }
            }
        }
    }

    public static void loadRewardVideoAd() {
        Log.i(TAG, "loadRewardVideoAd");
        checkRemovedAd();
        // Both blocked cases answer Unity with the failure message at once, so the game gets a
        // reply instead of waiting on the SDK.
        if (isCloseAd) {
            RewardVideoResultError("");
            return;
        }
        if (removeads == 1) {
            RewardVideoResultError("");
            return;
        }
        ChannelSdkInterface.getInstance(activity).showAD(new ChannelAdCallBack() {
            @Override
            public void onSuccess() {
                Log.w(TAG, "loadRewardVideoAd onSuccess");
                // The time is stamped on success and failure alike, so either outcome starts the
                // interstitial pause.
                showAdVideoTime = System.currentTimeMillis();
                RewardVideoResultSuccess("");
            }

            @Override
            public void onFailed() {
                Log.w(TAG, "loadRewardVideoAd onFailed");
                showAdVideoTime = System.currentTimeMillis();
                RewardVideoResultError("");
            }
        }, VIDEOAD);
    }

    public static void startSession() {
        Log.w(TAG, "startSession");
    }

    public static void finishSession() {
        Log.w(TAG, "finishSession");
        int isAutoVideo = ChannelSdkInterface.getInstance(activity).getIsAutoVideo();
        Log.i(TAG, "isAutoVideo:" + isAutoVideo);
        // An SDK answer of 0 means no automatic video and Unity gets a failure; any other value
        // requests a rewarded video through the usual checks.
        if (isAutoVideo == 0) {
            RewardVideoResultError("");
            return;
        }
        loadRewardVideoAd();
    }

    public static void RewardVideoResultSuccess(String strMsg) {
        Log.w(TAG, "RewardVideoResultSuccess");
        // Success goes to two Unity objects, MenuComplete and GemsShop, while failure reaches only
        // GemsShop.
        UnityPlayer.UnitySendMessage("MenuComplete", "RewardSuccess3", strMsg);
        UnityPlayer.UnitySendMessage("GemsShop", "RewardSuccess", strMsg);
    }

    public static void RewardVideoResultError(String strMsg) {
        Log.w(TAG, "RewardVideoResultError");
        UnityPlayer.UnitySendMessage("GemsShop", "RewardFaild", strMsg);
    }

    private static void checkRemovedAd() {
        // Reread on every call, so a change in the SDK setting takes effect on the next ad
        // request.
        isCloseAd = "1".endsWith(ChannelSdkInterface.getInstance(activity).getIsRemoveAd());
        if (removeads == 0) {
            // Same "ppp" file and key that PayUtils sets to 1 after a successful ad-removal
            // purchase. Reading 0 leaves removeads at 0, so the file is checked again on the next
            // call.
            removeads = activity.getSharedPreferences("ppp", Context.MODE_PRIVATE)
                    .getInt("removeads", 0);
        }
    }

}
