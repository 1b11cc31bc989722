/*
 * Loads the recents collection. getCollection returns nothing, so its result travels back through
 * the presenter.
 */
package com.zenvinor.android.ui.recents;

import com.zenvinor.android.ui.common.mvp.BaseInteractor;

public interface RecentsInteractor extends BaseInteractor<RecentsPresenter>{
  void getCollection();
}
