/*
 * Holds the font-sizing and color-remapping helpers shared by caption extractors, while subclasses
 * supply extract and setRenderingArea. Absolute font size comes from splitting the rendering
 * area's height into DEFAULT_VERTICAL_CELL rows and taking FONT_SIZE_RATE_CELL of one row.
 * Relative size turns an absolute size back into a count of those rows. A color map given through
 * setMappedFontColors is looked up by replaceMappedFontColors.
 */
package com.lanlaza.nexplayerengine;

import android.graphics.Rect;
import android.util.SparseIntArray;

import java.util.ArrayList;

abstract class NexCaptionExtractor implements CaptionExtractorCommonInterface {
    static final float DEFAULT_FONT_SIZE_DIP = 19.0f;

    // for Default font size
    static final float DEFAULT_HORIZONTAL_CELL = 32.0f;
    static final float DEFAULT_VERTICAL_CELL = 15.0f;
    private static final float FONT_SIZE_RATE_CELL = 0.85f;

    static final String LOG_TAG = "NexCaptionExtractor";

    private SparseIntArray mappedFontColors = null;

    static float getFontSize(Rect renderingArea) {
        float fontSize = 0f;
        if (null != renderingArea) {
            // For example, a 600-pixel-high area gives 600 / 15 = 40 per cell, times 0.85 = 34; a
            // null area returns 0.
            fontSize = (renderingArea.height() / DEFAULT_VERTICAL_CELL) * FONT_SIZE_RATE_CELL;
            NexLog.d(LOG_TAG,"get font size by default as a cell : " + fontSize);
        }
        return fontSize;
    }

    static float getRelativeFontSize(Rect renderingArea, float fontSize) {
        float relativeFontSize = 0f;
        if (null != renderingArea) {
            // This undoes getFontSize's division, so a 34 size on a 600-pixel area gives 34 * 15 /
            // 600 = 0.85; a null area returns 0.
            float anchorSize = DEFAULT_VERTICAL_CELL / (float)renderingArea.height();
            relativeFontSize = fontSize * anchorSize;
            NexLog.d(LOG_TAG,"get relative font size by default : " + relativeFontSize + " , fontSize : "+ fontSize);
        }
        return relativeFontSize;
    }

    void setMappedFontColors(SparseIntArray arrayMappedFontColor){
        mappedFontColors = arrayMappedFontColor;
    }

    int replaceMappedFontColors(int fontColor){
        if (mappedFontColors != null){
            // A color with no entry in the map, or any color when no map is set, is returned
            // unchanged.
            return mappedFontColors.get(fontColor, fontColor);
        }
        else return fontColor;
    }

    abstract ArrayList<NexCaptionRenderingAttribute> extract(NexClosedCaption closedCaption);

    abstract void setRenderingArea(Rect rect, float mRelativeFontSize) ;
}
