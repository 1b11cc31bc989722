/*
 * Describes a site's configuration: whether it uses HTTP, which API versions it supports and its
 * UI mode, with predicates derived from these values. It crosses components as a Parcel, where the
 * boolean travels as a single byte.
 */
package com.zenvinor.android.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SiteResponse implements Parcelable {

    private boolean http;
    private ArrayList<String> supportedVersions;
    private String uimode;

    /**
     * Exact, case-sensitive match: "native" counts as native mode, while "Native" is neither
     * native nor browser mode.
     */
    public boolean isNativeMode() {
        return uimode.equals("native");
    }

    /**
     * Two values count as browser mode; a uimode that matches neither these values nor "native"
     * makes both predicates false.
     */
    public boolean isBrowserMode() {
        return uimode.equals("embedded_browser") || uimode.equals("certificate");
    }

    public boolean isHttp() {
        return http;
    }

    /**
     * True only when the list contains the exact string "v3", the same version value that
     * AssetLocationResponse sends in its RAPI-Version header.
     */
    public boolean isSupported() {
        return supportedVersions.contains("v3");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encoded as 1 for true and 0 for false; the constructor treats any non-zero byte as true.
        dest.writeByte(http ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.supportedVersions);
        dest.writeString(this.uimode);
    }

    public SiteResponse() {
    }

    private SiteResponse(Parcel in) {
        this.http = in.readByte() != 0;
        this.supportedVersions = (ArrayList<String>) in.readSerializable();
        this.uimode = in.readString();
    }

    public static final Parcelable.Creator<SiteResponse> CREATOR = new Parcelable.Creator<SiteResponse>() {
        public SiteResponse createFromParcel(Parcel source) {
            return new SiteResponse(source);
        }

        public SiteResponse[] newArray(int size) {
            return new SiteResponse[size];
        }
    };
}
