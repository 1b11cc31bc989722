/*
 * Carries a URL and an authorization header value through Android parcels. The class has no
 * setters: its fields are filled only when a parcel is read and are exposed through getters.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AssetLocation implements Parcelable {

    public static final Parcelable.Creator<AssetLocation> CREATOR = new Parcelable.Creator<AssetLocation>() {
        public AssetLocation createFromParcel(Parcel source) {
            return new AssetLocation(source);
        }

        public AssetLocation[] newArray(int size) {
            return new AssetLocation[size];
        }
    };
    private String authorizationHeader;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getAuthorizationHeader() {
        return authorizationHeader;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorizationHeader);
        dest.writeString(url);
    }

    public AssetLocation() {
    }

    /**
     * Reads in the order writeToParcel writes: header first, then URL.
     */
    private AssetLocation(Parcel in) {
        authorizationHeader = in.readString();
        url = in.readString();
    }
}
