/*
 * Kinds of home list item, each with a distinct integer used as the RecyclerView view type.
 */
package com.zenvinor.android.ui.home.home.recycler;

public enum HomeViewType {

	COLLECTION(0),
	DYNAMIC_CARD(1),
	FEATURED(2),
	SPACER(3),
	LOADING(4);

	int position;

	HomeViewType(int position) {
		this.position = position;
	}

	public int getViewType() {
		return position;
	}

}
