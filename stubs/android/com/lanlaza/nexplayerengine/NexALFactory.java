// Stand-in for com.lanlaza.nexplayerengine.NexALFactory (NexPlayer engine): the decoder/renderer set-up handed to a NexPlayer; MediaPlayer needs none, so it only keeps what it was given.
package com.lanlaza.nexplayerengine;

import android.content.Context;

public class NexALFactory {
    private Context context;

    public NexALFactory() {
    }

    public void init(Context context, String deviceModel, String platformModel, int logLevel, int colorDepth) {
        this.context = context;
    }

    public void release() {
        context = null;
    }
}
