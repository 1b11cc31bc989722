/*
 * Describes an asset's type by its bin id string and lists its media formats, with predicates that
 * compare the id against fixed bin strings. Parcels carry the id as a string and the format list
 * as a Serializable ArrayList, in the same order on write and read.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AssetBin implements Parcelable {

    public static final Creator<AssetBin> CREATOR = new Creator<AssetBin>() {
        public AssetBin createFromParcel(Parcel source) {
            return new AssetBin(source);
        }

        public AssetBin[] newArray(int size) {
            return new AssetBin[size];
        }
    };

    /**
     * The asset type, e.g. "rapi_book" or "rapi_video"
     */
    public String binId;
    /**
     * Necessary to know whether a given asset bin supports an audio stream
     */
    public ArrayList<String> mediaFormat = new ArrayList<>();

    public AssetBin() {
    }

    private AssetBin(Parcel in) {
        binId = in.readString();
        // The list comes back from the Serializable that writeToParcel wrote, so a null list
        // round-trips as null.
        mediaFormat = (ArrayList<String>) in.readSerializable();
    }

    public AssetBin(String binId) {
        this.binId = binId;
    }

    public boolean isBook() {
        // Each type predicate calls equals on binId, so a null binId throws NullPointerException.
        return binId.equals("rapi_book");
    }

    public boolean isVideo() {
        return binId.equals("rapi_video");
    }

    public boolean isAudio() {
        return binId.equals("rapi_audio");
    }

    public boolean isSummary() {
        return binId.equals("rapi_summary");
    }

    public boolean isBusinessImpact() {
        return binId.equals("rapi_business_impact");
    }

    public boolean isCourse() {
        // Business-impact bins count as courses too, so isCourse and isBusinessImpact are both
        // true for them.
        return binId.equals("rapi_course") || binId.equals("rapi_business_impact");
    }

    public boolean hasAudioStream() {
        // Matches the exact string "mp3" only.
        return mediaFormat.contains("mp3");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(binId);
        dest.writeSerializable(mediaFormat);
    }
}
