package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the views of an asset card. view_asset_video_landscape carries the same ids and types, so
 * this holder serves both layouts.
 */
public class Holdr_ViewAsset extends Holdr {
    public static final int LAYOUT = R.layout.view_asset;

    public ImageView assetImage;
    public TextViewWithFont title;
    public TextViewWithFont author;
    public FrameLayout assetMenu;
    public ImageView assetOffline;

    /**
     * Each lookup is independent, so a missing id leaves just that field null.
     */
    public Holdr_ViewAsset(View root) {
        super(root);
        assetImage = (ImageView) root.findViewById(R.id.asset_image);
        title = (TextViewWithFont) root.findViewById(R.id.title);
        author = (TextViewWithFont) root.findViewById(R.id.author);
        assetMenu = (FrameLayout) root.findViewById(R.id.asset_menu);
        assetOffline = (ImageView) root.findViewById(R.id.asset_offline);
    }
}
