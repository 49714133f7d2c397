/*
 * Holds a shared static UnityPlayer and forwards resume and pause to it, doing nothing while it is
 * null.
 */
package com.fenmelin.skyalbum.unity;

import com.unity3d.player.UnityPlayer;

public class U3DController
{
    public static UnityPlayer mUnityPlayer;

    public static void resume()
    {
        if (mUnityPlayer != null)
            mUnityPlayer.resume();
    }

    public static void pause()
    {
        if (mUnityPlayer != null)
            mUnityPlayer.pause();
    }
}
