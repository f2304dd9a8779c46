/*
 * Shared setup for the Robolectric tests. It launches MainActivity against a local HTTP server
 * that serves chosen ad switches, resets static state between launches, and offers helpers that
 * idle the main looper and read logs. Subclasses call launch, or call start to relaunch against
 * the current server.
 */
package com.pelvavik.ttaxp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.platform.AdPushServer;
import com.pelvavik.channel.platform.PayPlatform;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.utils.AdUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Launches MainActivity as Android does, against the ad-push server stand-in. */
public abstract class GameLauncher {
    /**
     * These hold the current activity and switch server; launch replaces them and close stops
     * them.
     */
    protected ActivityController<MainActivity> controller;
    protected HttpServer server;

    protected MainActivity launch(String adSwitch) throws Exception {
        close();
        // AdUtils keeps its state for the whole JVM
        setAdUtils("removeads", 0);
        setAdUtils("showAdVideoTime", 0L);
        AdUtils.makeupChargeCode = null;
        server = AdPushServer.start(adSwitch);
        // Points the switch download at the local server, and the channel appends its encoded
        // parameters after p=.
        Constants.SDK_ADIT_PARAM_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/osdk/gi.do?adit=0&p=";
        return start();
    }

    protected MainActivity start() throws Exception {
        // Clearing the logs first means assertions see only this launch's output.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // handler:0 is logged under the channel tag, and the wait ensures the switches are loaded
        // before start returns.
        await(() -> logs("ChannelSdkInterface").contains("handler:0"));
        return controller.get();
    }

    /**
     * Sets a private static AdUtils field by reflection; the null target works because the field
     * is static.
     */
    protected static void setAdUtils(String name, Object value) throws Exception {
        Field field = AdUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Builds the switch JSON with each value quoted as a string, in the order of the parameters.
     */
    protected static String switches(String openAd, String interstitial, String autoVideo, String removeAd) {
        return String.format("{\"IS_OPEN_AD\":\"%s\",\"IS_OPEN_INTERSTITIAL_AD\":\"%s\",\"IS_AUTO_VIDEO\":\"%s\",\"REMOVE_AD\":\"%s\"}",
                openAd, interstitial, autoVideo, removeAd);
    }

    /** Idles the main looper until done, at most 5 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of a 10 ms sleep plus main-looper idling, which runs callbacks the
        // channel posted; the final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the channel has done all the work queued so far. */
    protected void drain() throws InterruptedException {
        // An array so the anonymous callback can set the flag.
        final boolean[] done = {false};
        // Type 0 is not an interstitial, and its callback fires only after every task queued
        // before it, since they run in order.
        ChannelSdkInterface.getInstance(controller.get()).showAD(new ChannelAdCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed() {
                done[0] = true;
            }
        }, 0);
        await(() -> done[0]);
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static long ads(int type) {
        // Counts exact AdPlatform log lines such as "show ad type 1".
        return logs("AdPlatform").stream().filter(("show ad type " + type)::equals).count();
    }

    private void close() {
        if (controller != null) {
            // A test may already have destroyed the activity itself, so it is not destroyed twice.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
            server.stop(0);
        }
    }

    @After
    public void tearDown() {
        close();
        // The billing answer is static, so it is set back to the default for the next test.
        PayPlatform.setAnswer(PayPlatform.FAILED);
    }
}
