package com.zenvinor.android.ui.video.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Player engine preferences, read from the default shared preferences: whether only hardware
 * decoding is preloaded, and the codec mode. Nothing in the app writes them, so the defaults apply
 * unless they are set.
 */
public class NexPreferenceData {
    private static final String KEY_PRELOAD_HW_ONLY = "nex_preload_hw_only";
    private static final String KEY_CODEC_MODE = "nex_codec_mode";

    public boolean mPreloadHWOnly = false;
    public int mCodecMode = 0;

    private final Context mContext;

    public NexPreferenceData(Context context) {
        mContext = context;
    }

    public void loadPreferenceData() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPreloadHWOnly = prefs.getBoolean(KEY_PRELOAD_HW_ONLY, false);
        mCodecMode = prefs.getInt(KEY_CODEC_MODE, 0);
    }
}
