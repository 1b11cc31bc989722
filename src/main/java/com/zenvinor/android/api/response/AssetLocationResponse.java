/*
 * Picks which content location to use for an asset based on its AssetBin, then turns that choice
 * into an HTTP request. getAssetUrl and getAuthorizationHeader test the kinds in the same order
 * (book or summary, then video, audio and course), so the URL and header come from the same
 * location entry. getContentHttpRequest combines both into an OkHttp Request. Separate getters
 * return the first mp3 URL and, for video, the first mp4 location for offline use. The object is
 * Parcelable: lists are written as Serializable values and single locations as Parcelables.
 */
package com.zenvinor.android.api.response;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.api.model.AssetBin;
import com.zenvinor.android.api.model.AssetLocation;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * Location of an asset's content, chosen by the asset bin:
 * <p/>
 * bookchunk: books and summaries
 * hls: video
 * mp3: audio
 * course: courses
 */
public class AssetLocationResponse implements Parcelable {

    private AssetLocation pdf;
    /**
     * Of this list, and of hls and mp4, the getters only read the first entry.
     */
    public ArrayList<AssetLocation> mp3;
    private ArrayList<AssetLocation> hls;
    private ArrayList<AssetLocation> mp4;
    private AssetLocation bookchunk;
    /**
     * Decides which location getAssetUrl, getAuthorizationHeader and getOfflineVideoAssetLocation
     * read; those methods call it without a null check, so it must be set.
     */
    private AssetBin assetBin;
    private AssetLocation course;

    /**
     * The URL to open the asset.  This can be from a chunk, hls, mp3, or course url.
     */
    public String getAssetUrl() {

        // Books and summaries are checked first, so a bin that reports more than one kind takes
        // the first matching branch. A branch whose location is missing returns null rather than
        // trying another kind.
        if (assetBin.isBook() || assetBin.isSummary()) {
            if (this.bookchunk != null) {
                return this.bookchunk.getUrl();
            }
        } else if (assetBin.isVideo()) {
            if (hls != null && hls.size() > 0) {
                return this.hls.get(0).getUrl();
            }
        } else if (assetBin.isAudio()) {
            if (mp3 != null && mp3.size() > 0) {
                return this.mp3.get(0).getUrl();
            }
        } else if (assetBin.isCourse()) {
            Uri uri = Uri.parse(this.course.getUrl());
            String authority = uri.getAuthority();
            String filePath = uri.getPath();
            String scheme = uri.getScheme();
            String defaultUrl = uri.getQueryParameter("objname");
            boolean startsWithSlash = defaultUrl != null && defaultUrl.contains("/");

            // Course assets return the course URL directly; course is a single location rather
            // than a list, so no emptiness check applies.
            return this.course.getUrl();
        }
        return null;
    }

    /**
     * Reads mp3 whatever the bin is, so it can return an audio URL for a non-audio asset; it
     * returns null when the list is null or empty.
     */
    public String getAssetMP3Url() {
        if (mp3 != null && mp3.size() > 0) {
            return this.mp3.get(0).getUrl();
        }
        return null;
    }

    /**
     * Returns the first mp4 location only for video bins; for any other bin, or for a null or
     * empty list, it returns null.
     */
    public AssetLocation getOfflineVideoAssetLocation() {
        if (assetBin.isVideo() && mp4 != null && !mp4.isEmpty()) {
            return mp4.get(0);
        }
        return null;
    }

    /**
     * Follows getAssetUrl branch for branch so the header matches the URL's source, e.g. a video
     * bin with two hls entries takes both the URL and the header from the first entry.
     */
    public String getAuthorizationHeader() {
        if (assetBin.isBook() || assetBin.isSummary()) {
            if (this.bookchunk != null) {
                return this.bookchunk.getAuthorizationHeader();
            }
        } else if (assetBin.isVideo()) {
            if (hls != null && hls.size() > 0) {
                return this.hls.get(0).getAuthorizationHeader();
            }
        } else if (assetBin.isAudio()) {
            if (mp3 != null && mp3.size() > 0) {
                return this.mp3.get(0).getAuthorizationHeader();
            }
        } else if (assetBin.isCourse()) {
            return this.course.getAuthorizationHeader();
        }
        return null;
    }

    /**
     * Builds an OkHttp request with the builder's default GET method, the asset URL, its
     * Authorization header and an RAPI-Version header of v3.
     */
    public Request getContentHttpRequest() {
        Request request = new Request.Builder()
                .url(getAssetUrl())
                .addHeader("Authorization", getAuthorizationHeader())
                .addHeader("RAPI-Version", "v3")
                .build();
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * mp3, hls and mp4 are written as Serializable lists, while pdf, bookchunk, assetBin and
     * course are written as Parcelables; the private constructor must read them in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pdf, 0);
        dest.writeSerializable(this.mp3);
        dest.writeSerializable(this.hls);
        dest.writeSerializable(this.mp4);
        dest.writeParcelable(this.bookchunk, 0);
        dest.writeParcelable(this.assetBin, 0);
        dest.writeParcelable(this.course, 0);
    }

    public AssetLocationResponse() {
    }

    private AssetLocationResponse(Parcel in) {
        this.pdf = in.readParcelable(AssetLocation.class.getClassLoader());
        this.mp3 = (ArrayList<AssetLocation>) in.readSerializable();
        this.hls = (ArrayList<AssetLocation>) in.readSerializable();
        this.mp4 = (ArrayList<AssetLocation>) in.readSerializable();
        this.bookchunk = in.readParcelable(AssetLocation.class.getClassLoader());
        this.assetBin = in.readParcelable(AssetBin.class.getClassLoader());
        this.course = in.readParcelable(AssetLocation.class.getClassLoader());
    }

    public static final Parcelable.Creator<AssetLocationResponse> CREATOR = new Parcelable.Creator<AssetLocationResponse>() {
        public AssetLocationResponse createFromParcel(Parcel source) {
            return new AssetLocationResponse(source);
        }

        public AssetLocationResponse[] newArray(int size) {
            return new AssetLocationResponse[size];
        }
    };
}
