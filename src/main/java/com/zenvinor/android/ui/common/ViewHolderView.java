package com.zenvinor.android.ui.common;

/**
 * View in the viewholder pattern
 *
 * @param <T> - type of data this view holds
 */
public interface ViewHolderView<T> {
    /**
     * Binds one item. It is called again with another item when the view is reused.
     */
    void setContent(T type);
}
