/*
 * Moves a chapter's title, row id and section list across a Parcel. The sections go through
 * BookSection's own CREATOR, so each section is parcelled by that class.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A chapter of a book's table of contents, holding its sections. TableOfContents parses rowId as
 * an integer.
 */
public class BookChapter implements Parcelable {
    public String chapterTitle;
    public String rowId;
    public List<BookSection> sections;


    public static final Creator<BookChapter> CREATOR = new Creator<BookChapter>() {
        @Override
        public BookChapter createFromParcel(Parcel source) {
            return new BookChapter(source);
        }

        @Override
        public BookChapter[] newArray(int size) {
            return new BookChapter[size];
        }
    };

    public BookChapter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterTitle);
        dest.writeString(rowId);
        // The list is written element by element through each BookSection's writeToParcel, and a
        // null list is written so that it reads back as null.
        dest.writeTypedList(sections);
    }

    private BookChapter(Parcel in) {
        this.chapterTitle = in.readString();
        this.rowId = in.readString();
        this.sections = in.createTypedArrayList(BookSection.CREATOR);
    }
}
