/*
 * Keeps the icon and text of a selectable topic, found once under the inflated root; an id the
 * layout lacks leaves the field null, and a view of another type makes the cast throw.
 */
package com.zenvinor.android.holdr;

import android.view.View;
import android.widget.ImageView;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ViewSelectableTopic extends Holdr {
    public static final int LAYOUT = R.layout.view_selectable_topic;

    public ImageView onboardingTopicIcon;
    public TextViewWithFont onboardingTopicText;

    public Holdr_ViewSelectableTopic(View root) {
        super(root);
        onboardingTopicIcon = (ImageView) root.findViewById(R.id.onboarding_topic_icon);
        onboardingTopicText = (TextViewWithFont) root.findViewById(R.id.onboarding_topic_text);
    }
}
