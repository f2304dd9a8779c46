/*
 * Drives a launched game through the channel layer and checks ad switches, ad rules, the quit
 * dialog and lifecycle forwarding by reading log lines. Each launch uses its own switch JSON and
 * replaces the previous activity and server.
 */
package com.pelvavik.ttaxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.utils.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends GameLauncher {
    /**
     * These are the game messages logged when a reward video succeeds; FAILED holds the one logged
     * when it fails.
     */
    private static final List<String> REWARDED = Arrays.asList("MenuComplete.RewardSuccess3()", "GemsShop.RewardSuccess()");
    private static final List<String> FAILED = Arrays.asList("GemsShop.RewardFaild()");

    /**
     * Reads the static switches in this order: open ad, interstitial, auto video.
     */
    private static List<String> switchValues() {
        return Arrays.asList(Constants.IS_OPEN_AD, Constants.IS_OPEN_INTERSTITIAL_AD, Constants.IS_AUTO_VIDEO);
    }

    @Test
    public void launchLoadsSwitchesAndShowsSplash() throws Exception {
        launch(switches("1", "1", "1", "0"));
        // Type 3 is the splash ad, and exactly one is shown per launch.
        await(() -> ads(3) == 1);
        assertEquals(Arrays.asList("1", "1", "1"), switchValues());
    }

    @Test
    public void missingKeyOrUnreachableServerKeepsSwitches() throws Exception {
        launch(switches("1", "1", "0", "0"));
        // Only IS_OPEN_AD is sent, so the other two keep the first launch's values, which gives
        // "0","1","0".
        launch("{\"IS_OPEN_AD\":\"0\"}");
        assertEquals(Arrays.asList("0", "1", "0"), switchValues());
        server.stop(0);
        controller.pause().stop().destroy();
        // With the server stopped the download fails, yet start still finishes and the switches
        // stay the same.
        start();
        assertTrue(logs("ChannelSdkInterface").contains("loadAdSwitch failed"));
        assertEquals(Arrays.asList("0", "1", "0"), switchValues());
    }

    @Test
    public void backKeyOpensQuitDialogAndCancelKeepsGame() throws Exception {
        MainActivity activity = launch(switches("1", "1", "1", "0"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button is 取消, which calls cancel and leaves the game running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        AdUtils.quitGametSuccess();
        AdUtils.quitGametCancel();
        assertEquals(Arrays.asList("QuitGameLayer.quitApplication(null)", "QuitGameLayer.quitGametCancel(null)"),
                logs("Unity"));
    }

    @Test
    public void interstitialWaitsSixSecondsAfterRewardVideo() throws Exception {
        launch(switches("1", "1", "1", "0"));
        AdUtils.loadRewardVideoAd();
        await(() -> logs("Unity").equals(REWARDED));
        AdUtils.loadInterstitialAd();
        // drain makes sure the request was fully handled before the ads are counted.
        drain();
        assertEquals(0, ads(1));
        // Moving the last video 6000 ms into the past lets the next interstitial through.
        setAdUtils("showAdVideoTime", System.currentTimeMillis() - 6000);
        AdUtils.loadInterstitialAd();
        await(() -> ads(1) == 1);
    }

    @Test
    public void pauseGameShowsInterstitialUnlessSwitchedOff() throws Exception {
        launch(switches("1", "1", "1", "0"));
        AdUtils.pauseGame();
        await(() -> ads(1) == 1);
        // With interstitials switched off, neither a direct request nor a pause shows one.
        launch(switches("1", "0", "1", "0"));
        AdUtils.loadInterstitialAd();
        AdUtils.pauseGame();
        drain();
        assertEquals(0, ads(1));
    }

    @Test
    public void rewardVideoFailsWhenChannelRemovedAdsOrAdsOff() throws Exception {
        launch(switches("0", "1", "1", "0"));
        assertFalse(AdUtils.getIsRemoveAd());
        AdUtils.loadRewardVideoAd();
        await(() -> logs("Unity").equals(FAILED));
        // With ads off, not even the splash is shown.
        assertEquals(0, ads(3));
        // REMOVE_AD "1" keeps the reward video failing although ads are open; launch cleared the
        // logs, so the FAILED seen here is a new message.
        launch(switches("1", "1", "1", "1"));
        assertTrue(AdUtils.getIsRemoveAd());
        AdUtils.loadRewardVideoAd();
        drain();
        assertEquals(FAILED, logs("Unity"));
    }

    @Test
    public void finishSessionPlaysVideoOnlyWithAutoVideo() throws Exception {
        launch(switches("1", "1", "1", "0"));
        AdUtils.finishSession();
        await(() -> logs("Unity").equals(REWARDED));
        launch(switches("1", "1", "0", "0"));
        AdUtils.finishSession();
        // This is checked without waiting, so with auto video off the failure must already be
        // reported.
        assertEquals(FAILED, logs("Unity"));
    }

    @Test
    public void lifecycleIsHandedToChannelAndDestroyReleasesIt() throws Exception {
        MainActivity activity = launch(switches("1", "1", "1", "0"));
        ChannelSdkInterface channel = ChannelSdkInterface.getInstance(activity);
        controller.pause().stop().destroy();
        assertTrue(logs("ChannelSdkInterface").containsAll(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy")));
        // onDestroy cleared the shared instance, so getInstance builds a new one.
        assertNotSame(channel, ChannelSdkInterface.getInstance(activity));
        // AdUtils still handles calls after the activity has been destroyed.
        AdUtils.startSession();
        assertTrue(logs("AdUtils").contains("startSession"));
    }
}
