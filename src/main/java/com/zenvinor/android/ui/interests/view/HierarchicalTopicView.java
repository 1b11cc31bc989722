/*
 * Renders one topic-tree row: the topic's name and, except at the top level, a save button whose
 * icon shows whether the topic is saved. The constructors chain to the three-argument one, which
 * injects a Datastore before inflating the layout. The store supplies the content language used to
 * turn a HierarchicalTopic into a Topic when the save button is tapped.
 */
package com.zenvinor.android.ui.interests.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.holdr.Holdr_ViewHierarchicalTopic;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.interests.recycler.SavedTopicsChangedListener;
import com.zenvinor.android.ui.interests.recycler.TopicTreeNavListener;

import javax.inject.Inject;

public class HierarchicalTopicView extends FrameLayout {

    private Holdr_ViewHierarchicalTopic holdr;

    @Inject
    Datastore store;

    public HierarchicalTopicView(Context context) {
        this(context, null);
    }

    public HierarchicalTopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HierarchicalTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Builds a component for each view so store is set before any click can read it.
        DaggerPersistenceComponent.builder()
                .persistenceModule(new PersistenceModule())
                .applicationModule(new ApplicationModule(getContext()))
                .build()
                .inject(this);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hierarchical_topic, this, true);
        holdr = new Holdr_ViewHierarchicalTopic(this);
    }

    public TextView getTextView() {
        return holdr.topicName;
    }

    public void setContent(HierarchicalTopic topic, boolean topLevel, boolean saved,
                           TopicTreeNavListener navListener, SavedTopicsChangedListener savedTopicsChangedListener) {
        // Set on each bind so a recycled row opens its current topic; with a null navListener the
        // tap is ignored.
        setOnClickListener(v -> {
            if (navListener != null) {
                navListener.onTopicEntered(topic);
            }
        });

        holdr.topicName.setText(topic.getName());
        if (topLevel) {
            holdr.topicSaveButton.setVisibility(GONE);
        } else {
            holdr.topicSaveButton.setVisibility(VISIBLE);
            holdr.topicSaveButton.setImageResource(saved ? R.drawable.topic_list_ic_check_circle : R.drawable.topic_list_ic_add_circle);
            holdr.topicSaveButton.setOnClickListener(v -> {
                // saved is captured at bind time, so a tap reports the state the icon shows: a
                // checked topic is reported removed, an unchecked one added.
                if (saved) {
                    savedTopicsChangedListener.onTopicRemoved(topic.toTopic(store.getContentLanguage()));
                } else {
                    savedTopicsChangedListener.onTopicAdded(topic.toTopic(store.getContentLanguage()));
                }
            });
        }
    }

}
