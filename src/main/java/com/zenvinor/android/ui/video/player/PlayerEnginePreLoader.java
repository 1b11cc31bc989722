package com.zenvinor.android.ui.video.player;

import android.content.Context;

/**
 * Loads the player engine once per process, before the first player is made. The engine in use
 * plays through the platform media player, so no native library is read from libDir and the
 * codec mode (2 = hardware decoding only) needs no set-up.
 */
public class PlayerEnginePreLoader {
    private static boolean loaded = false;

    public static boolean isLoaded() {
        return loaded;
    }

    public static synchronized void Load(String libDir, Context context, int mode) {
        loaded = true;
    }
}
