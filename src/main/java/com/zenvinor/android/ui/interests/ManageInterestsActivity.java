/*
 * Runs the screen where a user edits their saved interest topics. It shows a horizontal strip of
 * saved topics, a drill-down list of the topic hierarchy, and a search list that takes the
 * hierarchy's place while search mode is on. The activity is the view for an injected presenter:
 * it passes user actions (entering a topic, adding or removing one, typing a query, back presses)
 * to the presenter, and the presenter sends results back through the ManageInterestsView
 * callbacks. Across recreation, search state, saved topics, the navigation stack, the topic tree
 * and the current level are written to the Bundle as Gson JSON and handed back to the presenter in
 * onCreate.
 */
package com.zenvinor.android.ui.interests;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvinor.android.R;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.interests.DaggerManageInterestsComponent;
import com.zenvinor.android.di.interests.ManageInterestsModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ActivityManageInterests;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.interests.recycler.SavedTopicsAdapter;
import com.zenvinor.android.ui.interests.recycler.SavedTopicsChangedListener;
import com.zenvinor.android.ui.interests.recycler.TopicListAdapter;
import com.zenvinor.android.ui.interests.recycler.TopicTreeNavListener;
import com.zenvinor.android.ui.interests.recycler.TopicsDividerDecoration;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import rx.Observable;

/**
 * The activity is also its own TextWatcher, but it registers itself on the search bar only while
 * search mode is on.
 */
