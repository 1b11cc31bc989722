/*
 * Shows the recently viewed assets for the current user in a RecyclerView. onCreate builds the
 * list layout for the screen shape, injects the presenter and datastore, then asks the presenter
 * for the collection. The presenter passes the request to the interactor, and the result returns
 * through populateList on this class, which acts as the RecentsView.
 */
package com.zenvinor.android.ui.recents;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.recents.DaggerRecentsComponent;
import com.zenvinor.android.di.recents.RecentsModule;
import com.zenvinor.android.holdr.Holdr_ActivityRecycler;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.recycler.AssetViewModel;
import com.zenvinor.android.ui.common.recycler.decor.DividerItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.GridSpacingItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.LinearSpacingItemDecoration;
import com.zenvinor.android.ui.common.recycler.decor.StickyFooterItemDecoration;
import com.zenvinor.android.ui.recents.recycler.RecentsAdapter;

import java.util.List;

import javax.inject.Inject;

public class RecentsActivity extends BaseActivity implements RecentsView {

  @Inject
  RecentsPresenter presenter;
  Holdr_ActivityRecycler holdr;

  @Inject
  Datastore store;

  /**
   * Launches this screen from the given context with a plain explicit intent and no extras.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, RecentsActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recycler);

    // Must follow setContentView, because holdr reaches the recycler through the inflated decor
    // view.
    holdr = new Holdr_ActivityRecycler(getWindow().getDecorView());

    // Tells the RecyclerView that adapter changes will not resize it, so it skips re-measuring on
    // content changes.
    holdr.recycler.setHasFixedSize(true);
    // The sticky footer decoration is added in every layout branch below, before any
    // branch-specific decoration.
    StickyFooterItemDecoration decor =
        new StickyFooterItemDecoration(this, R.drawable.bg_colorblocks);
    holdr.recycler.addItemDecoration(decor);

    // Landscape is checked first, so a tablet in landscape also gets the two-column staggered
    // grid. Only tablets in portrait reach the spaced list, and every other case gets a divided
    // list.
    if (isLandscape()) {
      holdr.recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
      // getDimension returns a float in pixels, and the int cast drops the fraction, so for
      // example 12.75 becomes 12.
      GridSpacingItemDecoration dec = new GridSpacingItemDecoration(2,
          (int) getResources().getDimension(R.dimen.asset_list_spacing));
      holdr.recycler.addItemDecoration(dec);
    } else if (ZenvinorApp.isTablet()) {
      holdr.recycler.setLayoutManager(new LinearLayoutManager(this));
      LinearSpacingItemDecoration dec = new LinearSpacingItemDecoration(
          (int) getResources().getDimension(R.dimen.asset_list_spacing));
      holdr.recycler.addItemDecoration(dec);
    } else {
      holdr.recycler.setLayoutManager(new LinearLayoutManager(this));
      holdr.recycler.addItemDecoration(new DividerItemDecoration(this, null));
    }

    // Shows the up arrow, which onOptionsItemSelected maps to back navigation.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Injection runs here, after the views are set up. presenter and store stay null until this
    // call, so it must come before fetchCollection.
    DaggerRecentsComponent.builder()
        .applicationModule(new ApplicationModule(this))
        .persistenceModule(new PersistenceModule())
        .recentsModule(new RecentsModule(this))
        .build()
        .inject(this);

    trackScreen("Recently Viewed Screen");

    // The call chain runs synchronously through the interactor's content query, so populateList
    // may already have run when onCreate returns.
    presenter.fetchCollection();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home item triggers back navigation, and the result still comes from the superclass.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void populateList(List<AssetViewModel> assets) {
    // An empty list sets no adapter, so the recycler keeps whatever adapter it already has, or
    // none.
    if (assets.size() > 0) {
      holdr.recycler.setAdapter(new RecentsAdapter(assets));
    }
  }
}
