package com.zenvinor.android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.analytics.AnalyticsManager;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.holdr.Holdr_FragmentSearchContainer;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.common.assetbin.AssetPagerAdapter;

import java.util.List;

import javax.inject.Inject;

/**
 * Presents a pager with tabs of search results, one {@link SearchFragment}
 * per bin of the user. If the search context changes, then
 * {@link #performSearch(CharSequence)} should be invoked to refresh the tabs'
 * search results.
 */
public class SearchContainerFragment extends BaseFragment {

  /**
   * Adapter for the search tabs. Tab count, order and titles all follow the bins list given at
   * construction, so an empty list yields a pager with no tabs.
   */
  private static class SearchPagerAdapter extends AssetPagerAdapter {

    private List<BinId> mBins;

    /**
     * @param fm      The {@link android.support.v4.app.FragmentManager} for the
     *                search tabs
     * @param context {@link android.content.Context} for the search tabs
     * @param bins    Supported search tabs
     */
    public SearchPagerAdapter(final FragmentManager fm, final Context context,
        List<BinId> bins) {
      super(fm, context);
      this.mBins = bins;
    }

    /**
     * Builds a new fragment for the bin at this position. Later query changes reach it through the
     * REFRESH broadcast in updateFragments, not by recreating it.
     */
    @Override public Fragment getItem(int position) {
      return SearchFragment.newInstance(mBins.get(position));
    }

    /**
     * Updates all of the {@link SearchFragment}s into which this adapter
     * inflates with a {@link SearchFragment#REFRESH} set to the given
     * {@code query}.
     * <p/>
     * From the {@link Fragment} side, the {@code REFRESH} assumes the
     * {@code QUERY} in the Intent
     * <p/>
     * and performs a new search per the Intent.
     */
    public void updateFragments(CharSequence query) {
      // Only SearchFragments between onResume and onPause have the REFRESH receiver registered.
      // Tabs created later read the query from getQuery() in their own onCreateView instead.
      Intent refreshIntent = new Intent(SearchFragment.REFRESH);
      refreshIntent.putExtra(SearchFragment.QUERY, query);

      // based on the name of this method, it is unclear that
      // "LocalBroadcastManager.sendBroadcast" actually triggers the
      // "BroadcastReceiver" defined in SearchFragment
      LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
    }

    @Override public int getCount() {
      return mBins.size();
    }

    @Override public CharSequence getPageTitle(int position) {
      return context.getString(mBins.get(position).getStringRes());
    }
  }

  @Inject
  AnalyticsManager analytics;
  @Inject
  Datastore store;

  Holdr_FragmentSearchContainer holdr;

  private CharSequence query;

  /**
   * Returns null until the fragment is attached. Once attached, the hosting activity must be a
   * SearchActivity or the cast throws, and the value read is also cached in the query field.
   */
  public CharSequence getQuery() {
    // if the fragment is not yet in an activity, we cannot get the query.
    if (!isAdded()) {
      return null;
    } else {

      // get query from activity
      query = ((SearchActivity) getActivity()).getQuery();

      return query;
    }
  }

  /* instances */

  public static SearchContainerFragment newInstance() {
    Bundle args = new Bundle();
    SearchContainerFragment fragment = new SearchContainerFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /* lifecycle */

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ZenvinorApp.injector().inject(this);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    holdr = new Holdr_FragmentSearchContainer(
        inflater.inflate(R.layout.fragment_search_container, container,
            false)
    );
    return holdr.getView();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    /* pager */

    SearchPagerAdapter pagerAdapter = new SearchPagerAdapter(
        getChildFragmentManager(), getActivity(), store.getUserBins());
    holdr.pager.setAdapter(pagerAdapter);
    // Keeps up to 10 pages on either side of the current one alive, so off-screen bin tabs are not
    // torn down and rebuilt while swiping.
    holdr.pager.setOffscreenPageLimit(10);
    holdr.tabs.setupWithViewPager(holdr.pager);
    holdr.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Shifts the image by one image width per page. For example, width 1080 at position 1 with
        // offset 0.5 gives a translation of 1620.
        holdr.parallaxImage.setCurrentTranslation((int) (holdr.parallaxImage.getWidth() *
                                                             (position + positionOffset)));
      }
    });

    // Must run after setAdapter, because performSearch casts the pager's adapter to
    // SearchPagerAdapter.
    query = getQuery();
    performSearch(getQuery());
  }

  @Override public void onResume() {
    super.onResume();
    trackScreen("Global Search Screen");
  }

  /**
   * Updates the search results to contain the given {@code query}.
   *
   * @param query See {@link #getQuery()}.
   */
  public void performSearch(CharSequence query) {
    this.query = query;
    ((SearchPagerAdapter)holdr.pager.getAdapter()).updateFragments(query);
    // Posted to the pager's message queue, so the jump back to the first tab runs after the
    // current pass rather than during it.
    holdr.pager.post(() -> holdr.pager.setCurrentItem(0));
  }


}
