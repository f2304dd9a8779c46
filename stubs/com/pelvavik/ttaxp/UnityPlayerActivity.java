// Stand-in for Unity's player activity (Unity is not rebuilt): a plain Activity.
package com.pelvavik.ttaxp;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
