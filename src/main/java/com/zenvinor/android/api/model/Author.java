/*
 * Carries an author's display name, bio text and image URL across a Parcel, writing and reading
 * the three strings in one fixed order.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An author or speaker of an asset, with a bio and a photo.
 */
public class Author implements Parcelable {
    public String displayName;
    public String aboutUser;
    public String imageUrl;


    /**
     * Android looks up this public static field by name when it rebuilds an Author from a Parcel.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel source) {
            return new Author(source);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    public Author() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(aboutUser);
        dest.writeString(imageUrl);
    }

    /**
     * Reads in the order writeToParcel wrote, so reordering either side swaps values between
     * fields; a null string comes back as null.
     */
    private Author(Parcel in) {
        this.displayName = in.readString();
        this.aboutUser = in.readString();
        this.imageUrl = in.readString();
    }
}
