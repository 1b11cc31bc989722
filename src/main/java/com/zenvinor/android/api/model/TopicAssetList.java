/*
 * Groups one topic's id, display name, page data and asset list, together with an integer order
 * used to sort the groups. It travels between components as a Parcel, so writeToParcel and the
 * private Parcel constructor must keep the same field sequence. The no-argument constructor starts
 * with an empty asset list, so callers can add to it without a null check.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicAssetList implements Parcelable, Comparable<TopicAssetList> {

    public String topicId;
    public String topicDisplayName;
    public Page page;
    public List<Asset> assets;
    public int order;
    public Topic topic;

    public TopicAssetList() {
        assets = new ArrayList<>();
    }

    /**
     * Sorts ascending by order: an entry with order 2 comes before one with order 5, and equal
     * orders return 0.
     */
    @Override
    public int compareTo(TopicAssetList another) {
        if (this.order > another.order) {
            return 1;
        } else if (this.order < another.order) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Assets are written as a typed list after order, so the reader must rebuild them with
     * Asset.CREATOR at that same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topicId);
        dest.writeString(this.topicDisplayName);
        dest.writeParcelable(this.page, 0);
        dest.writeInt(this.order);
        dest.writeTypedList(this.assets);
        dest.writeParcelable(this.topic, 0);
    }

    /**
     * Reads in write order; page and topic are read with their own class loaders so the nested
     * Parcelable classes can be found.
     */
    private TopicAssetList(Parcel in) {
        this.topicId = in.readString();
        this.topicDisplayName = in.readString();
        this.page = in.readParcelable(Page.class.getClassLoader());
        this.order = in.readInt();
        this.assets = in.createTypedArrayList(Asset.CREATOR);
        this.topic = in.readParcelable(Topic.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopicAssetList> CREATOR = new Parcelable.Creator<TopicAssetList>() {
        @Override
        public TopicAssetList createFromParcel(Parcel source) {
            return new TopicAssetList(source);
        }

        @Override
        public TopicAssetList[] newArray(int size) {
            return new TopicAssetList[size];
        }
    };
}
