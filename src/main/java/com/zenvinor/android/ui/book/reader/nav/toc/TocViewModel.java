/*
 * Pairs one table-of-contents data object with the TocViewType that decides how TocAdapter renders
 * it.
 */
package com.zenvinor.android.ui.book.reader.nav.toc;

import com.zenvinor.android.ui.common.recycler.BaseAdapterViewModel;

public class TocViewModel<D> extends BaseAdapterViewModel<D> {
    public TocViewType type;
    public TocViewModel(D data, TocViewType type) {
        super(data);
        this.type = type;
    }
}
