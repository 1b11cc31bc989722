/*
 * Binds the views of the collection item layout to typed public fields once, so callers read them
 * directly instead of searching the tree each time they fill the item. The constructor takes an
 * already inflated root, looks up each id under it and casts the result to the type the field
 * declares. Fields are set only there and hold whatever was found: an id absent from the root
 * leaves its field null, and a view of another type makes the cast throw ClassCastException.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.view.ScalingImageView;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewCollectionItem extends me.tatarka.holdr.Holdr {
    /**
     * Layout resource the root passed to the constructor should be inflated from, so that every id
     * looked up below exists in it.
     */
    public static final int LAYOUT = R.layout.view_collection_item;

    public RelativeLayout container;
    public FrameLayout imageContainer;
    public ScalingImageView image;
    public TextViewWithFont title;
    public TextViewWithFont supported;
    public TextViewWithFont author;
    public TextViewWithFont copyright;
    public TextViewWithFont status;
    public TextViewWithFont due;
    public TextViewWithFont statusassignment;
    public RelativeLayout rightContainer;
    public FrameLayout assetMenu;
    public ImageView assetMenuIcon;
    public ImageView assetMenuIconLearning;
    public ImageView assetDragHandle;
    public ImageView assetOffline;
    public View shadow;

    /**
     * Lookups run after the superclass constructor, and none reads another field, so their order
     * can change without effect.
     */
    public Holdr_ViewCollectionItem(View root) {
        super(root);
        container = (RelativeLayout) root.findViewById(R.id.container);
        imageContainer = (FrameLayout) root.findViewById(R.id.imageContainer);
        image = (ScalingImageView) root.findViewById(R.id.image);
        title = (TextViewWithFont) root.findViewById(R.id.title);
        supported = (TextViewWithFont) root.findViewById(R.id.supported);
        author = (TextViewWithFont) root.findViewById(R.id.author);
        copyright = (TextViewWithFont) root.findViewById(R.id.copyright);
        status = (TextViewWithFont) root.findViewById(R.id.status);
        due = (TextViewWithFont) root.findViewById(R.id.due);
        statusassignment = (TextViewWithFont) root.findViewById(R.id.statusassignment);
        rightContainer = (RelativeLayout) root.findViewById(R.id.right_container);
        assetMenu = (FrameLayout) root.findViewById(R.id.asset_menu);
        assetMenuIcon = (ImageView) root.findViewById(R.id.asset_menu_icon);
        assetMenuIconLearning = (ImageView) root.findViewById(R.id.asset_menu_icon_learning);
        assetDragHandle = (ImageView) root.findViewById(R.id.asset_drag_handle);
        assetOffline = (ImageView) root.findViewById(R.id.asset_offline);
        // The cast to View always succeeds, so this field is only null when the id is missing.
        shadow = (View) root.findViewById(R.id.shadow);
    }
}
