/*
 * Holds the one title text of a learning set row, looked up under the given root in the
 * constructor; it stays null if the layout lacks that id.
 */
package com.zenvinor.android.holdr;

import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewMyLearningSet extends Holdr {
    public static final int LAYOUT = R.layout.view_my_learning_set;

    public TextViewWithFont myLearningSetTitle;

    public Holdr_ViewMyLearningSet(View root) {
        super(root);
        myLearningSetTitle = (TextViewWithFont) root.findViewById(R.id.my_learning_set_title);
    }
}