public class ManageInterestsActivity extends BaseActivity implements ManageInterestsView,
                                                                     SavedTopicsChangedListener,
                                                                     TopicTreeNavListener,
                                                                     NetworkErrorResponder,
                                                                     TextWatcher {

    /**
     * Bundle keys for onSaveInstanceState and onCreate; only the search-mode flag is stored as a
     * boolean, and every other value is a JSON string.
     */
    public static final String STATE_SEARCH_MODE    = "state_search_mode";
    public static final String STATE_SEARCH_QUERY   = "state_search_query";
    public static final String STATE_SAVED_TOPICS   = "state_saved_topics";
    public static final String STATE_TOPIC_STACK    = "state_topic_stack";
    public static final String STATE_TOPIC_TREE     = "state_topic_tree";
    public static final String STATE_CURRENT_TOPIC  = "state_current_topic";

    /**
     * View holder built in onCreate; all view access goes through it, so no view code can run
     * before that point.
     */
    private Holdr_ActivityManageInterests mHoldr;
    private SavedTopicsAdapter            mSavedTopicsAdapter;
    private TopicListAdapter              mTopicsAdapter;
    private TopicListAdapter              mSearchAdapter;

    /**
     * Running total of the vertical scroll in the topic tree list; reset to 0 whenever a new level
     * is shown, and read only before Lollipop to toggle the toolbar shadow.
     */
    private int mScrollOffset;
    /**
     * Decides whether back leaves search or moves up the tree; set by onSearchModeEntered and
     * onSearchModeExited and kept across recreation.
     */
    private boolean mSearchMode;

    /**
     * Filled by ManageInterestsActivity_MembersInjector when the component injects in onCreate, so
     * these are null until then.
     */
    @Inject ManageInterestsPresenter   presenter;
    @Inject Datastore                  store;
    @Inject Gson                       gson;

    public static void start(final Context context) {
        context.startActivity(new Intent(context, ManageInterestsActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_interests);

        // Injection has to happen before any of the presenter, store or gson calls further down
        // this method.
        DaggerManageInterestsComponent.builder()
                .applicationModule      (new ApplicationModule(this))
                .apiModule              (new ApiModule())
                .persistenceModule      (new PersistenceModule())
                .manageInterestsModule  (new ManageInterestsModule(this))
                .build()
                .inject(this);

        trackScreen("Manage Interests Screen");

        mHoldr = new Holdr_ActivityManageInterests(getWindow().getDecorView());

        Drawable navArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        navArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        mHoldr.toolbar.setNavigationIcon(navArrow);
        // In search mode the toolbar arrow leaves search and hides the keyboard; otherwise it
        // calls the superclass back handling directly, which skips this class's onBackPressed
        // override and does not move up the topic tree.
        mHoldr.toolbar.setNavigationOnClickListener(v -> {
            if (mSearchMode) {
                presenter.exitSearchMode();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mHoldr.searchBar.getWindowToken(), 0);
            } else {
                super.onBackPressed();
            }
        });

        mHoldr.expandableToolbar.setTitle(getString(R.string.manage_interests_title));

        mSavedTopicsAdapter = new SavedTopicsAdapter(this);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHoldr.savedTopicsRecycler.setLayoutManager(lm);
        mHoldr.savedTopicsRecycler.setAdapter(mSavedTopicsAdapter);

        // The final constructor flag is false for the tree adapter and true for the search adapter
        // created below.
        mTopicsAdapter = new TopicListAdapter(this, this, false);
        mHoldr.topicsTreeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHoldr.topicsTreeRecycler.addItemDecoration(new TopicsDividerDecoration(this));
        mHoldr.topicsTreeRecycler.addItemDecoration(new StickyFooterItemDecoration(this, R.drawable.bg_colorblocks));
        mHoldr.topicsTreeRecycler.setAdapter(mTopicsAdapter);
        // Adds each dy to mScrollOffset; before Lollipop the shadow is hidden while the offset is
        // below 1 and shown once it reaches 1. For example, scrolling down 12 px shows it, and
        // scrolling back up 12 px brings the offset to 0 and hides it again.
        mHoldr.topicsTreeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mScrollOffset += dy;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (mScrollOffset < 1) {
                        mHoldr.toolbarShadow.setVisibility(View.INVISIBLE);
                    } else {
                        mHoldr.toolbarShadow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Before Lollipop a separate shadow view stands in for elevation; it starts hidden because
        // the list starts at the top.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mHoldr.coordinatorLayout.setClipChildren(true);
            mHoldr.toolbarShadowFrame.setVisibility(View.VISIBLE);
            mHoldr.toolbarShadow.setVisibility(View.INVISIBLE);
        }

        mSearchAdapter = new TopicListAdapter(this, this, true);
        mHoldr.topicsSearchRecycler.setLayoutManager(new LinearLayoutManager(this));
        mHoldr.topicsSearchRecycler.addItemDecoration(new TopicsDividerDecoration(this));
        mHoldr.topicsSearchRecycler.setAdapter(mSearchAdapter);

        // All null on a fresh start, and each null below falls back to a network fetch or to the
        // root level.
        String searchBarText   = null;
        String savedTopicsJson = null;
        String topicStackJson  = null;
        String topicTreeJson   = null;
        String topicLevelJson  = null;

        if (savedInstanceState != null) {
            mSearchMode        = savedInstanceState.getBoolean(STATE_SEARCH_MODE);
            searchBarText      = savedInstanceState.getString (STATE_SEARCH_QUERY);
            savedTopicsJson    = savedInstanceState.getString (STATE_SAVED_TOPICS);
            topicStackJson     = savedInstanceState.getString (STATE_TOPIC_STACK);
            topicTreeJson      = savedInstanceState.getString (STATE_TOPIC_TREE);
            topicLevelJson     = savedInstanceState.getString (STATE_CURRENT_TOPIC);
        }

        // Saved topics restored from state skip the network; otherwise the presenter fetches them
        // and later calls onSavedTopicsRetrieved.
        if (savedTopicsJson != null) {
            onSavedTopicsRetrieved(gson.fromJson(
                    savedTopicsJson,
                    new TypeToken<List<Topic>>() {}.getType()
            ));
        } else {
            presenter.fetchSavedTopics();
        }

        if (topicStackJson != null) {
            presenter.restoreNavStack(gson.fromJson(
                    topicStackJson,
                    new TypeToken<Stack<TopicLevel>>() {}.getType()
            ));
        }

        if (topicLevelJson != null) {
            presenter.restoreTopicTree(gson.fromJson(
                    topicTreeJson,
                    HierarchicalTopic.class
            ));
        }

        // With no saved level, fetchTopicList(null) requests the root of the hierarchy.
        if (topicLevelJson != null) {
            presenter.restoreCurrentTopicLevel(gson.fromJson(
                    topicLevelJson,
                    TopicLevel.class
            ));
        } else {
            presenter.fetchTopicList(null);
        }

        // The text is set before the focus listener is attached and while no TextWatcher is
        // registered, so this call alone starts no search; a search runs only when
        // onSearchModeEntered later finds more than one character.
        if (mSearchMode && searchBarText != null) {
            mHoldr.searchBar.setText(searchBarText);
        }

        // Only gaining focus matters; losing focus does not leave search mode, which happens only
        // through back or the toolbar arrow.
        mHoldr.searchBar.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                presenter.enterSearchMode();
            }
        });

        // When the app is already offline, the offline handling starts at once; its goOffline and
        // onCheckingNetworkSettings callbacks both finish this activity.
        if (ApiUtils.inOfflineMode()) {
            ApiUtils.onNetworkOffline(ManageInterestsActivity.this, ManageInterestsActivity.this, true, false);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // The search text is saved even outside search mode, but onCreate puts it back only when
        // mSearchMode was true.
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SEARCH_MODE, mSearchMode);
        outState.putString(STATE_SEARCH_QUERY, mHoldr.searchBar.getText().toString());
        outState.putString(STATE_SAVED_TOPICS, gson.toJson(mSavedTopicsAdapter.getTopics()));
        outState.putString(STATE_TOPIC_STACK, gson.toJson(presenter.getNavStack()));
        outState.putString(STATE_TOPIC_TREE, gson.toJson(presenter.getTopicTree()));
        outState.putString(STATE_CURRENT_TOPIC, gson.toJson(presenter.getCurrentTopicLevel()));
    }

    @Override
    public void onLoading() {
        // Hidden again only in onSavedTopicsRetrieved.
        mHoldr.progress.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchModeEntered() {
        // The watcher is attached here and removed on exit, so typing triggers searches only in
        // search mode. Existing text uses the same threshold as onTextChanged: for example,
        // restored "ma" (two characters) searches at once, while "m" shows the empty prompt.
        mSearchMode = true;
        mHoldr.searchBar.addTextChangedListener(this);
        mHoldr.coordinatorLayout.setVisibility(View.GONE);
        mHoldr.manageInterestsSearchMessage.setText(getString(R.string.onboarding_search_graphic_text));
        mHoldr.manageInterestsSearchGraphicImage.setImageResource(R.drawable.ic_search_empty);
        if (mHoldr.searchBar.getText().length() <= 1) {
            showEmptySearchView(true);
        } else {
            presenter.searchForInterest(mHoldr.searchBar.getText().toString());
        }
    }

    @Override
    public void onSearchModeExited() {
        mSearchMode = false;
        // The watcher is removed before the text is cleared below, so clearing does not fire
        // onTextChanged. The focus dummy takes focus away from the search bar, so a later tap is a
        // real focus change and enters search mode again.
        mHoldr.searchBar.removeTextChangedListener(this);
        mHoldr.focusDummy.requestFocus();
        mSearchAdapter.clear();
        mHoldr.searchBar.getText().clear();
        mHoldr.topicsSearchRecycler.setVisibility(View.GONE);
        mHoldr.manageInterestsSearchEmptyView.setVisibility(View.GONE);
        mHoldr.coordinatorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSavedTopicsRetrieved(final List<Topic> savedTopics) {
        // The same list goes to all three adapters so the strip, the tree and the search results
        // all agree on which topics are saved.
        mHoldr.progress.progress.setVisibility(View.GONE);
        mSavedTopicsAdapter.setTopics(savedTopics);
        mTopicsAdapter.setSavedTopics(savedTopics);
        mSearchAdapter.setSavedTopics(savedTopics);
    }

    @Override
    public void onSavedTopicRemovedSuccessfully(final Topic savedTopic) {
        // Flags the home screen for rebuild, shows a toast, and sends the analytics event with the
        // topic's curriculum path on the scheduler that ApiUtils.doInBackground applies.
        store.setHomeScreenInvalid(true);
        Toast.makeText(this, R.string.manage_interests_interest_removed, Toast.LENGTH_SHORT).show();
        Observable.just(savedTopic)
                  .compose(ApiUtils.doInBackground())
                  .flatMap(t -> {
                      trackEvent(
                              "Interest",
                              "Remove",
                              TopicUtils.getCurriculumPath(store, savedTopic));
                      return null;
                  })
                  .subscribe();
    }

    @Override
    public void onTopicSavedSuccessfully(final Topic savedTopic) {
        // Works like the removal handler above, but logs an "Add" event.
        store.setHomeScreenInvalid(true);
        Toast.makeText(this, R.string.manage_interests_interest_added, Toast.LENGTH_SHORT).show();
        Observable.just(savedTopic)
                  .compose(ApiUtils.doInBackground())
                  .flatMap(t -> {
                      trackEvent(
                              "Interest",
                              "Add",
                              TopicUtils.getCurriculumPath(store, savedTopic));
                      return null;
                  })
                  .subscribe();
    }

    @Override
    public void onTopicsReceived(final HierarchicalTopic parent, final List<HierarchicalTopic> topics) {
        // at the root, dont send to the adapter topics with no children
        List<HierarchicalTopic> newTopics = new ArrayList<>();
        // At the root (parent null) topics with no children are dropped; below the root every
        // topic is kept. For example, root topics A (3 children) and B (0 children) give the
        // adapter only A.
        for(int i=0; i<topics.size(); i++){
            HierarchicalTopic temp = new HierarchicalTopic();
            temp = topics.get(i);

            if (temp.getChildren().size() > 0 || parent != null){
                newTopics.add(temp);
            }

        }

        mTopicsAdapter.setTopicList(parent, newTopics);
        // At the root the header shows the root title with no arrow; deeper levels show the
        // parent's name and a black back arrow that calls presenter.goBack.
        if (parent == null) {
            mHoldr.topicNavToolbar.setTitle(getString(R.string.manage_interests_root_header));
            mHoldr.topicNavToolbar.setNavigationIcon(null);
        } else {
            mHoldr.topicNavToolbar.setTitle(parent.getName());
            Drawable navArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
            navArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.MULTIPLY);
            mHoldr.topicNavToolbar.setNavigationIcon(navArrow);
            mHoldr.topicNavToolbar.setNavigationOnClickListener(v -> presenter.goBack());
        }
        // A new level replaces the list, so the scroll total and position go back to the top to
        // keep the pre-Lollipop shadow logic in step.
        mScrollOffset = 0;
        mHoldr.topicsTreeRecycler.scrollToPosition(0);
    }

    @Override
    public void onSearchResultsReceived(final List<HierarchicalTopic> topics) {
        // An empty result keeps the empty view but switches its message to the no-results text;
        // otherwise results go to the search adapter with a null parent.
        if (topics.isEmpty()) {
            showEmptySearchView(true);
            mHoldr.manageInterestsSearchMessage.setText(getString(R.string.onboarding_search_empty));
            mHoldr.manageInterestsSearchGraphicImage.setImageResource(R.drawable.ic_search_empty);
        } else {
            showEmptySearchView(false);
            mSearchAdapter.setTopicList(null, topics);
        }
    }

    @Override
    public void onBackPressed() {
        // In search mode back only leaves search; otherwise the presenter handles it, and
        // onBackPressedAtRoot below is its route to the default back behaviour.
        if (mSearchMode) {
            presenter.exitSearchMode();
        } else {
            presenter.goBack();
        }
    }

    @Override
    public void onBackPressedAtRoot() {
        // Calls the superclass directly so this class's override, which would go back to the
        // presenter, is skipped.
        super.onBackPressed();
    }

    @Override
    public void onNetworkError() {
        // Uses the same offline handling, with the same flags, as the offline check in onCreate.
        ApiUtils.onNetworkOffline(ManageInterestsActivity.this, this, true, false);
    }


    @Override
    public void onError() {
    }

    @Override
    public void onTopicRemoved(final Topic topic) {
        // Removal is ignored when fewer than two topics are saved, so the last saved topic can
        // never be removed; for example, with a count of 1 nothing happens. It is also ignored
        // while the presenter reports items disabled. All three adapters update before the
        // presenter call.
        if (mSavedTopicsAdapter.getItemCount() >= 2 && presenter.areItemsEnabled()) {
            mSavedTopicsAdapter.removeTopic(topic);
            mTopicsAdapter.removeSavedTopic(topic);
            mSearchAdapter.removeSavedTopic(topic);
            presenter.removeSavedTopic(topic);
        }
    }

    @Override
    public void onTopicAdded(final Topic topic) {
        // Gated only by the presenter's enabled state; all three adapters update first, and the
        // strip scrolls to its first position.
        if (presenter.areItemsEnabled()) {
            mSavedTopicsAdapter.addTopic(topic);
            mTopicsAdapter.addSavedTopic(topic);
            mSearchAdapter.addSavedTopic(topic);
            mHoldr.savedTopicsRecycler.smoothScrollToPosition(0);
            presenter.saveTopic(topic);
        }
    }

    @Override
    public void onTopicEntered(final HierarchicalTopic topic) {
        // Topics without children are leaves and are not entered.
        if(topic.getChildren().size() > 0){
            presenter.enterTopic(topic);
        }
    }

    @Override
    public void goOffline() {
        // Both offline-handling callbacks end the screen.
        finish();
    }

    @Override public void onCheckingNetworkSettings() {
        finish();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { /* unused */ }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Each change of two or more characters starts a search and logs the query; zero or one
        // character clears the results and shows the prompt instead. For example, "a" shows the
        // prompt and "ab" searches.
        if (s.length() > 1) {
            presenter.searchForInterest(s.toString());
            trackEvent("Interest", "Interest Search", s.toString());
        } else {
            mSearchAdapter.clear();
            mHoldr.coordinatorLayout.setVisibility(View.GONE);
            mHoldr.manageInterestsSearchMessage.setText(getString(R.string.onboarding_search_graphic_text));
            mHoldr.manageInterestsSearchGraphicImage.setImageResource(R.drawable.ic_search_empty);
            showEmptySearchView(true);
        }
    }

    @Override public void afterTextChanged(final Editable s) { /* unused */ }

    /**
     * When shown, the results list is set INVISIBLE rather than GONE; when hidden, the empty view
     * is GONE and the list VISIBLE.
     */
    private void showEmptySearchView(final boolean show) {
        if (show) {
            mHoldr.manageInterestsSearchEmptyView.setVisibility(View.VISIBLE);
            mHoldr.topicsSearchRecycler.setVisibility(View.INVISIBLE);
        } else {
            mHoldr.manageInterestsSearchEmptyView.setVisibility(View.GONE);
            mHoldr.topicsSearchRecycler.setVisibility(View.VISIBLE);
        }
    }

}
