/*
 * Shows one tab of search results for a single bin. newInstance packs the bin, a mode and an
 * optional author into the arguments. onCreate reads them back, builds a DaggerSearchComponent
 * with that mode to inject the presenter, and binds the presenter to this view and bin.
 * onCreateView then restores saved presenter state or starts a first search. While resumed, two
 * local broadcast receivers rerun the search on REFRESH and toggle a saved topic on ADD_TOPIC. The
 * presenter answers through the SearchView callbacks, which switch between the progress,
 * no-results and result-list views.
 */
package com.zenvinor.android.ui.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenvinor.android.R;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.search.DaggerSearchComponent;
import com.zenvinor.android.di.search.SearchModule;
import com.zenvinor.android.holdr.Holdr_FragmentSearch;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.assetbin.AssetBinFragment;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.search.mvp.SearchPresenter;
import com.zenvinor.android.ui.search.mvp.SearchView;
import com.zenvinor.android.ui.search.recycler.SearchAdapter;
import com.zenvinor.android.ui.search.recycler.SearchViewModel;
import com.zenvinor.android.ui.search.recycler.SearchViewType;
import com.zenvinor.android.util.AnalyticsUtil;
import com.zenvinor.android.util.TopicUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class SearchFragment extends AssetBinFragment implements SearchView {

  /**
   * SearchContainerFragment sends this local broadcast action, with the query under QUERY, to make
   * every resumed tab search again.
   */
  public static final String REFRESH = "com.zenvinor.learn.android.SEARCH_REFRESH";
  public static final String BIN = "com.zenvinor.learn.android.BIN";
  public static final String QUERY = "com.zenvinor.learn.android.QUERY";
  /**
   * Set to 0 by the bin-only newInstance and to 1 by the author newInstance, then handed to
   * SearchModule in onCreate.
   */
  public static final String MODE = "com.zenvinor.learn.android.MODE";
  public static final String AUTHOR = "com.zenvinor.learn.android.AUTHOR";
  public static final String TOPIC = "com.zenvinor.learn.android.TOPIC";
  /**
   * Action whose Intent carries a Topic parcelable under TOPIC, handled by topicAdditionReceiver.
   */
  public static final String ADD_TOPIC = "com.zenvinor.learn.android.ADD_TOPIC";

  @Inject
  SearchPresenter presenter;
  @Inject
  AnalyticsManager analytics;
  @Inject
  Datastore store;

  private BinId mAssetBin;
  /**
   * Null unless the author newInstance was used; it serves as the fallback query and picks the
   * no-author-results message.
   */
  private String author;
  /**
   * Set when refreshReceiver starts a search and cleared in onSearchComplete. onCreateView also
   * checks it, so it skips its own first search when a refresh has already started one.
   */
  private boolean waitingForResults = false;

  private Holdr_FragmentSearch holdr;

  /**
   * Each registered tab receives the broadcast, but only the BinId.ALL tab acts on it, so a toggle
   * is applied once.
   */
  private BroadcastReceiver topicAdditionReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // toggles the topic: removes it if already saved, adds it otherwise
          if (mAssetBin == BinId.ALL) {
            // The toggle only runs once results are showing, meaning the view exists and has an
            // adapter.
            if (holdr != null &&
                holdr.recycler != null &&
                holdr.recycler.getAdapter() != null) {
              Topic topic = intent.getParcelableExtra(TOPIC);
              // The presenter reports the outcome through onTopicAdded, onTopicRemoved or
              // onErrorChangingTopic.
              if (TopicUtils.isSavedTopic(context, topic)) {
                presenter.removeTopic(topic);
              } else {
                presenter.addTopic(topic);
              }
            }
          }
        }
      };

  private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // The presenter stays null until onCreate injects it.
      if (presenter == null) {
        return;
      }
      String query = intent.getStringExtra(QUERY);
      // A search is skipped only while one is already pending for the same query. Example: "java"
      // arrives twice while the first is pending, and the second is ignored; "java" then "kotlin"
      // runs both; a presenter with no query yet always runs.
      if (!waitingForResults ||
          presenter.getQuery() == null ||
          !presenter.getQuery().equals(query)) {
        presenter.performSearch(query);
        waitingForResults = true;
      }
    }
  };

  public static SearchFragment newInstance(BinId bin) {
    SearchFragment fragment = new SearchFragment();

    Bundle args = new Bundle();
    args.putSerializable(BIN, bin);
    args.putInt(MODE, 0);

    fragment.setArguments(args);

    return fragment;
  }

  /**
   * The author string is stored under AUTHOR and later becomes the query when no parent query
   * exists.
   */
  public static SearchFragment newInstance(BinId bin, String authors) {
    SearchFragment fragment = new SearchFragment();

    Bundle args = new Bundle();
    args.putSerializable(BIN, bin);
    args.putString(AUTHOR, authors);
    args.putInt(MODE, 1);

    fragment.setArguments(args);

    return fragment;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // analytics is null until onCreate injects it, so a call made before that tracks nothing.
    if (isVisibleToUser && analytics != null) {
      analytics.trackEvent("Search", "Filter",
          AnalyticsUtil.getAnalyticsLabelFromBin(mAssetBin));
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The bin, mode and author all come from the arguments, so a fragment built without
    // newInstance cannot work.
    if (getArguments() == null) {
      throw new IllegalStateException("Use the newInstance methods!");
    }
    mAssetBin = (BinId) getArguments().getSerializable(BIN);
    author = getArguments().getString(AUTHOR);
    int mode = getArguments().getInt(MODE);

    //noinspection ConstantConditions
    DaggerSearchComponent.builder().applicationModule(new ApplicationModule(getActivity().getApplication()))
        .persistenceModule(new PersistenceModule())
        .searchModule(new SearchModule(mode))
        .apiModule(new ApiModule())
        .build()
        .inject(this);

    // The presenter is bound before onCreateView can start a search through it.
    presenter.setView(this);
    presenter.setBinId(mAssetBin);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The presenter writes its own state here, and onCreateView reads it back from
    // savedInstanceState.
    presenter.saveSearchState(outState);
  }

  @Override public void onResume() {
    super.onResume();

    // Registering in onResume and unregistering in onPause means both broadcasts are handled only
    // while this fragment is resumed.
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(topicAdditionReceiver,
            new IntentFilter(ADD_TOPIC));

    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(refreshReceiver, new IntentFilter(REFRESH));
  }

  @Override public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(getActivity())
        .unregisterReceiver(topicAdditionReceiver);

    LocalBroadcastManager.getInstance(getActivity())
        .unregisterReceiver(refreshReceiver);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    holdr = new Holdr_FragmentSearch(
        inflater.inflate(R.layout.fragment_search, container, false));
    holdr.recycler.setLayoutManager(getLayoutManager());
    holdr.recycler.addItemDecoration(getItemDecoration());
    // The sticky footer decoration is added after the base decoration, on the same recycler.
    holdr.recycler.addItemDecoration(
        new StickyFooterItemDecoration(getActivity(), R.drawable.bg_colorblocks));

    // Saved state takes priority over a new search. Otherwise the parent SearchContainerFragment's
    // query is used when it is non-null, else the author, which is null for mode 0.
    if (savedInstanceState != null) {
      presenter.restoreSearchState(savedInstanceState);
    } else if (!waitingForResults) {
      if (getParentFragment() instanceof SearchContainerFragment &&
          ((SearchContainerFragment) getParentFragment()).getQuery() != null) {
        presenter.performSearch(
            ((SearchContainerFragment) getParentFragment()).getQuery());
      } else {
        presenter.performSearch(author);
      }
    }

    return holdr.getView();
  }

  /**
   * Header and topic rows are the view types reported as not taking the base decoration.
   */
  @Override protected Collection<Integer> getUndecoratedViewTypes() {
    return Arrays.asList(SearchViewType.HEADER.getViewType(),
        SearchViewType.TOPIC.getViewType());
  }

  @Override public void onDestroyView() {
    // Clearing the adapter before super drops the SearchAdapter, and with it the presenter
    // reference it holds, from the recycler.
    holdr.recycler.setAdapter(null);
    super.onDestroyView();
  }

  /**
   * The rows are rebound so topic rows show the new saved state, and the home screen is flagged
   * invalid so it rebuilds.
   */
  @Override public void onTopicAdded(Topic topic) {
    holdr.recycler.getAdapter().notifyDataSetChanged();
    store.setHomeScreenInvalid(true);
    Toast.makeText(getActivity(), R.string.manage_interests_interest_added,
        Toast.LENGTH_SHORT).show();
  }

  @Override public void onTopicRemoved(Topic topic) {
    holdr.recycler.getAdapter().notifyDataSetChanged();
    store.setHomeScreenInvalid(true);
    Toast.makeText(getActivity(), R.string.manage_interests_interest_removed,
        Toast.LENGTH_SHORT).show();
  }

  @Override public void onErrorChangingTopic(Topic topic) {
    // The rows are rebound so they show the topic state as it is after the failed change.
    holdr.recycler.getAdapter().notifyDataSetChanged();
  }

  @Override public void onSearchComplete(List<SearchViewModel> models) {
    // Results that arrive after the fragment is detached are dropped.
    if (!isAdded()) {
      return;
    }
    onProgressShown(false);
    waitingForResults = false;
    // Empty results show the no-results panel, with the message chosen by whether this is an
    // author search. Otherwise a fresh SearchAdapter replaces the previous results.
    if (models.isEmpty() && holdr.noResults != null) {
      holdr.noResults.setVisibility(View.VISIBLE);
      holdr.recycler.setVisibility(View.GONE);
      if (author != null) {
        holdr.searchMessage.setText(getString(R.string.no_author_results));
      } else {
        holdr.searchMessage.setText(getString(R.string.no_search_results));
      }
    } else if (holdr != null) {
      holdr.noResults.setVisibility(View.GONE);
      holdr.recycler.setAdapter(new SearchAdapter(models, presenter));
    }
  }

  @Override public void onNextSearchPage(List<SearchViewModel> models) {
    // Later pages are appended to the current adapter. They are ignored while no first page has
    // set one.
    if (holdr != null && holdr.recycler.getAdapter() != null) {
      holdr.recycler.invalidateItemDecorations();
      ((SearchAdapter) holdr.recycler.getAdapter()).addSearchResults(models);
    }
  }

  /**
   * Showing progress hides the no-results and recycler views, and hiding it makes both visible
   * again.
   */
  @Override public void onProgressShown(boolean show) {
    if (holdr != null && holdr.progress != null) {
      holdr.noResults.setVisibility(show ? View.GONE : View.VISIBLE);
      holdr.progress.setVisibility(show ? View.VISIBLE : View.GONE);
      holdr.recycler.setVisibility(show ? View.GONE : View.VISIBLE);
    }
  }
}
