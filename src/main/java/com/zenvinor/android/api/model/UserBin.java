/*
 * Holds a bin's id and display name and moves them through a Parcel. The private constructor reads
 * binId and then displayName, the order in which writeToParcel writes them, and only the id is
 * exposed through a getter.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBin implements Parcelable {

    private String binId;
    private String displayName;

    public String getBinId() {
        return this.binId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.binId);
        dest.writeString(this.displayName);
    }

    public UserBin() {
    }

    private UserBin(Parcel in) {
        this.binId = in.readString();
        this.displayName = in.readString();
    }

    public static final Parcelable.Creator<UserBin> CREATOR = new Parcelable.Creator<UserBin>() {
        public UserBin createFromParcel(Parcel source) {
            return new UserBin(source);
        }

        public UserBin[] newArray(int size) {
            return new UserBin[size];
        }
    };
}
