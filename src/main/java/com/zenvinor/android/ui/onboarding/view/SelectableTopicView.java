/*
 * Inflates the selectable-topic layout into this frame, keeps a holder for its views and makes the
 * frame clickable. Either setContent overload then writes a topic's name or a plain string into
 * the holder's text view.
 */
package com.zenvinor.android.ui.onboarding.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.holdr.Holdr_ViewSelectableTopic;

/**
 * Custom view for displaying selectable topic of interests
 */
public class SelectableTopicView extends FrameLayout {

    private Holdr_ViewSelectableTopic holdr;

    public SelectableTopicView(Context context) {
        super(context);
        init(context);
    }

    public SelectableTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectableTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the holder exists before setContent can be called. Passing
     * this as the root attaches the inflated views directly to the frame.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_selectable_topic, this);
        holdr = new Holdr_ViewSelectableTopic(this);
        setClickable(true);
    }

    public void setContent(HierarchicalTopic topic) {
        holdr.onboardingTopicText.setText(topic.getName());
    }

    public void setContent(String string) {
        holdr.onboardingTopicText.setText(string);
    }
}
