/*
 * Hosts the Unity game on top of the channel SDK. On creation it installs a message handler and
 * initialises the SDK. It then requests the opening ad and publishes itself to AdUtils and
 * PayUtils, whose static helpers need an Activity. Every lifecycle, permission, new-intent and
 * activity-result callback goes first to the base class, then to the same SDK singleton. The back
 * key is routed to AdUtils.quitGame instead of the default handling.
 */
package com.pelvavik.ttaxp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.utils.AdUtils;
import com.pelvavik.utils.PayUtils;

public class MainActivity extends UnityPlayerActivity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is installed before initSdk, so anything the SDK posts during initialisation
        // already has a receiver. It is built with the no-argument Handler constructor inside
        // onCreate, so it binds to the main thread's looper, and handleMessage runs there.
        ChannelSdkInterface.getInstance(this).setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i("ChannelSdkInterface", "handler:" + msg.what);
                switch (msg.what) {
                    case 0:
                        break;
                    // Message 1 carries a charge code in its Bundle under "chargeCode". Storing it
                    // in AdUtils.makeupChargeCode lets AdUtils send a restore later, on the Map
                    // scene. Message 0 and any other value are only logged.
                    case 1:
                        String chargeCode = msg.getData().getString("chargeCode");
                        Log.i(TAG, "AdUtils.makeupChargeCode:" + chargeCode);
                        AdUtils.makeupChargeCode = chargeCode;
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        });
        ChannelSdkInterface.getInstance(this).initSdk();
        // 开屏广告
        ChannelSdkInterface.getInstance(this).showAD(new ChannelAdCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed() {

            }
        }, 3);
        // AdUtils and PayUtils reach the SDK and preferences through these static fields, so both
        // must be set before Unity calls into them. Here they are set only after initSdk and the
        // opening ad request.
        AdUtils.activity = this;
        PayUtils.activity = this;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is skipped and false is returned, so the base class's own back
        // handling does not run from here. Leaving the game goes through AdUtils.quitGame and the
        // SDK exit callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AdUtils.quitGame();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // Each lifecycle override calls super first, then forwards the same event to the SDK
        // singleton so its state follows the activity's.
        super.onPause();
        ChannelSdkInterface.getInstance(this).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelSdkInterface.getInstance(this).onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChannelSdkInterface.getInstance(this).onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelSdkInterface.getInstance(this).onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelSdkInterface.getInstance(this).onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelSdkInterface.getInstance(this).onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelSdkInterface.getInstance(this).onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ChannelSdkInterface.getInstance(this).onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChannelSdkInterface.getInstance(this).onActivityResult(requestCode,
                resultCode, data);
    }
}
