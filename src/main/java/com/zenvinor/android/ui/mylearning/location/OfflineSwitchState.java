/*
 * Holds a switch's selected and enabled flags. It parcels them as two bytes, selected first, and
 * reads them back in the same order.
 */
package com.zenvinor.android.ui.mylearning.location;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineSwitchState implements Parcelable {


    public boolean selected;
    public boolean enabled;


    public OfflineSwitchState(boolean selected, boolean enabled) {
        this.selected = selected;
        this.enabled = enabled;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves both flags false.
     */
    public OfflineSwitchState() {
    }

    protected OfflineSwitchState(Parcel in) {
        this.selected = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OfflineSwitchState> CREATOR = new Parcelable.Creator<OfflineSwitchState>() {
        @Override
        public OfflineSwitchState createFromParcel(Parcel source) {
            return new OfflineSwitchState(source);
        }

        @Override
        public OfflineSwitchState[] newArray(int size) {
            return new OfflineSwitchState[size];
        }
    };
}
