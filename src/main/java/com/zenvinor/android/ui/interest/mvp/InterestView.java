/*
 * Receives either a first page of loaded assets or a later page to append.
 */
package com.zenvinor.android.ui.interest.mvp;

import java.util.List;

public interface InterestView {
    void onAssetsRetrieved(List<InterestViewModel> data);
    void onPaginationComplete(List<InterestViewModel> data);
}
