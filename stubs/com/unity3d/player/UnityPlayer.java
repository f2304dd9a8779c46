// Stand-in for the Unity engine's UnityPlayer (Unity is not rebuilt): it logs each
// message to the game under the tag Unity, so that a run shows what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Only logs; Unity calls the named method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
