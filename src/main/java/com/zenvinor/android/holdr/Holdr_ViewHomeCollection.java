/*
 * Caches the views of a home collection block: a view-all button, the name text, three row
 * containers, an empty-state text, two plain text views and a more icon. The constructor searches
 * the inflated root for each id and casts it to the field's declared type; an id missing from the
 * layout leaves its field null.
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

public class Holdr_ViewHomeCollection extends Holdr {
    public static final int LAYOUT = R.layout.view_home_collection;

    public ButtonWithFont viewAll;
    public TextViewWithFont collectionName;
    /**
     * The three rows are separate LinearLayout fields, one per id, so code that fills them
     * addresses each by name.
     */
    public LinearLayout assetCollectionRowone;
    public LinearLayout assetCollectionRowtwo;
    public LinearLayout assetCollectionRowthree;
    public TextViewWithFont emptyView;
    public TextView dummyRow;
    public TextView showAll;
    public ImageView more;

    public Holdr_ViewHomeCollection(View root) {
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
