/*
 * Row kinds for the interest list, each carrying the int used as its view type.
 */
package com.zenvinor.android.ui.interest.recycler;

public enum InterestViewType {

  ASSET(0), HEADER(1), SEARCH_HEADER(2);

  int position;

  InterestViewType(int position) {
    this.position = position;
  }

  public int getViewType() {
    return position;
  }
}
