/*
 * Carries a related topic's guid and series flag across Android Parcels. writeToParcel writes the
 * guid and then one byte, and the private Parcel constructor reads them in that same order.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RelatedTopic implements Parcelable {

    public String guid;

    public boolean isSeries;


    public static final Parcelable.Creator<RelatedTopic> CREATOR = new Parcelable.Creator<RelatedTopic>() {
        @Override
        public RelatedTopic createFromParcel(Parcel source) {
            return new RelatedTopic(source);
        }

        @Override
        public RelatedTopic[] newArray(int size) {
            return new RelatedTopic[size];
        }
    };


    public RelatedTopic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        // The flag is written as a single byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(isSeries ? (byte) 1 : (byte) 0);
    }

    private RelatedTopic(Parcel in) {
        this.guid = in.readString();
        this.isSeries = in.readByte() != 0;
    }
}
