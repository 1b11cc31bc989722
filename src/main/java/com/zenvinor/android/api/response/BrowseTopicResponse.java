/*
 * Holds a browse result: a topic count and one TopicAssetList per topic. writeToParcel writes
 * topicCount as an int before the list, and the private constructor reads them back in that order.
 */
package com.zenvinor.android.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.api.model.TopicAssetList;

import java.util.ArrayList;

public class BrowseTopicResponse implements Parcelable {

    /**
     * Has no getter; it is only carried through the Parcel alongside the list.
     */
    private int topicCount;
    public ArrayList<TopicAssetList> topicAssets;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topicCount);
        dest.writeSerializable(this.topicAssets);
    }

    public BrowseTopicResponse() {
    }

    private BrowseTopicResponse(Parcel in) {
        this.topicCount = in.readInt();
        this.topicAssets = (ArrayList<TopicAssetList>) in.readSerializable();
    }

    public static final Parcelable.Creator<BrowseTopicResponse> CREATOR = new Parcelable.Creator<BrowseTopicResponse>() {
        public BrowseTopicResponse createFromParcel(Parcel source) {
            return new BrowseTopicResponse(source);
        }

        public BrowseTopicResponse[] newArray(int size) {
            return new BrowseTopicResponse[size];
        }
    };
}
