/*
 * Table-of-contents row kinds, each carrying the int view type that TocAdapter uses.
 */
package com.zenvinor.android.ui.book.reader.nav.toc;

public enum TocViewType {
    SPACER(0),
    PART(1),
    CHAPTER(2),
    SECTION(3);

    int position;

    TocViewType(int position) {
        this.position = position;
    }

    public int getViewType() {
        return position;
    }
}
