// Stand-in for the ad network (not rebuilt): it logs the ad it was asked for
// and answers that it was watched to the end.
package com.pelvavik.channel.platform;

import android.app.Activity;
import android.util.Log;

public class AdPlatform {
    public static boolean show(Activity activity, int adType) {
        Log.i("AdPlatform", "show ad type " + adType);
        return true;
    }
}
