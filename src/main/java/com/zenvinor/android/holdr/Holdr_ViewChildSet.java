package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

/**
 * Holds the row container, title, drag handle and drag shadow of a child set row.
 */
public class Holdr_ViewChildSet extends Holdr {
    public static final int LAYOUT = R.layout.view_child_set;

    public RelativeLayout container;
    public TextViewWithFont childSetTitle;
    public ImageView dragHandle;
    public View shadow;

    /**
     * Each lookup is independent, so a missing id leaves just that field null.
     */
    public Holdr_ViewChildSet(View root) {
        super(root);
        container = (RelativeLayout) root.findViewById(R.id.container);
        childSetTitle = (TextViewWithFont) root.findViewById(R.id.child_set_title);
        dragHandle = (ImageView) root.findViewById(R.id.drag_handle);
        shadow = (View) root.findViewById(R.id.shadow);
    }
}
