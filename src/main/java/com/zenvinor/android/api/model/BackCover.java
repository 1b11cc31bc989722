/*
 * Wraps one display text string and carries it through Android parcels as a single string, so null
 * round-trips as null.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BackCover implements Parcelable {

    /**
     * Parcelable factory the platform uses; it rebuilds instances through the private parcel
     * constructor.
     */
    public static final Creator<BackCover> CREATOR = new Creator<BackCover>() {
        @Override
        public BackCover createFromParcel(Parcel source) {
            return new BackCover(source);
        }

        @Override
        public BackCover[] newArray(int size) {
            return new BackCover[size];
        }
    };

    public String displayText;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayText);
    }

    public BackCover() {
    }

    private BackCover(Parcel in) {
        displayText = in.readString();
    }
}
