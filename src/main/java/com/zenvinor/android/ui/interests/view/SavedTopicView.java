/*
 * Renders one saved topic as its display name plus a remove button whose click goes to a
 * caller-supplied listener. Every constructor inflates the same layout and applies equal left and
 * right padding from one dimension resource, with no vertical padding.
 */
package com.zenvinor.android.ui.interests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.holdr.Holdr_ViewSavedInterest;

public class SavedTopicView extends FrameLayout {

    private Holdr_ViewSavedInterest holdr;

    public SavedTopicView(Context context) {
        super(context);
        init();
    }

    public SavedTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SavedTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_saved_interest, this, true);
        // getDimension gives pixels as a float, and the cast truncates, so 12.75 px becomes 12.
        setPadding((int) getResources().getDimension(R.dimen.managed_interests_saved_interests_padding), 0,
                (int) getResources().getDimension(R.dimen.managed_interests_saved_interests_padding), 0);
        holdr = new Holdr_ViewSavedInterest(this);
    }

    /**
     * Replaces the button listener on each call, so a recycled row never keeps an older topic's
     * handler.
     */
    public void setContent(Topic topic, View.OnClickListener listener) {
        holdr.savedInterestName.setText(topic.displayName);
        holdr.buttonRemoveInterest.setOnClickListener(listener);
    }

}
