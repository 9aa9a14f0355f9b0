/*
 * Stand-in for the Unity engine's UnityPlayer (com.unity3d.player), which only a Unity build
 * holds: it prints and logs each message the plug-in sends to the game's scripts.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        System.out.println("UnitySendMessage " + line);
        Log.i("Unity", line);
    }
}
