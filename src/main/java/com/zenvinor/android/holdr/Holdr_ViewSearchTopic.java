/*
 * Binds a search topic row's container, add icon and title text, each found under root by id and
 * cast in the constructor, so binding code reads fields instead of searching the tree.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewSearchTopic extends Holdr {
    public static final int LAYOUT = R.layout.view_search_topic;

    public RelativeLayout item;
    public ImageView addButton;
    public TextViewWithFont title;

    public Holdr_ViewSearchTopic(View root) {
        super(root);
        item = (RelativeLayout) root.findViewById(R.id.item);
        addButton = (ImageView) root.findViewById(R.id.add_button);
        title = (TextViewWithFont) root.findViewById(R.id.title);
    }
}
