/*
 * Caption style settings in which every field starts at a sentinel meaning untouched, so that one
 * setting can be layered over another. The sentinel is DEFAULT for numeric fields, the DEFAULT
 * constant for the enums, and null for the typeface. init resets every field, copyAllSettings
 * replaces them all, and copyTouchedSettings overlays only the fields the source has changed. The
 * window rectangle is passed on to its own matching copy method. The font-color map is cloned by
 * copyAllSettings and merged entry by entry by copyTouchedSettings.
 */
package com.lanlaza.nexplayerengine;

import android.graphics.Typeface;
import android.util.SparseIntArray;

public class NexCaptionSetting {

    public enum StringStyle {
        NONE,
        DEFAULT,
        APPLY,
        REMOVE
    }

    public enum EdgeStyle {
        NONE,
        DEFAULT,
        DROP_SHADOW,
        RAISED,
        DEPRESSED,
        UNIFORM,
    }

    /**
     * This sentinel marks a field as not set by the caller; copyTouchedSettings skips any source
     * field still equal to it.
     */
    public static final int DEFAULT = 0x00FFFFFE;

    public int mWindowColor;
    public int mEdgeColor;
    public float mEdgeWidth;
    public int mGravity;
    public float mFontScale;
    public int mPaddingLeft;
    public int mPaddingRight;
    public int mPaddingTop;
    public int mPaddingBottom;
    public Typeface mFontFamily;
    public EdgeStyle mEdgeStyle;
    public int mBackgroundColor;
    public int mFontColor;
    public StringStyle mBold;
    public StringStyle mItalic;
    public StringStyle mUnderLine;
    public float mFontSize;
    public NexCaptionWindowRect mRelativeWindowRect;
    public SparseIntArray mappedFontColors;


    public NexCaptionSetting() {
        init();
    }

    /**
     * init runs first so mRelativeWindowRect and mappedFontColors exist before copyAllSettings
     * writes into them; a null source leaves every field at its untouched value.
     */
    public NexCaptionSetting(NexCaptionSetting nexCaptionSetting) {
        init();
        copyAllSettings(nexCaptionSetting);
    }

    public void init() {
        mWindowColor = DEFAULT;
        mEdgeColor = DEFAULT;
        // The float fields hold DEFAULT converted to float, and the later comparisons convert it
        // the same way, so the sentinel check still matches.
        mEdgeWidth = DEFAULT;
        mGravity = DEFAULT;
        mFontScale = DEFAULT;
        mPaddingLeft = DEFAULT;
        mPaddingRight = DEFAULT;
        mPaddingTop = DEFAULT;
        mPaddingBottom = DEFAULT;
        mFontFamily = null;
        mEdgeStyle = EdgeStyle.DEFAULT;
        mBackgroundColor = DEFAULT;
        mFontColor = DEFAULT;
        mBold = StringStyle.DEFAULT;
        mItalic = StringStyle.DEFAULT;
        mUnderLine = StringStyle.DEFAULT;
        mFontSize = DEFAULT;
        // Fresh objects are created here because both copy methods write into this rectangle and
        // map instead of replacing the rectangle reference.
        mRelativeWindowRect = new NexCaptionWindowRect();
        mappedFontColors = new SparseIntArray();
    }

    public void copyAllSettings(NexCaptionSetting nexCaptionSetting) {
        if(nexCaptionSetting != null) {
            mWindowColor = nexCaptionSetting.mWindowColor;
            mEdgeColor = nexCaptionSetting.mEdgeColor;
            mEdgeWidth = nexCaptionSetting.mEdgeWidth;
            mGravity = nexCaptionSetting.mGravity;
            mFontScale = nexCaptionSetting.mFontScale;
            mPaddingLeft = nexCaptionSetting.mPaddingLeft;
            mPaddingRight = nexCaptionSetting.mPaddingRight;
            mPaddingTop = nexCaptionSetting.mPaddingTop;
            mPaddingBottom = nexCaptionSetting.mPaddingBottom;
            mFontFamily = nexCaptionSetting.mFontFamily;
            mEdgeStyle = nexCaptionSetting.mEdgeStyle;
            mBackgroundColor = nexCaptionSetting.mBackgroundColor;
            mFontColor = nexCaptionSetting.mFontColor;
            mBold = nexCaptionSetting.mBold;
            mItalic = nexCaptionSetting.mItalic;
            mUnderLine = nexCaptionSetting.mUnderLine;
            mFontSize = nexCaptionSetting.mFontSize;
            mRelativeWindowRect.copyAllSettings(nexCaptionSetting.mRelativeWindowRect);
            // The map is cloned so later changes to either setting's map do not show up in the
            // other.
            mappedFontColors = nexCaptionSetting.mappedFontColors.clone();
        }

    }

