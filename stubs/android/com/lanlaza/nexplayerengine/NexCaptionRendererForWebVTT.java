// Stand-in for com.lanlaza.nexplayerengine.NexCaptionRendererForWebVTT (NexPlayer engine): draws the current WebVTT caption text at the bottom of the video area.
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class NexCaptionRendererForWebVTT extends TextView {

    /** The caption line height is one of this many rows of the video height. */
    private static final float ROWS = 15f;
    private static final float FONT_SIZE_RATE = 0.85f;

    private int backgroundColor = Color.argb(180, 0, 0, 0);

    public NexCaptionRendererForWebVTT(Context context) {
        this(context, null);
    }

    public NexCaptionRendererForWebVTT(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.WHITE);
    }

    /**
     * Sizes the caption text for a video of videoWidth x videoHeight drawn at left,top inside a
     * width x height area.
     */
    public void setVideoSizeInformation(int videoWidth, int videoHeight, int width, int height, int left, int top) {
        if (videoHeight > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, videoHeight / ROWS * FONT_SIZE_RATE);
        }
        setPadding(left, top, Math.max(0, width - left - videoWidth), Math.max(0, height - top - videoHeight));
    }

    public void setBGCaptionColor(NexClosedCaption.CaptionColor color, int alpha) {
        backgroundColor = Color.argb(alpha, Color.red(color.rgb), Color.green(color.rgb), Color.blue(color.rgb));
    }

    /** Shows the caption's text; an empty caption clears it. */
    public void setData(NexClosedCaption caption) {
        SpannableString text = new SpannableString(caption.text);
        text.setSpan(new BackgroundColorSpan(backgroundColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }

    public void clear() {
        setText("");
    }
}
