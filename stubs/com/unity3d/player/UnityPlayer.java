// A stand-in for Unity's player: it logs what would reach the game's C# side.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Unlike Unity, nothing reaches a game object; the arguments only become one space-joined
        // log line.
        Log.i("Unity", gameObject + " " + methodName + " " + message);
    }
}
