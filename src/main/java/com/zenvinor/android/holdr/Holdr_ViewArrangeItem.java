package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the row container, topic title and drag handle of one arrange row from LAYOUT.
 */
public class Holdr_ViewArrangeItem extends Holdr {
    public static final int LAYOUT = R.layout.view_arrange_item;

    public RelativeLayout container;
    public TextViewWithFont topicTitle;
    public ImageView handle;

    public Holdr_ViewArrangeItem(View root) {
        super(root);
        container = (RelativeLayout) root.findViewById(R.id.container);
        topicTitle = (TextViewWithFont) root.findViewById(R.id.topic_title);
        handle = (ImageView) root.findViewById(R.id.handle);
    }
}
