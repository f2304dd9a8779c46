// Stand-in for the billing service (not rebuilt): every payment answers from one
// setting, FAILED (unpaid) unless a test's own call to setAnswer changes it.
package com.pelvavik.channel.platform;

import android.app.Activity;
import android.util.Log;

public class PayPlatform {
    public static final int PAID = 0;
    public static final int FAILED = 1;
    public static final int CANCELED = 2;
    private static int answer = FAILED;

    public static void setAnswer(int newAnswer) {
        answer = newAnswer;
    }

    public static int pay(Activity activity, int payway) {
        Log.i("PayPlatform", "pay way " + payway + ": " + answer);
        return answer;
    }

    public static boolean isPaid(int payway) {
        return answer == PAID;
    }
}
