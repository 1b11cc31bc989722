/*
 * Marks one page inside a book chunk by pairing the chunk with its PagePositionMap, the reader
 * settings, and a page marker. Chunk navigation, ids and HTML rendering are delegated to the
 * BookChunk, and page lookups go to the map. Instances sort by numeric chunk id and then by page.
 * Equality also checks the chunk's HTML hash, so the same page of re-fetched, changed HTML
 * compares unequal.
 */
package com.zenvinor.android.ui.book.reader.pages;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.api.model.BookChunk;
import com.zenvinor.android.ui.book.reader.settings.SettingsModel;

public class PagedBookChunk implements Comparable<PagedBookChunk>, Parcelable {
    private BookChunk chunk;
    private PagePositionMap pagePositionMap;
    private int pageMarker;
    private SettingsModel settings;

    public PagedBookChunk(BookChunk chunk, SettingsModel settings, PagePositionMap pagePositionMap, int page) {
        this.chunk = chunk;
        this.pagePositionMap = pagePositionMap;
        this.pageMarker = page;
        this.settings = settings;
    }

    /**
     * Reuses the other instance's chunk, map and settings objects and changes only the page
     * marker, which is how a neighbouring page of the same chunk is derived.
     */
    public PagedBookChunk(PagedBookChunk pagedChunk, int page) {
        this.chunk = pagedChunk.getChunk();
        this.pagePositionMap = pagedChunk.getPagePositionMap();
        this.pageMarker = page;
        this.settings = pagedChunk.getSettings();
    }

    /**
     * A missing map counts as zero pages.
     */
    public int getNumberOfPages() {
        return pagePositionMap == null ? 0 : pagePositionMap.size();
    }

    public PagePositionMap getPagePositionMap() {
        return pagePositionMap;
    }

    /**
     * A null map or a page past the end yields scroll offset 0. For example, with 4 pages, page 4
     * returns 0 and page 3 returns the stored offset.
     */
    public int getPageScrollPosition(int page) {
        if (pagePositionMap == null || page > pagePositionMap.size() - 1)
            return 0;
        return pagePositionMap.get(page);
    }
    /**
     * Reads the blurb for the current marker and needs a non-null map.
     */
    public String getBlurb(){
        return pagePositionMap.getBlurbForPage(pageMarker);
    }
    public int getPageMarker() {
        return pageMarker;
    }

    public String getScrolledChunkHtml(int scroll) {
        // The scroll offset is passed to the chunk's formatter negated.
        return chunk.getFormattedHtml(settings, -scroll, false);
    }

    /**
     * Returns the first paragraph id on the current page, or null if the page has none.
     */
    public String getParaId() {
        return pagePositionMap.getParaIdForPage(pageMarker);
    }

    public int getPageOfParaId(String paraId) {
        return pagePositionMap.getPageForParaId(paraId);
    }

    public String getParaIdForPage(int page) {
        return pagePositionMap.getParaIdForPage(page);
    }

    public BookChunk getChunk() { return chunk; }

    public boolean hasNext() { return chunk.hasNext(); }
    public boolean hasPrevious() { return chunk.hasPrevious(); }
    public String getNextChunkId() { return chunk.getNextChunkId(); }
    public String getPreviousChunkId() { return chunk.getPreviousChunkId(); }

    public String getChunkId() { return chunk.getChunkId(); }
    public String getExtChunkId() { return chunk.getExtChunkId(); }
    /**
     * Chunk ids must be numeric strings, or parseInt throws NumberFormatException.
     */
    public int getIntChunkId() { return Integer.parseInt(getChunkId()); }

    public boolean isFirstPage() {
        return pageMarker == 0;
    }
    public boolean isLastPage() {
        // With 5 pages, only marker 4 is the last page. With no pages, this is true only for
        // marker -1.
        return pageMarker == getNumberOfPages() - 1;
    }

    public SettingsModel getSettings() { return settings; }

    /**
     * Within the same chunk, order is by page. Otherwise it is by numeric chunk id, so chunk "3"
     * page 7 against chunk "10" page 0 gives 3 - 10 = -7 and sorts first.
     */
    @Override
    public int compareTo(PagedBookChunk another) {
        if (another.getChunkId().equals(this.getChunkId())) {
            return this.getPageMarker() - another.getPageMarker();
        } else
            return this.getIntChunkId() - another.getIntChunkId();
    }
    @Override
    public String toString() {
        return "chunkId: " + this.getChunkId() + ", size: " + this.getNumberOfPages() +
                ", index: " + this.getPageMarker();
    }
    public boolean sameChunk(PagedBookChunk otherChunk) {
        return this.getChunkId().equals(otherChunk.getChunkId());
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof PagedBookChunk) {
            PagedBookChunk other = (PagedBookChunk)o;
            if (other.getChunkId().equals(this.getChunkId()) &&
                other.getPageMarker() == this.getPageMarker() &&
                    other.getChunk().getHtmlHash() == this.getChunk().getHtmlHash())
                result = true;
        }
        return result;
    }
    @Override
    public int hashCode() {
        // Uses only the chunk id and marker, which equal instances always share, so the extra
        // HTML-hash check in equals does not break the hash contract.
        return (getChunkId()+"$$"+getPageMarker()).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the parcel constructor.
        dest.writeParcelable(chunk, 0);
        dest.writeParcelable(pagePositionMap, 0);
        dest.writeInt(pageMarker);
        dest.writeParcelable(settings, flags);
    }

    public static final Parcelable.Creator<PagedBookChunk> CREATOR = new Parcelable.Creator<PagedBookChunk>() {
        public PagedBookChunk createFromParcel(Parcel source) {
            return new PagedBookChunk(source);
        }
        public PagedBookChunk[] newArray(int size) {
            return new PagedBookChunk[size];
        }
    };

    /**
     * Each nested object is read with its own class's loader.
     */
    private PagedBookChunk(Parcel in) {
        chunk = in.readParcelable(BookChunk.class.getClassLoader());
        pagePositionMap = (PagePositionMap) in.readParcelable(PagePositionMap.class.getClassLoader());
        pageMarker = in.readInt();
        settings = in.readParcelable(SettingsModel.class.getClassLoader());
    }
}
