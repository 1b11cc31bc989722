/*
 * Holds the arrow icon and title text of a recent query row, each found by id under the given root
 * in the constructor and null if absent.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewRecentQuery extends Holdr {
    public static final int LAYOUT = R.layout.view_recent_query;

    public ImageView arrow;
    public TextViewWithFont title;

    public Holdr_ViewRecentQuery(View root) {
        super(root);
        arrow = (ImageView) root.findViewById(R.id.arrow);
        title = (TextViewWithFont) root.findViewById(R.id.title);
    }
}
