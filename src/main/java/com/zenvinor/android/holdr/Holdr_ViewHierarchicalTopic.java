/*
 * Keeps the save button image and name text of a hierarchical topic row, found once under the
 * inflated root so binding code can set them without repeated lookups.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewHierarchicalTopic extends Holdr {
    public static final int LAYOUT = R.layout.view_hierarchical_topic;

    public ImageView topicSaveButton;
    public TextViewWithFont topicName;

    public Holdr_ViewHierarchicalTopic(View root) {
        super(root);
        topicSaveButton = (ImageView) root.findViewById(R.id.topic_save_button);
        topicName = (TextViewWithFont) root.findViewById(R.id.topic_name);
    }
}
