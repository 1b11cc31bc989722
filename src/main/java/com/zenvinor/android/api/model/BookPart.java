/*
 * Carries one part of a book's contents, meaning its title, label, id and chapter list, across
 * Android Parcels. writeToParcel writes the three strings and then the typed chapter list, and the
 * private Parcel constructor reads them back in that same order, so the two must be changed
 * together.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BookPart implements Parcelable {
    public String title;
    public String label;
    public String id;
    public List<BookChapter> chapters;


    public static final Creator<BookPart> CREATOR = new Creator<BookPart>() {
        @Override
        public BookPart createFromParcel(Parcel source) {
            return new BookPart(source);
        }

        @Override
        public BookPart[] newArray(int size) {
            return new BookPart[size];
        }
    };


    public BookPart() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(label);
        dest.writeString(id);
        dest.writeTypedList(chapters);
    }


    private BookPart(Parcel in) {
        this.title = in.readString();
        this.label = in.readString();
        this.id = in.readString();
        // Each chapter is rebuilt through BookChapter's own CREATOR, so BookChapter's write and
        // read order must also stay matched for this list to come back intact.
        this.chapters = in.createTypedArrayList(BookChapter.CREATOR);
    }
}
