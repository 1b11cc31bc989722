/*
 * Wraps one home list item's data with the HomeViewType that chooses its view holder; D only
 * constrains the constructor argument.
 */
package com.zenvinor.android.ui.home.home;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;
import com.zenvinor.android.ui.home.home.recycler.HomeViewType;

public class HomeViewModel<D> extends BaseAdapterViewModel {

	public HomeViewType type;

	public HomeViewModel(D data, HomeViewType type) {
		super(data);
		this.type = type;
	}

}
