/*
 * Holds a language id and its display name and carries them across Android Parcels. writeToParcel
 * writes langId then displayName, and the private Parcel constructor reads them back in that order
 * through CREATOR. Note that the two-argument constructor takes its arguments in the opposite
 * order to the fields.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a content language object.
 *
 * A content language is defined by
 *
 * <ul>
 *     <li>Display name</li>
 *     <li>Lang ID</li>
 * </ul>
 */
public class ContentLanguage implements Parcelable {
    private String langId;
    private String displayName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.langId);
        dest.writeString(this.displayName);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLangId() {
        return langId;
    }

    public ContentLanguage() {
    }

    /**
     * Constructors
     */
    public ContentLanguage(final String displayName, final String id) {
        this.langId = id;
        this.displayName = displayName;
    }

    /**
     * For Parcelable purposes
     */
    private ContentLanguage(Parcel in) {
        // The reads follow the order of writeToParcel, langId first, so a change to one side needs
        // the same change on the other.
        this.langId = in.readString();
        this.displayName = in.readString();
    }

    public static final Parcelable.Creator<ContentLanguage> CREATOR = new Parcelable.Creator<ContentLanguage>() {
        @Override
        public ContentLanguage createFromParcel(Parcel source) {
            return new ContentLanguage(source);
        }

        @Override
        public ContentLanguage[] newArray(int size) {
            return new ContentLanguage[size];
        }
    };
}
