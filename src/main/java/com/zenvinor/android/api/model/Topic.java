/*
 * Holds one topic as a plain data object and moves it between three forms: an Android Parcel, a
 * ContentValues row for the topic content provider, and an object rebuilt from a TopicCursor row.
 * writeToParcel and the private Parcel constructor handle the same five strings in the same
 * sequence: id, displayName, sortType, order, contentLanguage. Sorting uses the order string,
 * while equality and hashing use only id, so two topics with the same id but different names count
 * as equal.
 */
package com.zenvinor.android.api.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.persistence.provider.topic.TopicContentValues;
import com.zenvinor.android.persistence.provider.topic.TopicCursor;

public class Topic implements Parcelable, Comparable<Topic> {

    public String id;
    public String displayName;
    public String sortType;
    public String order;
    public String contentLanguage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.sortType);
        dest.writeString(this.order);
        dest.writeString(this.contentLanguage);
    }

    public Topic() {
    }

    /**
     * sortType and order stay null here, and compareTo reads order directly.
     */
    public Topic(String id, String name, String contentLang) {
        this.id = id;
        this.displayName = name;
        this.contentLanguage = contentLang;
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; swapping two reads would put one
     * string into another field with no error.
     */
    private Topic(Parcel in) {
        this.id = in.readString();
        this.displayName = in.readString();
        this.sortType = in.readString();
        this.order = in.readString();
        this.contentLanguage = in.readString();
    }

    /**
     * Maps each field to its provider column through the chained TopicContentValues setters, then
     * returns the underlying ContentValues.
     */
    public ContentValues toContentValues() {
        TopicContentValues cv = new TopicContentValues();
        cv.putTopicid(id).putDisplayname(displayName).putSorttype(sortType).putTopicorder(order).putContentlanguage(contentLanguage);
        return cv.values();
    }

    /**
     * Inverse of toContentValues: each getter reads a column of the row the cursor is currently
     * on, so the caller positions the cursor first.
     */
    public static Topic fromCursor(TopicCursor cursor) {
        Topic topic = new Topic();
        topic.sortType = cursor.getSorttype();
        topic.id = cursor.getTopicid();
        topic.displayName = cursor.getDisplayname();
        topic.order = cursor.getTopicorder();
        topic.contentLanguage = cursor.getContentlanguage();
        return topic;
    }

    public static final Parcelable.Creator<Topic> CREATOR = new Parcelable.Creator<Topic>() {
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    /**
     * Compares order as text, so the result is lexicographic: "10" sorts before "9".
     */
    @Override
    public int compareTo(Topic another) {
        return this.order.compareTo(another.order);
    }

    /**
     * Only id decides equality, which matches hashCode; hashCode maps a null id to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Topic) {
            Topic that = (Topic)o;
            return that.id.equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
