/*
 * Describes one set as a row in the location picker: title, id, depth in the tree, and mutable
 * flags for containing the target, being enabled and being the last row. It is Parcelable so rows
 * can be passed in bundles. toSet turns a row back into a MyLearningSet from its title and id
 * alone.
 */
package com.zenvinor.android.ui.mylearning.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.api.model.MyLearningSet;

public class MyLearningSetLocationViewModel implements Parcelable {


    // Parcelable implementation
    public static final Creator<MyLearningSetLocationViewModel> CREATOR = new Creator<MyLearningSetLocationViewModel>() {
        @Override
        public MyLearningSetLocationViewModel createFromParcel(Parcel source) {
            return new MyLearningSetLocationViewModel(source);
        }

        @Override
        public MyLearningSetLocationViewModel[] newArray(int size) {
            return new MyLearningSetLocationViewModel[size];
        }
    };

    /**
     * SetHierarchy.isEnabled disables any row deeper than MAX_DEPTH. ROOT_DEPTH is the depth of
     * the tree's root row.
     */
    public static final int MAX_DEPTH = 3;
    public static final int ROOT_DEPTH = 0;


    private String setTitle;
    private String setId;
    private int treeDepth;
    /**
     * These flags stay public and mutable so SetHierarchy.getViewModels can mark a default
     * selection and the last row after the rows are built.
     */
    public boolean containsTarget;
    public boolean isEnabled;
    public final boolean isGeneral;
    /**
     * isLast is not a constructor argument, so it starts false until it is set directly or read
     * from a parcel.
     */
    public boolean isLast;


    public MyLearningSetLocationViewModel(String setTitle, String setId, int treeDepth, boolean containsTarget, boolean isEnabled, boolean isGeneral) {
        this.setTitle = setTitle;
        this.setId = setId;
        this.treeDepth = treeDepth;
        this.containsTarget = containsTarget;
        this.isEnabled = isEnabled;
        this.isGeneral = isGeneral;
    }

    public String getSetId() {
        return setId;
    }

    public String getSetTitle() {
        return setTitle;
    }

    public int getTreeDepth() {
        return treeDepth;
    }

    /**
     * Depth and the flags are dropped; only the title and id carry over.
     */
    public MyLearningSet toSet() {
        return new MyLearningSet(setTitle, setId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order written here (id, title, depth, then four flag bytes) must match the
        // read order in the parcel constructor exactly.
        dest.writeString(this.setId);
        dest.writeString(this.setTitle);
        dest.writeInt(this.treeDepth);
        dest.writeByte(this.containsTarget ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGeneral ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
    }

    private MyLearningSetLocationViewModel(Parcel in) {
        this.setId = in.readString();
        this.setTitle = in.readString();
        this.treeDepth = in.readInt();
        this.containsTarget = in.readByte() != 0;
        this.isEnabled = in.readByte() != 0;
        this.isGeneral = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
    }
}
