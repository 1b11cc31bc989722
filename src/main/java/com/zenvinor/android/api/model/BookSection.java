/*
 * Carries a table-of-contents section's title and row id across Android Parcels. writeToParcel
 * writes title then rowId, and the private Parcel constructor reads them in that order.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookSection implements Parcelable {
    public String title;
    public String rowId;


    public static final Parcelable.Creator<BookSection> CREATOR = new Parcelable.Creator<BookSection>() {
        @Override
        public BookSection createFromParcel(Parcel source) {
            return new BookSection(source);
        }

        @Override
        public BookSection[] newArray(int size) {
            return new BookSection[size];
        }
    };

    public BookSection() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(rowId);
    }

    /**
     * This constructor is reached only through CREATOR, and its reads must mirror writeToParcel or
     * title and rowId would come back swapped.
     */
    private BookSection(Parcel in) {
        this.title = in.readString();
        this.rowId = in.readString();
    }
}
