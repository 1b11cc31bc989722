/*
 * Relays calls in both directions. fetchCollection goes to the interactor, and the list the
 * interactor reports is forwarded to the current view.
 */
package com.zenvinor.android.ui.recents;

import com.zenvinor.android.ui.common.recycler.AssetViewModel;

import java.util.List;

public class RecentsPresenterImpl implements RecentsPresenter {

  private RecentsInteractor interactor;
  private RecentsView view;

  public RecentsPresenterImpl(RecentsInteractor interactor, RecentsView view) {
    this.interactor = interactor;
    this.view = view;
    // Registers itself with the interactor at construction, so getCollection can call back without
    // a separate setup step.
    this.interactor.setPresenter(this);
  }

  @Override
  public void fetchCollection() {
    interactor.getCollection();
  }

  @Override
  public void populateList(List<AssetViewModel> assets) {
    view.populateList(assets);
  }

  @Override
  public void setView(RecentsView view) {
    this.view = view;
  }
}
