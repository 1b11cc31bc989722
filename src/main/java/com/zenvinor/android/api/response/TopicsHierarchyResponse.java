/*
 * Holds a topic tree whose JSON keys HierarchyLocator and Root map onto the fields through Gson's
 * SerializedName. Root arrives as a list, but only its first element is treated as the root of the
 * tree. isEmptyTree uses getRoot to report whether a root with children exists. Both fields cross
 * components through a Parcel, with the list passed as one Serializable value.
 */
package com.zenvinor.android.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.ArrayList;

public class TopicsHierarchyResponse implements Parcelable {

    @SerializedName("HierarchyLocator") private String hierarchyLocator;
    @SerializedName("Root") private ArrayList<HierarchicalTopic> root;

    /**
     * Replaces a null list with an empty one, then returns the first element, or null when the
     * list is empty; any elements after the first are ignored.
     */
    public HierarchicalTopic getRoot() {
        if (root == null) {
            root = new ArrayList<>();
        }
        return root.size() < 1 ? null : root.get(0);
    }

    /**
     * True when there is no root or the root has no children; e.g. a root with zero children
     * counts as empty even though it exists.
     */
    public boolean isEmptyTree() {
        HierarchicalTopic rootTopic = getRoot();
        return rootTopic == null || rootTopic.getChildren().isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hierarchyLocator);
        dest.writeSerializable(this.root);
    }

    public TopicsHierarchyResponse() {
    }

    private TopicsHierarchyResponse(Parcel in) {
        this.hierarchyLocator = in.readString();
        this.root = (ArrayList<HierarchicalTopic>) in.readSerializable();
    }

    public static final Parcelable.Creator<TopicsHierarchyResponse> CREATOR = new Parcelable.Creator<TopicsHierarchyResponse>() {
        public TopicsHierarchyResponse createFromParcel(Parcel source) {
            return new TopicsHierarchyResponse(source);
        }

        public TopicsHierarchyResponse[] newArray(int size) {
            return new TopicsHierarchyResponse[size];
        }
    };
}
