/*
 * Holds the reader's display settings as public mutable fields and passes them between Android
 * components as a Parcelable. Parcel reads are positional, so writeToParcel and the private Parcel
 * constructor must handle the fields in the same order. CREATOR rebuilds instances through that
 * constructor. The ThemeMode annotation limits theme values to the two theme constants, but only
 * in the annotated getter and setter.
 */
package com.zenvinor.android.ui.book.reader.settings;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingsModel implements Parcelable {
    /**
     * With SOURCE retention this check happens only at build time, through lint. Nothing enforces
     * it at runtime, and the public theme field can still be given any int directly.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({THEME_LIGHT,
            THEME_DARK})
    public @interface ThemeMode {
    }

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    public static final int BRIGHTNESS_NOT_CHANGED = -1;
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    public static final int ALIGNMENT_LEFT = 0;
    public static final int ALIGNMENT_JUSTIFY = 1;

    public int brightnessPercent;
    public int style;
    public int textSize;
    public int lineSpacing;
    public String font;
    public int alignment;
    public int orientation;
    public int theme;

    /**
     * True only for ORIENTATION_VERTICAL. Any other int counts as not vertical, including values
     * outside the two orientation constants.
     */
    public boolean isVertical() {
        return orientation == ORIENTATION_VERTICAL;
    }

    @ThemeMode
    public int getTheme() {
        return theme;
    }

    public void setTheme(@ThemeMode int theme) {
        this.theme = theme;
    }

    public SettingsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the private constructor. A new field
        // has to be added at the same position in both places.
        dest.writeInt(this.brightnessPercent);
        dest.writeInt(this.style);
        dest.writeInt(this.textSize);
        dest.writeInt(this.lineSpacing);
        dest.writeString(this.font);
        dest.writeInt(this.alignment);
        dest.writeInt(this.orientation);
        dest.writeInt(this.theme);
    }

    private SettingsModel(Parcel in) {
        this.brightnessPercent = in.readInt();
        this.style = in.readInt();
        this.textSize = in.readInt();
        this.lineSpacing = in.readInt();
        // The font string is read in the same slot it was written, between lineSpacing and
        // alignment. Moving either side shifts every later field.
        this.font = in.readString();
        this.alignment = in.readInt();
        this.orientation = in.readInt();
        this.theme = in.readInt();
    }

    public static final Parcelable.Creator<SettingsModel> CREATOR = new Parcelable.Creator<SettingsModel>() {
        public SettingsModel createFromParcel(Parcel source) {
            return new SettingsModel(source);
        }

        public SettingsModel[] newArray(int size) {
            return new SettingsModel[size];
        }
    };
}
