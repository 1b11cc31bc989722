/*
 * Carries the total number of results of a listing across a Parcel as a single int.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging information of a list of results: how many there are in all.
 */
public class Page implements Parcelable {
    /**
     * Within this class only the parcel constructor assigns it, so a new Page() reports 0.
     */
    private int totalCount;


    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    public Page() {
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single int is the only value the private constructor reads back.
        dest.writeInt(totalCount);
    }

    private Page(Parcel in) {
        this.totalCount = in.readInt();
    }
}
