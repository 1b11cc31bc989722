/*
 * Holds the page layout of one paginated chunk as three lists indexed by page number: the scroll
 * offset where each page starts, the paragraph ids on that page, and a blurb for that page.
 * Paginator fills it by parsing JSON with Gson, so the JSON keys must match the field names. It
 * crosses Parcel boundaries by writing each list as a Serializable.
 */
package com.zenvinor.android.ui.book.reader.pages;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PagePositionMap implements Parcelable {

    private ArrayList<Integer> pagePositions = new ArrayList<Integer>();
    private ArrayList<String[]> pageParaIds = new ArrayList<>();
    private ArrayList<String> pageBlurbs = new ArrayList<>();

    public PagePositionMap() {

    }
    public int size() {
        return pagePositions.size();
    }
    public int get(int index) {
        return pagePositions.get(index);
    }
    /**
     * Returns the first paragraph id on the page, or null when the page has none. A page index
     * outside the list throws.
     */
    public String getParaIdForPage(int pageIndex) {
        return pageParaIds.get(pageIndex).length > 0 ? pageParaIds.get(pageIndex)[0] : null;
    }
    /**
     * Scans pages in order and returns the first page that lists the id. For example, if the id
     * sits on pages 2 and 3, the result is 2. Returns -1 when no page has it.
     */
    public int getPageForParaId(String paraId) {
        for (int i = 0; i < pageParaIds.size(); i++) {
            for (String paraIdInPage : pageParaIds.get(i)) {
                if (paraIdInPage.equals(paraId))
                    return i;
            }
        }
        return -1;
    }
    public String getBlurbForPage(int pageIndex) { return pageBlurbs.get(pageIndex);}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lists are written in the same order the parcel constructor reads them back.
        dest.writeSerializable(pagePositions);
        dest.writeSerializable(pageParaIds);
        dest.writeSerializable(pageBlurbs);
    }

    public static final Parcelable.Creator<PagePositionMap> CREATOR = new Parcelable.Creator<PagePositionMap>() {
        public PagePositionMap createFromParcel(Parcel source) {
            return new PagePositionMap(source);
        }
        public PagePositionMap[] newArray(int size) {
            return new PagePositionMap[size];
        }
    };
    @SuppressWarnings("unchecked")
    private PagePositionMap(Parcel in) {
        pagePositions = (ArrayList<Integer>) in.readSerializable();
        pageParaIds = (ArrayList<String[]>) in.readSerializable();
        pageBlurbs =(ArrayList<String>) in.readSerializable();
    }


}
