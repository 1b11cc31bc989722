/*
 * Models a user's My Learning folder tree, in which each set has an id, a title, child sets and
 * assignments. createEmptyRootSet builds a root with ID_ROOT and a localized title, and
 * fromRootResponse fills that root with the response's root sets. The list getters return the live
 * lists, so changes made through them alter the set itself; the parent-linking constructor relies
 * on this. The assignment methods look only at this set's own assignments, not at nested sets, and
 * parcelling writes the whole subtree together with the generalSet flag.
 */
package com.zenvinor.android.api.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvinor.android.R;
import com.zenvinor.android.api.response.MyLearningRootResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents the hierarchical structure of user's MyLearning Folders
 */
public class MyLearningSet implements Parcelable {
    /**
     * Id given to the root built by createEmptyRootSet.
     */
    public static final String ID_ROOT = "__Zenvinor_hierarchical_set_root__";

    public static final Parcelable.Creator<MyLearningSet> CREATOR = new Parcelable.Creator<MyLearningSet>() {
        @Override
        public MyLearningSet createFromParcel(Parcel source) {
            return new MyLearningSet(source);
        }

        @Override
        public MyLearningSet[] newArray(int size) {
            return new MyLearningSet[size];
        }
    };

    private String setId;
    private String title;
    /**
     * Both lists start non-null, so every constructor leaves them usable. The Parcel constructor
     * replaces them with the lists it reads.
     */
    private ArrayList<MyLearningSet> childSets = new ArrayList<MyLearningSet>();
    private ArrayList<Assignment> childAssignments = new ArrayList<Assignment>();
    /**
     * Within this class only the Parcel constructor assigns this field; every other constructor
     * leaves it false.
     */
    private boolean generalSet;


    public MyLearningSet() {
    }
    /**
     * Copies the title, id and assignments of another set; child sets are not copied.
     *
     * @param setToCopy the set to copy
     */
    public MyLearningSet(MyLearningSet setToCopy) {
        // The copied assignments are the same Assignment objects, so progress changes made through
        // one set are visible in the other.
        this.title = setToCopy.title;
        this.setId = setToCopy.getSetId();
        this.childAssignments.addAll(setToCopy.getChildAssignments());
    }
	public MyLearningSet(String title, String id) {
		this.setId = id;
		this.title = title;
	}

	public MyLearningSet(String title, String id, List<Assignment> assignments, MyLearningSet setIChildOf) {
		this.title = title;
		this.setId = id;
		if (setIChildOf != null) { //A set without a parent is not attached anywhere.
			// Adds this set to the parent's live child list during construction, so the parent
			// already holds it before the constructor returns.
			setIChildOf.getChildSets().add(this);
		}
		if (assignments != null) {
			this.childAssignments.addAll(assignments);
		}
	}

    public MyLearningSet(String title, String id, List<MyLearningSet> sets, List<Assignment> assignments) {
        this.setId = id;
        this.title = title;
        if (sets != null) {
            this.childSets.addAll(sets);
        }
        if (assignments != null) {
            this.childAssignments.addAll(assignments);
        }
    }

	public boolean isGeneralSet() {
		return generalSet;
	}

    public String getSetId() { return setId; }

    public String getTitle() { return title; }

	public void changeTitle(String title) {
		this.title = title;
	}

	public ArrayList<MyLearningSet> getChildSets() {
        return childSets;
    }

    public ArrayList<Assignment> getChildAssignments() {
        return childAssignments;
    }

    public boolean isEmpty() {
        return childSets.isEmpty() && childAssignments.isEmpty();
    }


    /**
     * Creates an empty root set.
     *
     * @param context Used for getting the root title
     */
    public static MyLearningSet createEmptyRootSet(Context context) {
        return new MyLearningSet(context.getString(R.string.my_learning), ID_ROOT);
    }

