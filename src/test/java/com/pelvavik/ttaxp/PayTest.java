/*
 * Checks how billing answers reach the game, how buying ad removal interacts with the channel's
 * REMOVE_AD flag, and how a purchase left in the lypay prefs is made up on launch.
 */
package com.pelvavik.ttaxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvavik.channel.platform.PayPlatform;
import com.pelvavik.utils.AdUtils;
import com.pelvavik.utils.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameLauncher {

    /**
     * Opens the same application prefs that the game reads and writes.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void purchaseAnswersReachTheGame() throws Exception {
        launch(switches("1", "1", "1", "0"));
        PayUtils.doPayment("101_small");
        // The default billing answer, FAILED, produces failPurchase.
        await(() -> logs("Unity").contains("Canvas.failPurchase(101_small,Text:支付失败)"));
        PayPlatform.setAnswer(PayPlatform.CANCELED);
        PayUtils.doPayment("102_medium");
        await(() -> logs("Unity").contains("Canvas.cancelPurchase(102_medium,Text:支付取消)"));
        PayPlatform.setAnswer(PayPlatform.PAID);
        PayUtils.doPayment("501_removeads");
        await(() -> logs("Unity").contains("Canvas.successPurchase(501_removeads,Text:支付成功)"));
        // A paid 501_removeads sets removeads in ppp, clears the pending entry and stops
        // interstitials.
        assertEquals(1, prefs("ppp").getInt("removeads", 0));
        assertFalse(prefs("lypay").contains("chargeCode"));
        AdUtils.loadInterstitialAd();
        drain();
        assertEquals(0, ads(1));
    }

    @Test
    public void removeAdsIsNotChargedWhenChannelRemovedAds() throws Exception {
        launch(switches("1", "1", "1", "1"));
        PayPlatform.setAnswer(PayPlatform.PAID);
        PayUtils.doPayment("501_removeads");
        PayUtils.doPayment("101_small");
        await(() -> !logs("Unity").isEmpty());
        assertEquals(Arrays.asList("Canvas.successPurchase(101_small,Text:支付成功)"), logs("Unity"));
        // Only 101_small reached billing, logged as pay way 0 with answer 0 (PAID); the ad-removal
        // purchase was never charged.
        assertEquals(Arrays.asList("pay way 0: 0"), logs("PayPlatform"));
    }

    @Test
    public void unfinishedPurchaseIsMadeUpOnceWhenPaid() throws Exception {
        // Seeds a pending purchase the way an interrupted payment would leave it.
        prefs("lypay").edit().putInt("payway", 1).putString("chargeCode", "102_medium").commit();
        launch(switches("1", "1", "1", "0"));
        // With the answer FAILED, isPaid is false, so nothing is made up and the entry stays.
        drain();
        assertNull(AdUtils.makeupChargeCode);
        PayPlatform.setAnswer(PayPlatform.PAID);
        // Relaunching with PAID makes initSdk clear the entry and send the chargeCode.
        launch(switches("1", "1", "1", "0"));
        await(() -> "102_medium".equals(AdUtils.makeupChargeCode));
        assertFalse(prefs("lypay").contains("chargeCode"));
        AdUtils.loadInterstitialAdBetweenScreens("Map");
        AdUtils.loadInterstitialAdBetweenScreens("Map");
        // Two screen changes produce only one restore message.
        assertEquals(Collections.singletonList("Canvas.restorePurchaser(102_medium,补单)"), logs("Unity"));
    }
}
