/*
 * Queries the content provider for the recent entries of the stored user name. It turns each row
 * into an asset view model and hands the finished list to the presenter.
 */
package com.zenvinor.android.ui.recents;

import android.content.ContentResolver;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.recent.RecentCursor;
import com.zenvinor.android.persistence.provider.recent.RecentSelection;
import com.zenvinor.android.ui.common.recycler.AssetViewModel;
import com.zenvinor.android.ui.common.recycler.AssetViewType;

import java.util.ArrayList;
import java.util.List;

public class RecentsInteractorImpl implements RecentsInteractor {

  /**
   * Set through setPresenter and used by getCollection, so it must be assigned before the first
   * load.
   */
  RecentsPresenter presenter;

  private ContentResolver resolver;
  private Datastore store;

  public RecentsInteractorImpl(ContentResolver resolver, Datastore store) {
    this.resolver = resolver;
    this.store = store;
  }

  @Override
  public void setPresenter(RecentsPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void getCollection() {
    List<AssetViewModel> assets = new ArrayList<>();
    // Limits the query to rows whose user matches the user name in the datastore.
    RecentSelection sel = new RecentSelection().user(store.getUserName());
    RecentCursor cursor = sel.query(resolver);
    // A cursor with no rows skips the loop, and an empty list is still delivered.
    while(cursor.moveToNext()) {
      assets.add(new AssetViewModel(Asset.fromCursor(cursor), AssetViewType.ASSET));
    }
    // The cursor is closed before the callback, so the view never holds an open cursor.
    cursor.close();
    presenter.populateList(assets);
  }
}
