// Stand-in for com.lanlaza.nexplayerengine.NexClosedCaption (NexPlayer engine): one caption update handed to the app.
package com.lanlaza.nexplayerengine;

public class NexClosedCaption {
    /** Text type of WebVTT captions. */
    public static final int TEXT_TYPE_WEBVTT = 48;

    /** Caption background colours, as RGB. */
    public enum CaptionColor {
        BLACK_SEMITRANS(0x000000);

        final int rgb;

        CaptionColor(int rgb) {
            this.rgb = rgb;
        }
    }

    private final int textType;
    /** The cue text; empty when the caption should be cleared. */
    final String text;

    NexClosedCaption(int textType, String text) {
        this.textType = textType;
        this.text = text;
    }

    public int getTextType() {
        return textType;
    }
}
