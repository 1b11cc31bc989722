// Stand-in for com.lanlaza.nexplayerengine.NexALFactory (NexPlayer engine): the decoder/renderer set-up handed to a NexPlayer; MediaPlayer needs none, so it does nothing.
package com.lanlaza.nexplayerengine;

import android.content.Context;

public class NexALFactory {
    public NexALFactory() {
    }

    public void init(Context context, String deviceModel, String platformModel, int logLevel, int colorDepth) {
    }

    public void release() {
    }
}