    /**
     * Creates a root set holding the root sets of the response.
     */
    public static MyLearningSet fromRootResponse(Context context, MyLearningRootResponse rootResponse) {
        MyLearningSet rootSet = createEmptyRootSet(context);
        for (MyLearningSet childSet : rootResponse.rootSets) {
            rootSet.childSets.add(childSet);
        }
        return rootSet;
    }

	public void deleteAssignment(String assigmentId) {
		// Removes only the first assignment with this id. The break is needed, because n is fixed
		// before the loop and continuing after remove would index past the shortened list.
		for (int i = 0, n = childAssignments.size(); i < n; i++) {
			Assignment assignment = childAssignments.get(i);
			if (assignment.getAssignmentId().equals(assigmentId)) {
				childAssignments.remove(i);
				break;
			}
		}
	}

	/**
	 * Copies the progress of an asset to all assignments of this set holding that asset.
	 * @param latestAssetInfo asset id will be used
	 */
	public void updateAssignments(Asset latestAssetInfo) {
		// Updates every assignment whose asset id matches, not just the first, and copies only the
		// four position and progress fields.
		for (int i = 0, n = childAssignments.size(); i < n; i++) {
			Assignment assignment = childAssignments.get(i);
			if (assignment.getAsset().id.equals(latestAssetInfo.id)) {
				assignment.getAsset().lastPosition = latestAssetInfo.lastPosition;
				assignment.getAsset().lastPositionAudio = latestAssetInfo.lastPositionAudio;

				assignment.getAsset().percentComplete = latestAssetInfo.percentComplete;
				assignment.getAsset().percentCompleteAudio = latestAssetInfo.percentCompleteAudio;
			}
		}
	}

    /**
     * Returns true if matching asset exists in this set.
     */
    public boolean assetExists(String assetId) {
         for (int i = 0, n = childAssignments.size(); i < n; i++) {
            Assignment assignment = childAssignments.get(i);
            if (assignment.getAsset().id.equals(assetId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a set of BinId's belonging to the assets in this set.
     */
    public List<BinId> getBinIds(boolean showNonMobileContent) {
        // BinId.ALL always comes first, followed by each other bin once, in first-seen order,
        // taken from entitled assets that are supported on this platform or allowed by
        // showNonMobileContent. For example, entitled and supported assets in bins X, X and Y give
        // [ALL, X, Y].
        List<BinId> binIds;
        if (childAssignments.isEmpty()) {
            // Collections.singletonList cannot be changed, unlike the list built in the other
            // branch, so callers must not add to the result.
            binIds = Collections.singletonList(BinId.ALL);
        } else {
            binIds = new ArrayList<BinId>(BinId.values().length);
            binIds.add(BinId.ALL);

            for (Assignment assignment : childAssignments) {
                if (assignment.getAsset().entitledContent) {
                    if (assignment.getAsset().supportedOnThisPlatform || showNonMobileContent) {
                        BinId binId = BinId.from(assignment.getAsset().binId);
                        if (!binIds.contains(binId)) {
                            binIds.add(binId);
                        }
                    }
                }
            }
        }
        return binIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in the Parcel constructor. generalSet travels as a byte,
        // 1 or 0.
        dest.writeString(this.setId);
        dest.writeString(this.title);
        dest.writeTypedList(childSets);
        dest.writeTypedList(childAssignments);
        dest.writeByte((byte) (generalSet ? 1 : 0));
    }

    private MyLearningSet(Parcel in) {
        this.setId = in.readString();
        this.title = in.readString();
        childSets = new ArrayList<MyLearningSet>();
        // Child sets are rebuilt recursively through this class's CREATOR, so the whole folder
        // subtree is restored.
        in.readTypedList(childSets, MyLearningSet.CREATOR);
        childAssignments = new ArrayList<Assignment>();
        in.readTypedList(childAssignments, Assignment.CREATOR);
        this.generalSet = in.readByte() != 0;
    }
}
