/*
 * Pairs an Asset with an assignment id, notes, a due date and personal notes, and carries them
 * through parcels with the asset nested. Notes, due date and stored personal notes have no setters
 * here and are filled only from a parcel.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Assignment implements Parcelable {

    public static final Parcelable.Creator<Assignment> CREATOR = new Parcelable.Creator<Assignment>() {
        @Override
        public Assignment createFromParcel(Parcel source) {
            return new Assignment(source);
        }

        @Override
        public Assignment[] newArray(int size) {
            return new Assignment[size];
        }
    };

    private Asset asset;
    private String assignmentId;
    private String notes;
    private String dueDate;
    private String personalNotes;

    /**
     * The asset must be non-null, since the constructor writes to it.
     */
    public Assignment(Asset asset, String assignmentId) {
        this.asset = asset;
        this.assignmentId = assignmentId;
        this.asset.dueDate = getDueDate();
    }

    public Asset getAsset() {
        return asset;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public String getNotes() {
        return notes;
    }

    public String getPersonalNotes() {
        // Copies the asset's personalNotes into this object on each call, so a later writeToParcel
        // sends that value. Before any call, the field holds whatever was read from a parcel, or
        // null.
        personalNotes = asset.personalNotes;
        return personalNotes;
    }

    public String getDueDate() {
        return dueDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(asset, 0);
        dest.writeString(assignmentId);
        dest.writeString(notes);
        dest.writeString(dueDate);
        dest.writeString(personalNotes);
    }

    public Assignment() {
    }

    /**
     * Reads in the order writeToParcel writes, starting with the nested asset, which needs Asset's
     * class loader.
     */
    private Assignment(Parcel in) {
        asset = in.readParcelable(Asset.class.getClassLoader());
        assignmentId = in.readString();
        notes = in.readString();
        dueDate = in.readString();
        personalNotes = in.readString();
    }
}
