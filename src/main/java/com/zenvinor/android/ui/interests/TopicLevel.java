/*
 * One step of topic navigation, a parent topic with its child list, made Parcelable so levels can
 * be written to a Parcel and read back. The presenter uses a null parent for the root level.
 */
package com.zenvinor.android.ui.interests;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.api.model.HierarchicalTopic;

import java.util.List;

public class TopicLevel implements Parcelable {

    private HierarchicalTopic parentTopic;
    private List<HierarchicalTopic> childTopics;

    public TopicLevel(HierarchicalTopic parentTopic, List<HierarchicalTopic> childTopics) {

        this.parentTopic = parentTopic;
        this.childTopics = childTopics;
    }

    public HierarchicalTopic getParentTopic() {

        return parentTopic;
    }

    public List<HierarchicalTopic> getChildTopics() {

        return childTopics;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes the parent first and then the list, and the Parcel constructor reads them back in
        // that same order, so both must change together.
        dest.writeParcelable(this.parentTopic, 0);
        dest.writeTypedList(this.childTopics);
    }

    protected TopicLevel(Parcel in) {

        this.parentTopic = in.readParcelable(HierarchicalTopic.class.getClassLoader());
        // Rebuilds the children as a new list through HierarchicalTopic's creator.
        this.childTopics = in.createTypedArrayList(HierarchicalTopic.CREATOR);
    }

    public static final Parcelable.Creator<TopicLevel> CREATOR = new Parcelable.Creator<TopicLevel>() {

        @Override
        public TopicLevel createFromParcel(Parcel source) {

            return new TopicLevel(source);
        }

        @Override
        public TopicLevel[] newArray(int size) {

            return new TopicLevel[size];
        }
    };
}
