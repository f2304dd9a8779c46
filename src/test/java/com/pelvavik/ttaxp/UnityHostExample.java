/*
 * Plays through a typical session in order: ads, a reward video, the session end, a payment, a
 * screen change and a cancelled quit. Every log line is printed to standard output so the messages
 * the game receives can be read.
 */
package com.pelvavik.ttaxp;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.pelvavik.utils.AdUtils;
import com.pelvavik.utils.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Does the Unity game's part: launches the app and makes the calls the game's scripts make. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample extends GameLauncher {
    @Test
    public void play() throws Exception {
        // Prints log lines to the console as they are written.
        ShadowLog.stream = System.out;
        MainActivity activity = launch(switches("1", "1", "1", "0"));
        AdUtils.loadInterstitialAd();
        AdUtils.pauseGame();
        AdUtils.loadRewardVideoAd();
        // Waits for the two reward messages before the session ends.
        await(() -> logs("Unity").size() == 2);
        AdUtils.finishSession();
        await(() -> logs("Unity").size() == 4);
        PayUtils.doPayment("101_small");
        // The payment fails under the default billing answer, which adds the fifth message.
        await(() -> logs("Unity").size() == 5);
        AdUtils.loadInterstitialAdBetweenScreens("Map");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }
}
