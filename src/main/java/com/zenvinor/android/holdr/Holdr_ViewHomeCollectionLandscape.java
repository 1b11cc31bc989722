/*
 * Holds the same view set as the portrait home collection holder, but for the landscape layout
 * resource. Field names, types and ids match one for one, so the same binding steps apply to both.
 * The two classes share no type beyond Holdr, however, and cannot stand in for each other.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.ButtonWithFont;
import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewHomeCollectionLandscape extends Holdr {
    /**
     * Only this constant and the class differ from the portrait holder; the root must come from
     * this layout or one with the same ids.
     */
    public static final int LAYOUT = R.layout.view_home_collection_landscape;

    public ButtonWithFont viewAll;
    public TextViewWithFont collectionName;
    public LinearLayout assetCollectionRowone;
    public LinearLayout assetCollectionRowtwo;
    public LinearLayout assetCollectionRowthree;
    public TextViewWithFont emptyView;
    public TextView dummyRow;
    public TextView showAll;
    public ImageView more;

    public Holdr_ViewHomeCollectionLandscape(View root) {
        // An id absent under root does not throw here; it just leaves the field null.
        super(root);
        viewAll = (ButtonWithFont) root.findViewById(R.id.view_all);
        collectionName = (TextViewWithFont) root.findViewById(R.id.collection_name);
        assetCollectionRowone = (LinearLayout) root.findViewById(R.id.asset_collection_rowone);
        assetCollectionRowtwo = (LinearLayout) root.findViewById(R.id.asset_collection_rowtwo);
        assetCollectionRowthree = (LinearLayout) root.findViewById(R.id.asset_collection_rowthree);
        emptyView = (TextViewWithFont) root.findViewById(R.id.empty_view);
        dummyRow = (TextView) root.findViewById(R.id.dummy_row);
        showAll = (TextView) root.findViewById(R.id.show_all);
        more = (ImageView) root.findViewById(R.id.more);
    }
}
