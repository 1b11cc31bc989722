package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the title, author and the audio/video toggle label of the overview title row.
 */
public class Holdr_ViewAssetTitle extends Holdr {
    public static final int LAYOUT = R.layout.view_asset_title;

    public TextViewWithFont videoAssetTitle;
    public TextViewWithFont videoAssetAuthor;
    public TextViewWithFont audioTitle;

    /**
     * Each lookup is independent, so a missing id leaves just that field null.
     */
    public Holdr_ViewAssetTitle(View root) {
        super(root);
        videoAssetTitle = (TextViewWithFont) root.findViewById(R.id.video_asset_title);
        videoAssetAuthor = (TextViewWithFont) root.findViewById(R.id.video_asset_author);
        audioTitle = (TextViewWithFont) root.findViewById(R.id.audio_title);
    }
}
