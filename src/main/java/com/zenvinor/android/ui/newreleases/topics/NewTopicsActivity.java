/*
 * Shows the list of new topics. onCreate sets up the recycler and starts a loader, NewTopicsLoader
 * fetches the topics off the main thread, and onLoadFinished wraps them into a header-plus-topics
 * model list for NewTopicsAdapter. While the screen is resumed, a local broadcast receiver handles
 * save and remove requests from topic rows: it calls the API, updates the stored topics and
 * redraws the list. The loader and the receiver both use the injected api and store, so injection
 * in onCreate has to run before initLoader.
 */
package com.zenvinor.android.ui.newreleases.topics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.holdr.Holdr_ActivityRecycler;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.recycler.decor.DividerItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.LinearSpacingItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.newreleases.topics.recycler.NewTopicsAdapter;
import com.zenvinor.android.ui.newreleases.topics.recycler.NewTopicsModel;
import com.zenvinor.android.ui.newreleases.topics.recycler.NewTopicsType;
import com.zenvinor.android.ui.search.SearchFragment;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NewTopicsActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<List<Topic>> {

    private static final int TOPICS_LOADER = 0;

    Holdr_ActivityRecycler mHoldr;

    @Inject
    ZenvinorApi api;

    @Inject
    Datastore store;

    /**
     * Builds the intent that starts this screen from a context that may not be an activity.
     * FLAG_ACTIVITY_NEW_TASK is required when an activity is started from outside an activity
     * context.
     */
    public static Intent startFromReceiverIntent(Context context) {
        Intent i = new Intent(context, NewTopicsActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        // The holder finds its views in the decor view, so it has to be created after
        // setContentView has inflated the layout.
        mHoldr = new Holdr_ActivityRecycler(getWindow().getDecorView());
        ZenvinorApp.injector().inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set view parameters
        mHoldr.recycler.setHasFixedSize(true);
        // The sticky footer decoration draws the colour-block drawable. It is added before the
        // spacing or divider decoration, so it comes first in the recycler's decoration order.
        mHoldr.recycler.addItemDecoration(
                new StickyFooterItemDecoration(this, R.drawable.bg_colorblocks));
        mHoldr.recycler.setLayoutManager(new LinearLayoutManager(this));

        // Tablets get plain spacing between rows from the asset_list_spacing dimension, cast down
        // to whole pixels. Phones get divider lines instead.
        if (ZenvinorApp.isTablet()) {
            int spacing = (int) getResources().getDimension(R.dimen.asset_list_spacing);
            LinearSpacingItemDecoration decor = new LinearSpacingItemDecoration(spacing);
            mHoldr.recycler.addItemDecoration(decor);
        } else {
            mHoldr.recycler.addItemDecoration(new DividerItemDecoration(this, null));
        }

        // Uses loader id 0 with no arguments. initLoader reuses an existing loader with this id,
        // and it calls onCreateLoader only when no such loader exists yet.
        getSupportLoaderManager().initLoader(TOPICS_LOADER, null, this);
    }

    /**
     * The topic rows' add button sends ADD_TOPIC; it saves the topic, or removes it when already
     * saved, as the search screen does.
     */
    private final BroadcastReceiver topicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // saved is read before the request, so the same flag picks both the API call and the
            // local update in the callback.
            Topic topic = intent.getParcelableExtra(SearchFragment.TOPIC);
            boolean saved = TopicUtils.isSavedTopic(context, topic);
            List<TopicPost> postBody = new ArrayList<>();
            // postTopics takes a list; here it holds only this topic, paired with the current
            // content language.
            postBody.add(new TopicPost(topic, store.getContentLanguage()));
            (saved ? api.deleteTopic(store.getAuthToken(), store.getContentLanguage(), topic.id)
                    : api.postTopics(store.getAuthToken(), store.getContentLanguage(), postBody))
                    .compose(ApiUtils.applySchedulers())
                    .subscribe(response -> {
                        // Local topic storage changes only after the server call succeeds. The
                        // home screen is then flagged invalid so that it reloads with the new
                        // topic set.
                        if (saved) {
                            TopicUtils.removeTopic(getContentResolver(), store, topic);
                        } else {
                            TopicUtils.insertTopic(getContentResolver(), store, topic);
                        }
                        store.setHomeScreenInvalid(true);
                        // The rows are redrawn on both success and error, so each row's button
                        // shows the stored state again.
                        mHoldr.recycler.getAdapter().notifyDataSetChanged();
                    }, error -> mHoldr.recycler.getAdapter().notifyDataSetChanged());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Every registration made here is matched by the unregistration in onPause, so add-topic
        // broadcasts are handled only while this screen is resumed.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(topicReceiver, new IntentFilter(SearchFragment.ADD_TOPIC));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(topicReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up works like back and returns to whatever screen came before, not to a fixed
            // parent.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<List<Topic>> onCreateLoader(int id, Bundle args) {
        // The spinner stays visible while the loader runs, and onLoadFinished hides it.
        mHoldr.progress.progress.setVisibility(View.VISIBLE);
        return new NewTopicsLoader(this, api, store);
    }

    @Override
    public void onLoadFinished(Loader<List<Topic>> loader, List<Topic> data) {
        mHoldr.progress.progress.setVisibility(View.GONE);
        // Each result gets a fresh adapter. An empty result still yields the header row.
        mHoldr.recycler.setAdapter(new NewTopicsAdapter(createModels(data)));
    }

    @Override
    public void onLoaderReset(Loader<List<Topic>> loader) {
        // The spinner is shown again until a new result arrives.
        mHoldr.progress.progress.setVisibility(View.VISIBLE);
    }

    /**
     * Builds count + 1 models. The header at position 0 holds a string resource id as its item,
     * followed by one TOPIC model per topic in loader order. For example, three topics give four
     * entries: header, topic 0, topic 1, topic 2.
     */
    private List<NewTopicsModel> createModels(List<Topic> topics) {
        int count = topics.size();
        List<NewTopicsModel> models = new ArrayList<>(count + 1);
        models.add(new NewTopicsModel(R.string.recommended_topics, NewTopicsType.HEADER));

        for (int i = 0; i < count; i++) {
            Topic topic = topics.get(i);
            models.add(new NewTopicsModel(topic, NewTopicsType.TOPIC));
        }

        return models;
    }
}
