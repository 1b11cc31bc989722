// Stand-in for com.lanlaza.nexplayerengine.NexCaptionWindowRect (NexPlayer engine): a caption window's position and size in percent of the video.
package com.lanlaza.nexplayerengine;

public class NexCaptionWindowRect {
    public int xPercent;
    public int yPercent;
    public int widthPercent;
    public int heightPercent;

    /** Every field starts unset (NexCaptionSetting.DEFAULT). */
    public NexCaptionWindowRect() {
        xPercent = NexCaptionSetting.DEFAULT;
        yPercent = NexCaptionSetting.DEFAULT;
        widthPercent = NexCaptionSetting.DEFAULT;
        heightPercent = NexCaptionSetting.DEFAULT;
    }

    /** Overwrites every field, unset ones included. A null argument changes nothing. */
    public void copyAllSettings(NexCaptionWindowRect rect) {
        if (rect != null) {
            xPercent = rect.xPercent;
            yPercent = rect.yPercent;
            widthPercent = rect.widthPercent;
            heightPercent = rect.heightPercent;
        }
    }

    /** Copies only the fields the source has set. */
    public void copyTouchedSettings(NexCaptionWindowRect rect) {
        if (rect != null) {
            if (NexCaptionSetting.DEFAULT != rect.xPercent) xPercent = rect.xPercent;
            if (NexCaptionSetting.DEFAULT != rect.yPercent) yPercent = rect.yPercent;
            if (NexCaptionSetting.DEFAULT != rect.widthPercent) widthPercent = rect.widthPercent;
            if (NexCaptionSetting.DEFAULT != rect.heightPercent) heightPercent = rect.heightPercent;
        }
    }
}