    /**
     * Only fields the source has changed overwrite this one, so a source field holding DEFAULT,
     * EdgeStyle.DEFAULT, StringStyle.DEFAULT or a null typeface cannot reset a value already set
     * here. A null source changes nothing.
     */
    public void copyTouchedSettings(NexCaptionSetting nexCaptionSetting) {
        if(nexCaptionSetting != null) {
            if(DEFAULT != nexCaptionSetting.mWindowColor) mWindowColor = nexCaptionSetting.mWindowColor;
            if(DEFAULT != nexCaptionSetting.mEdgeColor) mEdgeColor = nexCaptionSetting.mEdgeColor;
            if(DEFAULT != nexCaptionSetting.mEdgeWidth) mEdgeWidth = nexCaptionSetting.mEdgeWidth;
            if(DEFAULT != nexCaptionSetting.mGravity) mGravity = nexCaptionSetting.mGravity;
            if(DEFAULT != nexCaptionSetting.mFontScale) mFontScale = nexCaptionSetting.mFontScale;
            if(DEFAULT != nexCaptionSetting.mPaddingLeft) mPaddingLeft = nexCaptionSetting.mPaddingLeft;
            if(DEFAULT != nexCaptionSetting.mPaddingRight) mPaddingRight = nexCaptionSetting.mPaddingRight;
            if(DEFAULT != nexCaptionSetting.mPaddingTop) mPaddingTop = nexCaptionSetting.mPaddingTop;
            if(DEFAULT != nexCaptionSetting.mPaddingBottom) mPaddingBottom = nexCaptionSetting.mPaddingBottom;
            if(null != nexCaptionSetting.mFontFamily) mFontFamily = nexCaptionSetting.mFontFamily;
            if(EdgeStyle.DEFAULT != nexCaptionSetting.mEdgeStyle) mEdgeStyle = nexCaptionSetting.mEdgeStyle;
            if(DEFAULT != nexCaptionSetting.mBackgroundColor) mBackgroundColor = nexCaptionSetting.mBackgroundColor;
            if(DEFAULT != nexCaptionSetting.mFontColor) mFontColor = nexCaptionSetting.mFontColor;
            if(StringStyle.DEFAULT != nexCaptionSetting.mBold) mBold = nexCaptionSetting.mBold;
            if(StringStyle.DEFAULT != nexCaptionSetting.mItalic) mItalic = nexCaptionSetting.mItalic;
            if(StringStyle.DEFAULT != nexCaptionSetting.mUnderLine) mUnderLine = nexCaptionSetting.mUnderLine;
            if(DEFAULT != nexCaptionSetting.mFontSize) mFontSize = nexCaptionSetting.mFontSize;
            mRelativeWindowRect.copyTouchedSettings(nexCaptionSetting.mRelativeWindowRect);

            // Entries are merged rather than replaced. For example, this map {1→2, 3→4} with
            // source {3→5} becomes {1→2, 3→5}, and keys found only here are kept.
            for(int i = 0 ; i < nexCaptionSetting.mappedFontColors.size() ; i++){
                int key = nexCaptionSetting.mappedFontColors.keyAt(i);
                mappedFontColors.put(key, nexCaptionSetting.mappedFontColors.get(key));
            }
        }
    }

}
