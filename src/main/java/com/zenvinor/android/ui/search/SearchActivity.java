/*
 * Base for screens with a search action in the toolbar. It swaps fragments in the content area:
 * recent-query suggestions while the field is focused or expanded, and a results container, tagged
 * "search", after a submit. The menu is built in onCreateOptionsMenu, and the listeners are
 * installed afterwards, then toggled in onResume and onPause. The query text and the expanded flag
 * survive recreation through the saved state. A local broadcast can fill in and submit a query,
 * and subclasses react to closing through onSearchClosed.
 */
package com.zenvinor.android.ui.search;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvinor.android.R;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.search.recent_queries.RecentQueriesFragment;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.UiUtils;

public abstract class SearchActivity extends BaseActivity implements NetworkErrorResponder {

  public static final String RECENT_QUERY_ACTION = "com.zenvinor.learn.android.RECENT_QUERY_ACTION";
  public static final String SEARCH_TAG = "search";
  public static final String QUERY = "QUERY";

  private static final String STATE_SEARCH_TEXT = "state_search_text";
  private static final String STATE_SEARCH_EXPANDED = "state_search_expanded";

  /**
   * Holds the last submitted or restored query, and is reset to an empty string on collapse.
   */
  private CharSequence searchQuery;

  private MenuItem searchItem;
  private Menu menu;

  /**
   * Both fragments are created once per onCreate and reused in every replace call.
   */
  private RecentQueriesFragment suggestionsFragment;
  private SearchContainerFragment searchFragment;

  public CharSequence getQuery() {
    return searchQuery;
  }

  /**
   * Tracks whether the search action view is open, for the saved state and for re-expansion after
   * the menu is rebuilt.
   */
  private boolean searchExpanded;
  private SearchView searchView;

  private BroadcastReceiver queryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Passing true submits as well, so a broadcast query runs through onQueryTextSubmit like a
      // typed one.
      searchView.setQuery(intent.getStringExtra(QUERY), true);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    suggestionsFragment = RecentQueriesFragment.newInstance();
    searchFragment = SearchContainerFragment.newInstance();

