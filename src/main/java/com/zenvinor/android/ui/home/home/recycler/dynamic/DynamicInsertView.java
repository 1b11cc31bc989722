/*
 * Configures one home-screen topic card from a view model and acts on its buttons. The constructor
 * inflates the layout, builds the view holder and injects the datastore and API, and it must
 * finish before any button can call insertTopic. setContent then fills the title, body, buttons
 * and image for the model's type and binds the click listeners. The add buttons go through
 * insertTopic, which posts the topic and broadcasts; the other buttons only open the interests
 * screen or broadcast directly.
 */
package com.zenvinor.android.ui.home.home.recycler.dynamic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.holdr.Holdr_ViewDynamicCard;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.interests.ManageInterestsActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Home-screen card that offers a topic. Every action ends with the DYNAMIC broadcast, which
 * dismisses the card; adding a topic ends with it only once the server has taken the topic.
 */
public class DynamicInsertView extends RelativeLayout {

    /**
     * Provides the content language and auth token for insertTopic; it is null until the
     * constructor's injection step runs.
     */
    @Inject Datastore store;
    @Inject ZenvinorApi api;

    /**
     * Holds references to the inflated card's child views; every setContent call writes through
     * it.
     */
    Holdr_ViewDynamicCard holdr;


    public DynamicInsertView(Context context) {
        this(context, null);
    }

    public DynamicInsertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors both delegate here, so layout, holder and injection happen once
     * for every creation path.
     */
    public DynamicInsertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated first, because the holder looks its child views up inside
        // this layout.
        inflate(context, R.layout.view_dynamic_card, this);
        holdr = new Holdr_ViewDynamicCard(this);

        // Each view builds its own component and fills store and api from it.
        DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(getContext().getApplicationContext()))
                .persistenceModule(new PersistenceModule())
                .build()
                .inject(this);

        //make sure the close button has extra touchable area
        UiUtils.addTouchDelegate(holdr.clear);
    }

    /**
     * Every case sets the title, the body, the primary button and the visibility of both the
     * secondary button and the image, so a reused card keeps nothing from an earlier type. Topic
     * must be non-null because every case reads its displayName.
     */
    public void setContent(DynamicInsertViewModel dynamicInsertViewModel) {
        Topic topic = dynamicInsertViewModel.topic;

        switch (dynamicInsertViewModel.type) {
            case RECOMMENDED_TOPIC:
                holdr.cardTitle.setText(getContext().getString(R.string.recommended_topic));
                // The formatted string is parsed as HTML, so markup in the string resource is
                // shown styled around the topic name.
                holdr.body.setText(Html.fromHtml(getContext().getString(R.string.recommended_topic_body, topic.displayName)));

                holdr.primaryButton.setText(getContext().getString(R.string.add));
                holdr.primaryButton.setTextColor(getResources().getColor(R.color.primary));
                holdr.secondaryButton.setVisibility(GONE);

                holdr.image.setVisibility(VISIBLE);
                holdr.image.setImageResource(R.drawable.ic_tip_blue);

                // The lambda reads the model's topic field on click, not at bind time, so it uses
                // whatever topic the model holds then.
                holdr.primaryButton.setOnClickListener((view) -> insertTopic(dynamicInsertViewModel.topic));
                break;
            case NEW_TOPIC:
                holdr.cardTitle.setText(getContext().getString(R.string.new_topic));
                holdr.body.setText(Html.fromHtml(getContext().getString(R.string.new_topic_body, topic.displayName)));

                holdr.primaryButton.setText(getContext().getString(R.string.add_topic));
                holdr.primaryButton.setTextColor(getResources().getColor(R.color.accentYellow));

                holdr.secondaryButton.setVisibility(VISIBLE);
                holdr.secondaryButton.setText(getContext().getString(R.string.view_all_topics));
                holdr.secondaryButton.setTextColor(getResources().getColor(R.color.accentYellow));

                holdr.image.setVisibility(VISIBLE);
                holdr.image.setImageResource(R.drawable.ic_tip_yellow);

                holdr.primaryButton.setOnClickListener((view) -> insertTopic(dynamicInsertViewModel.topic));
                // This button opens the interests screen but sends no broadcast, so the card
                // stays.
                holdr.secondaryButton.setOnClickListener((view) -> getContext().startActivity(new Intent(getContext(), ManageInterestsActivity.class)));
                break;
            case ONLY_TOPIC:
                holdr.cardTitle.setText(getContext().getString(R.string.only_topic_header));
                holdr.body.setText(Html.fromHtml(getContext().getString(R.string.only_topic_body, topic.displayName)));

                holdr.primaryButton.setText(getContext().getString(R.string.add_topic));
                holdr.primaryButton.setTextColor(getResources().getColor(R.color.primary));
                holdr.secondaryButton.setVisibility(GONE);

                holdr.image.setVisibility(GONE);

                holdr.primaryButton.setOnClickListener((view) -> insertTopic(dynamicInsertViewModel.topic));
                break;
            case REMOVED_TOPIC:
                holdr.cardTitle.setText(R.string.interest_no_longer_available);
                holdr.body.setText(Html.fromHtml(getContext().getString(R.string.removed_topic_body, topic.displayName)));

                holdr.primaryButton.setText(getContext().getString(R.string.view_all_topics));
                holdr.primaryButton.setTextColor(getResources().getColor(R.color.primary));
                holdr.secondaryButton.setVisibility(GONE);

                holdr.image.setVisibility(GONE);

                // A removed topic cannot be added, so the card opens the interests screen and
                // dismisses itself at once, with no server call.
                holdr.primaryButton.setOnClickListener((view) -> {
                    getContext().startActivity(new Intent(getContext(), ManageInterestsActivity.class));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.zenvinor.android.DYNAMIC"));
                });
                break;
        }

        // For every type, the close button dismisses the card without contacting the server.
        holdr.clear.setOnClickListener((view) -> {
          LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.zenvinor.android.DYNAMIC"));
        });
    }

    /**
     * Posts one topic in the current content language, then notifies listeners once the server has
     * taken it. An error changes nothing here, so the card stays.
     */
    private void insertTopic(Topic topic) {
        // The API takes a list, so the single topic is wrapped in a one-element list tagged with
        // the content language.
        List<TopicPost> dynamicInsertTopicPosts = new ArrayList<>();
        dynamicInsertTopicPosts.add(new TopicPost(topic, store.getContentLanguage()));

        // The content language is read from the store twice, once for the request and once inside
        // the post. The result passes through ApiUtils.applySchedulers before the subscriber runs,
        // and on success three broadcasts go out in order: dismiss, refresh home, then topic
        // added.
        api.postTopics(store.getAuthToken(), store.getContentLanguage(), dynamicInsertTopicPosts)
                .compose(ApiUtils.applySchedulers())
                .subscribe(response -> {
                    //remove the dynamic card
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.zenvinor.android.DYNAMIC"));

                    //refresh the home screen
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.zenvinor.android.REFRESH_HOME"));

                    //dispatch the topic added event
                    Intent topicAddedIntent = new Intent("com.zenvinor.android.TOPIC");
                    // The whole Topic travels as an extra, so Topic must be a type that
                    // Intent.putExtra accepts.
                    topicAddedIntent.putExtra("com.zenvinor.android.extras.TOPIC", topic);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(topicAddedIntent);
                }, error -> {
                });
    }
}
