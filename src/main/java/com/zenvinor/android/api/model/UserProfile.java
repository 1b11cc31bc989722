/*
 * Carries the user's name across a Parcel as a single string; the no-argument constructor leaves
 * it null.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's profile.
 */
public class UserProfile implements Parcelable {
    /**
     * Within this class only the parcel constructor assigns it, so getName returns null on a Page
     * built with new UserProfile().
     */
    private String name;


    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel source) {
            return new UserProfile(source);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    public UserProfile() {
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name is written as such and reads back as null.
        dest.writeString(name);
    }

    private UserProfile(Parcel in) {
        this.name = in.readString();
    }
}
