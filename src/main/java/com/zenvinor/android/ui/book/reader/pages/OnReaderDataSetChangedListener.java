/*
 * Callback that signals a change in the reader's data set.
 */
package com.zenvinor.android.ui.book.reader.pages;

public interface OnReaderDataSetChangedListener {
    public void onDataSetChanged();
}
