/*
 * Holds one offline-stored asset: the detail model plus either a single video location or a list
 * of audio locations. It can be read from JSON through the Gson keys and passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must keep the same field
 * order. The audio getters split the model's lastPositionAudio string into a leading section digit
 * and an offset.
 */
package com.zenvinor.android.persistence.offline;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenvinor.android.api.model.AssetLocation;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class OfflineAssetModel implements Parcelable {
    /**
     * The Gson keys "mp3", "mp4" and "model" fix the JSON names, so renaming these Java fields
     * does not change what is read or written.
     */
    @SerializedName("mp3")
    private ArrayList<AssetLocation> audioAssetLocations = new ArrayList<>();
    @SerializedName("mp4")
    private AssetLocation videoAssetLocation;
    @SerializedName("model")
    private AssetDetailViewModel asset;

    public static final String OFFLINE_VIDEO_FILENAME = "content.mp4";
    public static final String OFFLINE_VIDEO_AUDIOSTREAM_FILENAME = "content.mp3";

    public static final Creator<OfflineAssetModel> CREATOR = new Creator<OfflineAssetModel>() {
        @Override
        public OfflineAssetModel createFromParcel(Parcel in) {
            return new OfflineAssetModel(in);
        }

        @Override
        public OfflineAssetModel[] newArray(int size) {
            return new OfflineAssetModel[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them: audio list, then video,
     * then asset. A change to one side must be mirrored in the other.
     */
    protected OfflineAssetModel(Parcel in) {
        audioAssetLocations = in.createTypedArrayList(AssetLocation.CREATOR);
        videoAssetLocation = in.readParcelable(AssetLocation.class.getClassLoader());
        asset = in.readParcelable(AssetDetailViewModel.class.getClassLoader());
    }
    /**
     * Video variant: the audio list stays empty.
     */
    public OfflineAssetModel(AssetDetailViewModel model, AssetLocation assetLocation) {
        videoAssetLocation = assetLocation;
        asset = model;
    }

    /**
     * Audio variant: the given locations are added to the list, and the video location stays null.
     */
    public OfflineAssetModel(AssetDetailViewModel model, List<AssetLocation> assetLocations) {
        audioAssetLocations.addAll(assetLocations);
        asset = model;
    }


    public AssetDetailViewModel getAsset() {
        return asset;
    }

    /**
     * Reads straight from the wrapped model, so the asset must be non-null.
     */
    public String getAssetId() {
        return asset.id;
    }

    public String getAssetIdWithoutPrefix(){
        return asset.getIdWithoutPrefix();
    }

    /**
     * Gets the lastPositionAudio section, taken from its first character
     *
     * @return 0 (if empty), else the audioLocation 0-x
     */
    public int getAudioSection() {
        // Example: lastPositionAudio "3125" gives section 3, taken from its first character.
        int seekPosition = 0;
        if (!TextUtils.isEmpty(asset.lastPositionAudio)) {
            String audioSection = asset.lastPositionAudio.substring(0, 1);
            seekPosition = Integer.parseInt(audioSection);
        }

        return seekPosition;
    }

    /**
     * Gets the lastPositionAudio position
     *
     * @return 0 (if empty or parse error), else the lastPositonAudio 1-x
     */
    public int getAudioPosition() {
        int seekPosition = 0;
        if (!TextUtils.isEmpty(asset.lastPositionAudio)) {
            // Everything after the first character is the offset, so "3125" yields 125. A
            // one-character value such as "3" leaves an empty string, which fails parsing.
            String audioPosition = asset.lastPositionAudio.substring(1, asset.lastPositionAudio.length());
            try {
                seekPosition = Integer.parseInt(audioPosition);
            } catch (NumberFormatException e) {
                // ignore because audio position should just be set to zero anyway
            }
        }

        return seekPosition;
    }

    public AssetLocation getVideoAssetLocation() {
        return videoAssetLocation;
    }

    public List<AssetLocation> getAudioAssetLocations() {
        return audioAssetLocations;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried in the parcel, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(audioAssetLocations);
        dest.writeParcelable(videoAssetLocation, 0);
        dest.writeParcelable(asset, 0);
    }
}
