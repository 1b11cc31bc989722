/*
 * Keeps the button container, icon and label of the create-new entry, each found by id under root
 * in the constructor and null if absent.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewMyLearningCreateNew extends Holdr {
    public static final int LAYOUT = R.layout.view_my_learning_create_new;

    public RelativeLayout myLearningCreateSetButton;
    public ImageView myLearningCreateSetIcon;
    public TextViewWithFont myLearningCreateSetText;

    public Holdr_ViewMyLearningCreateNew(View root) {
        super(root);
        // The clickable element is typed as a RelativeLayout, so only View and ViewGroup calls are
        // available on it.
        myLearningCreateSetButton = (RelativeLayout) root.findViewById(R.id.my_learning_create_set_button);
        myLearningCreateSetIcon = (ImageView) root.findViewById(R.id.my_learning_create_set_icon);
        myLearningCreateSetText = (TextViewWithFont) root.findViewById(R.id.my_learning_create_set_text);
    }
}
