package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's player: a message to a game object is logged under tag "Unity" as
 * object.method(param), where the game's scripts would receive it.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String param) {
        Log.i("Unity", gameObject + "." + method + "(" + param + ")");
    }
}
