/*
 * Shows the assets for one topic, filtered by an asset bin, in a RecyclerView, and lets the user
 * save or remove that topic. onCreate injects dependencies and reads the topic, bin and header
 * flag from the arguments. onCreateView either rebuilds rows from saved assets or asks the
 * presenter to load them. The presenter answers through onAssetsRetrieved and
 * onPaginationComplete. The adapter's click callback posts or deletes the topic through the API,
 * then updates the local topic store.
 */
package com.zenvinor.android.ui.interest;

import android.content.ContentResolver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.interest.DaggerInterestComponent;
import com.zenvinor.android.di.interest.InterestModule;
import com.zenvinor.android.holdr.Holdr_FragmentSearch;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinFragment;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.interest.mvp.InterestPresenter;
import com.zenvinor.android.ui.interest.mvp.InterestView;
import com.zenvinor.android.ui.interest.mvp.InterestViewModel;
import com.zenvinor.android.ui.interest.recycler.InterestAdapter;
import com.zenvinor.android.ui.interest.recycler.InterestViewType;
import com.zenvinor.android.util.AnalyticsUtil;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class InterestFragment extends AssetBinFragment implements InterestView {
    /**
     * Bundle keys: TOPIC, BIN and INCLUDE_TOPIC_HEADER carry the newInstance arguments read back
     * in onCreate; STATE_INTERESTS holds a saved asset list checked in onCreateView.
     */
    public static final String TOPIC = "com.zenvinor.learn.android.TOPIC";
    public static final String BIN = "com.zenvinor.learn.android.BIN";
    public static final String STATE_INTERESTS = "state_interests";
    public static final String INCLUDE_TOPIC_HEADER = "com.zenvinor.learn.android.INCLUDE_TOPIC_HEADER";

    @Inject
    InterestPresenter presenter;
    @Inject
    ZenvinorApi api;
    @Inject
    ContentResolver resolver;
    @Inject
    Datastore store;
    @Inject
    AnalyticsManager analytics;
    @Inject
    Gson gson;

    private Topic topic;
    private BinId mAssetBin;
    private boolean includeTopicHeader;

    Holdr_FragmentSearch holdr;

    /**
     * Values travel as arguments so they survive re-creation by the framework, which only calls
     * the empty constructor.
     */
    public static InterestFragment newInstance(BinId assetBin, Topic topic, boolean includeTopicHeader) {
        InterestFragment interestFragment = new InterestFragment();
        Bundle args = new Bundle();
        args.putSerializable(BIN, assetBin);
        args.putParcelable(TOPIC, topic);
        args.putBoolean(INCLUDE_TOPIC_HEADER, includeTopicHeader);
        interestFragment.setArguments(args);
        return interestFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Analytics is injected in onCreate, so a visibility hint that arrives earlier finds it
        // null and is not tracked.
        if (isVisibleToUser && analytics != null) {
            analytics.trackEvent("Interest", "Filter", AnalyticsUtil.getAnalyticsLabelFromBin(mAssetBin));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the arguments block, which calls setBinId on the injected
        // presenter.
        DaggerInterestComponent.builder().applicationModule(new ApplicationModule(getActivity().getApplication()))
                .persistenceModule(new PersistenceModule())
                .interestModule(new InterestModule(this))
                .apiModule(new ApiModule())
                .build().inject(this);
        // Without arguments, topic, bin and header flag keep their defaults (null, null, false)
        // and the presenter gets no bin id.
        if (getArguments() != null) {
            topic = getArguments().getParcelable(TOPIC);
            includeTopicHeader = getArguments().getBoolean(INCLUDE_TOPIC_HEADER, false);
            mAssetBin = (BinId) getArguments().getSerializable(BIN);
            presenter.setBinId(mAssetBin);
        }
    }

    @Override
    protected Collection<Integer> getUndecoratedViewTypes() {
        // Header and search header rows are reported to AssetBinFragment as undecorated.
        return Arrays.asList(InterestViewType.HEADER.getViewType(), InterestViewType.SEARCH_HEADER.getViewType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        holdr = new Holdr_FragmentSearch(inflater.inflate(R.layout.fragment_search, container, false));

        holdr.recycler.setLayoutManager(getLayoutManager());
        holdr.recycler.addItemDecoration(getItemDecoration());
        holdr.recycler.addItemDecoration(new StickyFooterItemDecoration(getActivity(), R.drawable.bg_colorblocks));

        // Restores rows from STATE_INTERESTS only when the saved bundle holds that key; each saved
        // asset becomes an ASSET row and no request is made. Otherwise the spinner shows until
        // onAssetsRetrieved hides it.
        if (savedInstanceState != null && savedInstanceState.get(STATE_INTERESTS) != null) {
            // The topic is handed to the presenter here because getAssetsForTopic, which receives
            // it in the other branch, is not called.
            presenter.setTopic(topic);
            List<Asset> interests = savedInstanceState.getParcelableArrayList(STATE_INTERESTS);
            List<InterestViewModel> viewModels = new ArrayList<>(interests.size());

            for (Asset i : interests) {
                viewModels.add(new InterestViewModel(i, InterestViewType.ASSET));
            }
            onAssetsRetrieved(viewModels);
        } else {
            holdr.progress.setVisibility(View.VISIBLE);

            presenter.getAssetsForTopic(topic);
        }

        return holdr.getView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPaginationComplete(List<InterestViewModel> data) {
        // Relies on onAssetsRetrieved having set an InterestAdapter. addResults gets the page to
        // append, and decorations are invalidated so they are laid out again.
        holdr.recycler.invalidateItemDecorations();
        ((InterestAdapter) holdr.recycler.getAdapter()).addResults(data);
    }

    @Override
    public void onAssetsRetrieved(final List<InterestViewModel> data) {
        // The callback can arrive after the fragment is detached; then nothing is touched.
        if (isAdded()) {
            // The search header goes at index 0 of the caller's list, but only for the ALL bin
            // with the header flag set.
            if ((mAssetBin == BinId.ALL) && includeTopicHeader) {
                data.add(0, new InterestViewModel(topic, InterestViewType.SEARCH_HEADER));
            }

            // If topic is 'related' do not show an 'interests' specific message
            if (topic.displayName.equals(getString(R.string.related))) {
                holdr.searchMessage.setText(R.string.related_results_empty);
            } else {
                holdr.searchMessage.setText(R.string.topic_results_empty);
            }

            holdr.progress.setVisibility(View.GONE);
            // Emptiness is checked after the header is added. So for an ALL bin with the header
            // flag, an empty result becomes one header row and noResults stays GONE.
            holdr.noResults.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);

            // Each result replaces the adapter. The lambda is the adapter's callback that toggles
            // whether the topic is saved.
            holdr.recycler.setAdapter(new InterestAdapter(presenter, data, view -> {
                // The clicked view stays disabled until the request succeeds or fails, so repeated
                // taps cannot send overlapping requests.
                view.setEnabled(false);

                // Saved topics are deleted by id; unsaved ones are posted as a one-item TopicPost
                // list with the content language.
                if (TopicUtils.isSavedTopic(getActivity(), topic)) {
                    List<TopicPost> topicPosts = new ArrayList<>();
                    topicPosts.add(new TopicPost(topic, store.getContentLanguage()));
                    api.deleteTopic(
                            store.getAuthToken(),
                            store.getContentLanguage(),
                            topic.id).compose(ApiUtils.applySchedulers())
                            .subscribe(response -> {
                                // The local topic store changes only after the server call
                                // succeeds; the home screen is then flagged invalid in the
                                // Datastore.
                                TopicUtils.removeTopic(resolver, store, topic);
                                view.setEnabled(true);
                                store.setHomeScreenInvalid(true);
                                // The response may arrive after the fragment is detached, when
                                // getActivity returns null, so UI updates are skipped then.
                                if (isAdded()) {
                                    holdr.recycler.getAdapter().notifyDataSetChanged();
                                    Toast.makeText(getActivity(), R.string.manage_interests_interest_removed, Toast.LENGTH_SHORT).show();
                                }
                            }, throwable -> {
                                // On failure only the view is re-enabled: there is no local change
                                // and no message.
                                view.setEnabled(true);
                            });
                } else {
                    List<TopicPost> topicPosts = new ArrayList<>();
                    topicPosts.add(new TopicPost(topic, store.getContentLanguage()));

                    api.postTopics(
                            store.getAuthToken(),
                            store.getContentLanguage(),
                            topicPosts).compose(ApiUtils.applySchedulers())
                            .subscribe(response -> {
                                TopicUtils.insertTopic(resolver, store, topic);
                                view.setEnabled(true);
                                store.setHomeScreenInvalid(true);
                                if (isAdded()) {
                                    holdr.recycler.getAdapter().notifyDataSetChanged();
                                    Toast.makeText(getActivity(), R.string.manage_interests_interest_added, Toast.LENGTH_SHORT).show();
                                }
                            }, throwable -> {
                                view.setEnabled(true);
                            });
                }
            }));
        }
    }
}
