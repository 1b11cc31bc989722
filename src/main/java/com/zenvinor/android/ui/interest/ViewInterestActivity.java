/*
 * Shows a topic's assets in a tabbed pager with one tab per bin id. onCreate reads the topic and a
 * header flag from the launch intent, injects a Datastore, and on a fresh start looks the topic up
 * in the stored hierarchy to get its bins, with ALL put in front. The bin list is saved in the
 * instance state bundle, so after recreation it is restored rather than looked up again. The list
 * goes to a private pager adapter that builds one InterestFragment per bin, and the static start
 * and getStartIntent helpers set the extras that onCreate expects.
 */
package com.zenvinor.android.ui.interest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinActivity;
import com.zenvinor.android.ui.common.assetbin.AssetPagerAdapter;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class ViewInterestActivity extends AssetBinActivity {

    /**
     * Intent extra keys; TOPIC must always be present because onCreate reads it through
     * getExtras() with no null check.
     */
    private static final String TOPIC = "TOPIC";
    private static final String INCLUDE_TOPIC_HEADER = "INCLUDE_TOPIC_HEADER";
    private static final String STATE_BINS = "state_bins";

    /**
     * Tab order: pager position i shows mBins.get(i), and the list is saved under STATE_BINS so
     * the tabs survive recreation.
     */
    private ArrayList<BinId> mBins;
    private Topic topic;

    @Inject
    Datastore store;

    public static void start(Context context, Topic topic) {
        Intent intent = new Intent(context, ViewInterestActivity.class);
        intent.putExtra(TOPIC, topic);
        context.startActivity(intent);
    }

    /**
     * Without this overload the header flag is absent and onCreate falls back to false.
     */
    public static void start(Context context, Topic topic, boolean includeAddTopicHeader) {
        Intent intent = new Intent(context, ViewInterestActivity.class);
        intent.putExtra(TOPIC, topic);
        intent.putExtra(INCLUDE_TOPIC_HEADER, includeAddTopicHeader);
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context, Topic topic) {
        Intent intent = new Intent(context, ViewInterestActivity.class);
        intent.putExtra(TOPIC, topic);
        return intent;
    }

    public static Intent getStartIntent(Context context, Topic topic, boolean includeAddTopicHeader) {
        Intent intent = new Intent(context, ViewInterestActivity.class);
        intent.putExtra(TOPIC, topic);
        intent.putExtra(INCLUDE_TOPIC_HEADER, includeAddTopicHeader);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before anything below reads store.
        DaggerPersistenceComponent.builder()
                .applicationModule(new ApplicationModule(getApplication()))
                .persistenceModule(new PersistenceModule())
                .build()
                .inject(this);

        trackScreen("View All Screen");

        // getExtras() is assumed non-null, so this activity should be launched through the static
        // helpers.
        topic = getIntent().getExtras().getParcelable(TOPIC);
        boolean includeTopicHeader = getIntent().getBooleanExtra(INCLUDE_TOPIC_HEADER, false);

        // Track the event off the main thread, since the curriculum path is looked up in the store.
        Observable.just(topic)
                .compose(ApiUtils.doInBackground())
                .doOnError(throwable -> Log.e("Error", throwable.getMessage(), throwable))
                .flatMap(item -> {
                    trackEvent("Interest", "View All", TopicUtils.getCurriculumPath(store, topic));
                    return null;
                })
                .doOnError(throwable -> Log.e("Error", throwable.getMessage(), throwable))
                .subscribe();

        getSupportActionBar().setTitle(topic.displayName);


        if (savedInstanceState == null) {
            // Only the first match is used; if the id matches nothing, mBins stays null and the
            // all-bins fallback below applies.
            List<HierarchicalTopic> matches = store.getTopicHierarchy().searchHierarchyById(topic.id);
            if (matches.size() > 0) {
                HierarchicalTopic hierarchicalTopic = matches.get(0);
                mBins = hierarchicalTopic.getBins();
                // ALL goes to position 0 so the first tab is the unfiltered one, e.g. bins [X, Y]
                // become tabs [ALL, X, Y].
                mBins.add(0, BinId.ALL);
            }
        }
        else
        {
            // Restores the list written in onSaveInstanceState; the cast holds because an
            // ArrayList is what gets saved.
            mBins = (ArrayList<BinId>) savedInstanceState.getSerializable(STATE_BINS);
        }

        // Nothing matches by default, just use all of them.
        if (mBins == null || mBins.isEmpty()) {
            mBins = BinId.getAll();
        }

        // The adapter keeps this same list reference, so its tab count is mBins.size().
        setupViewPager(new TopicAssetPagerAdapter(getSupportFragmentManager(), topic, this, mBins, includeTopicHeader));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mBins is declared as an ArrayList so it can be stored with putSerializable.
        outState.putSerializable(STATE_BINS, mBins);
    }

    /**
     * Maps each pager position to the bin at that index, building a fragment for the topic
     * filtered to that bin.
     */
    private static class TopicAssetPagerAdapter extends AssetPagerAdapter {

        private Topic topic;
        private boolean includeTopicHeader;
        private List<BinId> mBins;

        /**
         * This overload leaves the header flag false.
         */
        public TopicAssetPagerAdapter(FragmentManager fm, Topic topic, Context context, List<BinId> binIds) {
            super(fm, context);
            this.topic = topic;
            this.includeTopicHeader = false;
            mBins = binIds;
        }

        public TopicAssetPagerAdapter(FragmentManager fm, Topic topic, Context context, List<BinId> binIds, boolean includeTopicHeader) {
            super(fm, context);
            this.topic = topic;
            this.includeTopicHeader = includeTopicHeader;
            mBins = binIds;
        }

        @Override
        public Fragment getItem(int position) {
            return InterestFragment.newInstance(mBins.get(position), topic, includeTopicHeader);
        }

        @Override
        public int getCount() {
            return mBins.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the bin's string resource, resolved with the context passed to the
            // base adapter.
            return context.getString(mBins.get(position).getStringRes());
        }
    }
}