    // Only restores the values here. The menu, and so the search view, does not exist yet and
    // picks them up in onCreateOptionsMenu.
    if (savedInstanceState != null) {
      searchExpanded = savedInstanceState.getBoolean(STATE_SEARCH_EXPANDED);
      searchQuery = savedInstanceState.getCharSequence(STATE_SEARCH_TEXT);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(queryReceiver, new IntentFilter(RECENT_QUERY_ACTION));
    // searchView may still be null when onResume runs before the menu exists, which
    // setSearchViewFocusListener tolerates.
    if (showSearch()) {
      setSearchViewFocusListener(true);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(queryReceiver);
    if (showSearch()) {
      setSearchViewFocusListener(false);
    }
  }

  /**
   * Subclasses return false to hide the search item and skip every search listener.
   */
  protected boolean showSearch() {
    return true;
  }

  private void showNonSearchActionItems(boolean show) {
    if (menu != null) {
      menu.findItem(R.id.action_settings).setVisible(show);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.menu = menu;
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_search, menu);

    searchItem = menu.findItem(R.id.action_search);

    searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    // Lets the expanded field span the full screen width rather than the default maximum.
    searchView.setMaxWidth(UiUtils.getScreenSize(this).x);
    // Restores the text without submitting it.
    if (!TextUtils.isEmpty(searchQuery)) {
      searchView.setQuery(searchQuery, false);
    }

    // Re-opens a search that was expanded before recreation, and clears focus so the field does
    // not come back focused.
    if (searchExpanded) {
      searchItem.expandActionView();
      searchView.clearFocus();
    }

    if (showSearch()) {
      setSearchViewFocusListener(true);
    } else {
      searchItem.setVisible(false);
    }
    return super.onCreateOptionsMenu(menu);
  }

  private void setSearchViewFocusListener(boolean enable) {

    if (searchView != null) {
      EditText editText = getSearchEditText(searchView);
      if (editText != null) {
        // Disabling clears only the focus listener and returns before the expand and query
        // listeners are installed again.
        if (!enable) {
          editText.setOnFocusChangeListener(null);
          return;
        }
        editText.setOnFocusChangeListener((v, hasFocus) -> {
          // Shows suggestions on focus, unless the activity is recreating or suggestions already
          // fill the content area. commitAllowingStateLoss lets the swap happen even after the
          // state has been saved.
          if (hasFocus && !isChangingConfigurations() &&
              !(getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof RecentQueriesFragment)) {
            getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, suggestionsFragment)
                .commitAllowingStateLoss();
          }
        });
      }

      MenuItemCompat.setOnActionExpandListener(searchItem,
          new MenuItemCompat.OnActionExpandListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onMenuItemActionExpand(MenuItem item) {
              // Returning false vetoes the expansion, so the action view stays closed.
              if (isFinishing() || isChangingConfigurations()) {
                return false;
              }
              // Leaves existing results in place. Suggestions replace the content only when the
              // results container is not showing.
              if (!(getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SearchContainerFragment)) {

                // When offline, expansion is refused and the flag is reset, so a later save does
                // not record it as open.
                if (!ApiUtils.isNetworkAvailable(SearchActivity.this)) {
                  ApiUtils.onNetworkOffline(SearchActivity.this, SearchActivity.this);
                  searchExpanded = false;
                  return false;
                }

                getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, suggestionsFragment)
                    .commitAllowingStateLoss();
              }
              showNonSearchActionItems(false);
              searchExpanded = true;
              return true;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onMenuItemActionCollapse(MenuItem item) {

              searchExpanded = false;
              // Clears the field without submitting, so collapsing never starts a search.
              searchView.setQuery(null, false);

              searchQuery = "";

              Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
              // onSearchClosed is called only when a fragment was actually removed.
              if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment)
                    .commitAllowingStateLoss();
                onSearchClosed();
              }
              showNonSearchActionItems(true);
              return true;
            }
          });

      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
          if (ApiUtils.isNetworkAvailable(SearchActivity.this)) {
            // Queries of one character or fewer are ignored but still consumed. For example, "a"
            // has length 1, so nothing happens and true is returned.
            if (query.length() > 1) {
              searchQuery = query;
              // The first submit swaps in the results container. Later submits reuse the tagged
              // instance and call performSearch directly.
              if (getSupportFragmentManager().findFragmentByTag(SEARCH_TAG) == null) {
                UiUtils.hideKeyboard(SearchActivity.this);
                searchView.clearFocus();
                getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, searchFragment, SEARCH_TAG)
                    .commitAllowingStateLoss();
              } else {
                UiUtils.hideKeyboard(SearchActivity.this);
                ((SearchContainerFragment)getSupportFragmentManager().findFragmentByTag(SEARCH_TAG)).performSearch(query);
              }
              trackEvent("Search", "General Search", query);
            }
          } else {
            // Returning false when offline leaves the submit unhandled by this listener.
            ApiUtils.onNetworkOffline(SearchActivity.this, SearchActivity.this);
            return false;
          }
          return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
          // Typing is consumed without action, so results change only on submit.
          return true;
        }
      });

      // Expanding here fires onMenuItemActionExpand, which may put suggestions back unless results
      // are showing. The query is set again afterwards.
      if (searchExpanded) {
        searchItem.expandActionView();
        searchView.setQuery(searchQuery, false);
      }
    }
  }

  @Override
  protected void setOfflineMode(boolean offline) {
    super.setOfflineMode(offline);
    if (menu != null) {
      MenuItem searchAction = menu.findItem(R.id.action_search);
      if (searchAction != null) {
        // Going offline hides the search action and closes it, which runs the collapse listener if
        // it was open.
        searchAction.setVisible(!offline);
        searchAction.collapseActionView();
      }
    }
  }

  @Override
  protected void retryNetwork() {
    super.retryNetwork();
    if (menu != null) {
      MenuItem searchAction = menu.findItem(R.id.action_search);
      if (searchAction != null) {
        // Shows the action again only if the network check now passes.
        searchAction.setVisible(ApiUtils.isNetworkAvailable(this));
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (searchView != null) {
      // Saves the live text from the view rather than searchQuery, so unsubmitted typing survives
      // recreation.
      outState.putCharSequence(STATE_SEARCH_TEXT, searchView.getQuery());
    }
    outState.putBoolean(STATE_SEARCH_EXPANDED, searchExpanded);
  }

  @Override
  public void onBackPressed() {
    // Three cases follow. With no menu, back is normal. With search collapsed, the first back
    // removes any content fragment, and back is normal only when none remains. With search
    // expanded, back collapses it and removes the current fragment.
    if (searchItem == null) {
      super.onBackPressed();
    } else if (!MenuItemCompat.isActionViewExpanded(searchItem)) {
      Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
      if (fragment != null) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
      } else {
        super.onBackPressed();
      }
    } else {
      MenuItemCompat.collapseActionView(searchItem);
      Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
      if (fragment != null) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
      }
    }
  }

  /**
   * Walks the child views, recursing into nested groups, and returns the first SearchAutoComplete
   * it reaches, or null.
   */
  private SearchView.SearchAutoComplete getSearchEditText(ViewGroup v) {
    for (int i = 0; i < v.getChildCount(); i++) {
      View child = v.getChildAt(i);

      if (child instanceof SearchView.SearchAutoComplete) {
        return (SearchView.SearchAutoComplete)child;
      }

      if (child instanceof ViewGroup) {
        return getSearchEditText((ViewGroup)child);
      }
    }
    return null;
  }

  /**
   * Called after collapsing has removed a content fragment, so subclasses can restore their own
   * content.
   */
  public abstract void onSearchClosed();
}
