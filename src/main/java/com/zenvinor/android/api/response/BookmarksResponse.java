/*
 * Wraps the list of bookmarks returned by the API so it can be passed as a Parcel. The list is
 * written and read back as one Serializable object, and the private constructor must stay in step
 * with writeToParcel. The bookmarks field stays null if it was never set.
 */
package com.zenvinor.android.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.api.model.Bookmark;

import java.util.ArrayList;

public class BookmarksResponse implements Parcelable {

    public ArrayList<Bookmark> bookmarks;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole ArrayList through Java serialization, so each Bookmark element must
        // itself be Serializable.
        dest.writeSerializable(this.bookmarks);
    }

    public BookmarksResponse() {
    }

    private BookmarksResponse(Parcel in) {
        this.bookmarks = (ArrayList<Bookmark>) in.readSerializable();
    }

    public static final Parcelable.Creator<BookmarksResponse> CREATOR = new Parcelable.Creator<BookmarksResponse>() {
        public BookmarksResponse createFromParcel(Parcel source) {
            return new BookmarksResponse(source);
        }

        public BookmarksResponse[] newArray(int size) {
            return new BookmarksResponse[size];
        }
    };
}
