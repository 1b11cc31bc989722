/*
 * Wraps the list of topics shown on the home screen and passes it through a Parcel as one
 * Serializable value. getTopics replaces a null list with an empty one stored in the field, so
 * callers can iterate or add without a null check, and a later writeToParcel sends that same list.
 */
package com.zenvinor.android.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.api.model.Topic;

import java.util.ArrayList;

public class HomeTopicsResponse implements Parcelable {

    private ArrayList<Topic> homeTopics;

    /**
     * Returns the stored list itself, not a copy, so items a caller adds become part of this
     * response.
     */
    public ArrayList<Topic> getTopics() {
        if (homeTopics == null) {
            homeTopics = new ArrayList<>();
        }
        return homeTopics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.homeTopics);
    }

    public HomeTopicsResponse() {
    }

    private HomeTopicsResponse(Parcel in) {
        this.homeTopics = (ArrayList<Topic>) in.readSerializable();
    }

    public static final Parcelable.Creator<HomeTopicsResponse> CREATOR = new Parcelable.Creator<HomeTopicsResponse>() {
        public HomeTopicsResponse createFromParcel(Parcel source) {
            return new HomeTopicsResponse(source);
        }

        public HomeTopicsResponse[] newArray(int size) {
            return new HomeTopicsResponse[size];
        }
    };
}
