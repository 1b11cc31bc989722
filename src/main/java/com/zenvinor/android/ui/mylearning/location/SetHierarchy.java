package com.zenvinor.android.ui.mylearning.location;

import android.support.annotation.Nullable;

import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationViewModel;
import com.zenvinor.android.ui.mylearning.location.recycler.ChangeSetLocationViewType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A model of the hierarchy of Sets
 */
public class SetHierarchy {

    private MyLearningSet rootNode;
    private boolean offline;
    private int editMode;



    /**
     * Creates a copy of the {@link SetHierarchy} provided. The copy maintains different references but will produce
     * an equivalent hierarchy.
     *
     * @param hierarchyToCopy {@link SetHierarchy} to be copied
     */
    public SetHierarchy(SetHierarchy hierarchyToCopy) {
        // The copy always starts un-pruned, so pruneToOffline still works on it even if the source
        // was already pruned.
        this.editMode = hierarchyToCopy.editMode;
        this.offline = false;
        MyLearningSet rootNodeCopy = new MyLearningSet(hierarchyToCopy.rootNode);
        this.rootNode = rootNodeCopy;
        copyHierarchy(hierarchyToCopy.rootNode, rootNode);
    }

    /**
     * Copies child sets depth-first, in the source's order, so the copy lists children in the same
     * order.
     */
    private void copyHierarchy(MyLearningSet node, MyLearningSet nodeCopy) {
        for (MyLearningSet child : node.getChildSets()) {
            MyLearningSet childCopy = new MyLearningSet(child);
            nodeCopy.getChildSets().add(childCopy);
            copyHierarchy(child, childCopy);
        }
    }

    /**
     * Constructor for {@link SetHierarchy}. Takes in a root node to use as the base of the hierarchy and an
     * editMode (see {@link ChangeMyLearningLocationFragment}) to use in setting available destinations for assignments/sets.
     *
     * @param rootNode {@link MyLearningSet} to set as the root of the hierarchy.
     * @param editMode An int value corresponding to the types of modifications being attempted.
     */
    public SetHierarchy(MyLearningSet rootNode, int editMode) {
        // The given tree is used as is. addAssignment, the deletes and pruneToOffline change it in
        // place.
        this.rootNode = rootNode;
        this.editMode = editMode;
        offline = false;
    }

    public MyLearningSet getRootNode() {
        return rootNode;
    }

    /**
     * Provides all assignments under the set sent in and it's subsets.
     *
     * @param setId {@link String} Set id to use as the top of the hierarchy
     * @return A {@link List<Assignment>} of assignments under the target set and it's subset hierarchy
     */
    public List<Assignment> getAllChildAssignmentsOfSetAndSubsets(String setId) {
        List<Assignment> assignments = new ArrayList<>();

        MyLearningSet topSet = getSetById(setId);
        if (topSet != null) {
            addAllChildAssignmentsOfSetAndSubsets(topSet, assignments);
        }

        return assignments;
    }

    private void addAllChildAssignmentsOfSetAndSubsets(MyLearningSet node, List<Assignment> results) {
        results.addAll(node.getChildAssignments());
        for (MyLearningSet childNode : node.getChildSets()) {
            addAllChildAssignmentsOfSetAndSubsets(childNode, results);
        }
    }

    /**
     * Determines how many times an asset appears in the current set hierarchy.
     *
     * @param assetId AssetId used to search the hierarchy
     * @return The number of times the asset appears in the hierarchy.
     */
    public int getInstancesOfAsset(String assetId) {
        return getInstancesOfAsset(assetId, rootNode, 0);
    }

    /**
     * The running count is threaded through the recursion, and every matching assignment counts.
     * Example: the asset twice under the root and once in a child gives 3.
     */
    private int getInstancesOfAsset(String assetId, MyLearningSet node, int count) {
        for (Assignment assignment : node.getChildAssignments()) {
            if (assignment.getAsset().id.equals(assetId))
                count++;
        }
        for (MyLearningSet childNode : node.getChildSets())
            count = getInstancesOfAsset(assetId, childNode, count);
        return count;
    }

    /**
     * Checks to see if the target asset exists in a set.
     *
     * @param assetId Asset id to search for.
     * @param setId   Set id used to identify the set.
     * @return Boolean if the asset exists in the target set or not.
     */
    public boolean assetExistsInSet(String assetId, String setId) {
        MyLearningSet set = getSetById(setId);
        return set != null && set.assetExists(assetId);
    }

    /**
     * Adds an assignment to a set without commiting the changes to it's real counterpart. This is for local modifications.
     *
     * @param assignment Assignment to add to the set. Can be a newly created assignment or a copy of an existing one.
     * @param setId      {@link String} identifying the set to recieve the assignment.
     */
    public void addAssignment(Assignment assignment, String setId) {
        MyLearningSet set = getSetById(setId);
        if (set != null)
            set.getChildAssignments().add(assignment);
    }

    /**
     * Removes a set from the hierarchy without changing it's real counterpart. This is for local changes.
     *
     * @param setId {@link String} to identify the target set
     * @return <b>true</b> if a set has been removed and <b>false</b> if it could not be found.
     */
    public boolean deleteSet(String setId) {
        return deleteSet(rootNode, setId);
    }

    /**
     * Checks direct children before recursing and removes only the first match. Removal goes
     * through the iterator so the loop does not fail on a changed list. The root itself is never
     * matched.
     */
    private boolean deleteSet(MyLearningSet node, String setId) {

        for (Iterator<MyLearningSet> iterator = node.getChildSets().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getSetId().equals(setId)) {
                iterator.remove();
                return true;
            }
        }

        for (MyLearningSet childNode : node.getChildSets()) {
            if (deleteSet(childNode, setId))
                return true;
        }

        return false;
    }

    /**
     * Removes an assignment from the hierarchy without changing it's real counterpart. This is for local changes.
     *
     * @param assignmentId {@link String} to identify the target assignment
     * @return <b>true</b> if an assignment has been removed and <b>false</b> if it could not be found.
     */
    public boolean deleteAssignment(String assignmentId) {
        return deleteAssignment(rootNode, assignmentId);
    }

    /**
     * Same search order as deleteSet. Only the first assignment with the id is removed.
     */
    private boolean deleteAssignment(MyLearningSet node, String assignmentId) {

        for (Iterator<Assignment> iterator = node.getChildAssignments().iterator(); iterator.hasNext(); ) {
            if (iterator.next().getAssignmentId().equals(assignmentId)) {
                iterator.remove();
                return true;
            }
        }

        for (MyLearningSet childNode : node.getChildSets()) {
            if (deleteAssignment(childNode, assignmentId))
                return true;
        }

        return false;
    }

    /**
     * Take in a set id and return its corresponding set within the hierarchy.
     *
     * @param setId {@link String} identifying the desired set.
     * @return {@link MyLearningSet} if found otherwise null.
     */
    @Nullable
    public MyLearningSet getSetById(String setId) {
        // The root is compared first. Then children are searched depth-first in list order, and
        // the first match wins.
        return rootNode.getSetId().equals(setId) ? rootNode : getSetById(setId, rootNode);
    }

    @Nullable
    private MyLearningSet getSetById(String setId, MyLearningSet setToSearch) {
        List<MyLearningSet> childSets = setToSearch.getChildSets();
        int count = childSets.size();
        MyLearningSet searchedSet;
        for (int i = 0; i < count; i++) {
            searchedSet = childSets.get(i);

            if (searchedSet.getSetId().equals(setId))
                return searchedSet;

            searchedSet = getSetById(setId, searchedSet);
            if (searchedSet != null)
                return searchedSet;
        }

        return null;
    }

    /**
     * Returns the height of the target's subtree, or -1 if the target is absent. A set with no
     * children gives 0; a child with its own child gives 2.
     */
    public int getRelativeDepthOfTargetSet(String targetSetId) {
        return getRelativeDepthOfTargetSet(rootNode, targetSetId, 0);
    }

    private int getRelativeDepthOfTargetSet(MyLearningSet node, String targetSetId, int depth) {
        int relativeDepth = -1; //-1 means that the target set has not yet been found

        // The null check skips any node without an id instead of comparing it.
        if (node.getSetId() != null && node.getSetId().equals(targetSetId)) {
            relativeDepth = getMaxDepth(node, 0);
        } else {
            List<MyLearningSet> children = node.getChildSets();
            Iterator<MyLearningSet> iterator = children.iterator();

            // Stops at the first child subtree that finds the target.
            while(iterator.hasNext() && relativeDepth == -1) {
                MyLearningSet child = iterator.next();
                relativeDepth = getRelativeDepthOfTargetSet(child, targetSetId, depth + 1);
            }
        }

        return relativeDepth;
    }

    public int getMaxDepth() {
        return getMaxDepth(rootNode, 0);
    }

    /**
     * Counts edges below the start node. A root whose only chain is child then grandchild gives 2.
     */
    private int getMaxDepth(MyLearningSet node, int depth) {
        int max = depth;

        for (MyLearningSet child : node.getChildSets()) {
            max = Math.max(getMaxDepth(child, depth + 1), max);
        }

        return max;
    }

    /**
     * Creates the visual representation of the set hierarchy including disabled locations and interactive elements.
     *
     * @param targetSetId             {@link String} to identify the targeted set.
     * @param relativeDepthOfSet      An int representing the maximum height of the tree from the target set.
     * @param parentIdOfTargetSet     {@link String} to identify the targeted sets parent.
     * @return A {@link List<ChangeSetLocationViewModel>} of location entries
     */
    public List<ChangeSetLocationViewModel> getViewModels(String targetSetId, int relativeDepthOfSet, String parentIdOfTargetSet) {
        List<ChangeSetLocationViewModel> models = new ArrayList<>();
        createViewModelsFromHierarchy(rootNode, models, targetSetId, relativeDepthOfSet, parentIdOfTargetSet, 0, true);

        //If no sets contain the target set (likely because it is the root set), then arbitrarily select the first entry
        boolean isSetSelected = false;
        for (ChangeSetLocationViewModel model : models) {
            MyLearningSetLocationViewModel location = (MyLearningSetLocationViewModel) model.data;
            if (location.containsTarget)
                isSetSelected = true;
        }
        // Only reached when no row matched the target's parent, for example in the new-item modes
        // 0 and 2.
        if (!isSetSelected && !models.isEmpty())
            ((MyLearningSetLocationViewModel) models.get(0).data).containsTarget = true;

        //Let the last element know it is the last
        if (!models.isEmpty())
            ((MyLearningSetLocationViewModel) models.get(models.size()-1).data).isLast = true;

        return models;
    }

    /**
     * Prunes the set hierarchy to only items available offline. The restrictions are as follows:
     * <ul><li>Any set which has no children assets that of the available assets in the offline collection</li>
     * <li>Any set which has only child sets for which the condition in the above bullet holds true</li></ul>
     *
     * @param offlineAssetIds A {@link List<Asset Ids>} representing the Ids of the available assets in offline mode.
     */
    public void pruneToOffline(List<String> offlineAssetIds) {
        // Prunes only once per instance, and later calls do nothing even with other ids. A null
        // list counts as empty, which removes every assignment and child set under the root. The
        // root is kept.
        if (!offline) {
            offline = true;
            if (offlineAssetIds == null)
                offlineAssetIds = new ArrayList<>();
            pruneToOffline(new HashSet<>(offlineAssetIds), rootNode);
        }
    }

    /**
     * Post-order: each child is pruned before its parent decides whether to keep it. Returns true
     * if the node still holds an offline assignment directly or in any kept child.
     */
    private boolean pruneToOffline(Set<String> offlineAssetIds, MyLearningSet node) {


        boolean hasOfflineContent = false;

        for (Iterator<Assignment> iterator = node.getChildAssignments().iterator(); iterator.hasNext(); ) {
            Assignment assignment = iterator.next();
            if (offlineAssetIds.contains(assignment.getAsset().id)) {
                hasOfflineContent = true;
            } else {
                iterator.remove();
            }
        }


        for (Iterator<MyLearningSet> iterator = node.getChildSets().iterator(); iterator.hasNext(); ) {
            MyLearningSet childNode = iterator.next();
            boolean childHasOfflineContent = pruneToOffline(offlineAssetIds, childNode);
            if (!childHasOfflineContent)
                iterator.remove();

            // Acts as an OR: once any assignment or child has offline content, the result stays
            // true.
            if (hasOfflineContent || childHasOfflineContent)
                hasOfflineContent = true;
            else
                hasOfflineContent = false;
        }

        return hasOfflineContent;

    }

    private void createViewModelsFromHierarchy(MyLearningSet node, List<ChangeSetLocationViewModel> output, String targetSetId, int relativeDepthOfTargetSet, String parentSetIdOfTarget, int depth, boolean parentEnabled) {

        // Only the top call has depth 0, so the list is rebuilt from scratch on each call.
        if (depth == 0)
            //Clear viewmodels if we are starting a new tree
            output.clear();

        // A disabled set passes false to its children, so its whole subtree is disabled.
        // Preselection marks the target's current parent, and only when editing an existing item.
        boolean enabled = isEnabled(node, targetSetId, relativeDepthOfTargetSet, depth, parentEnabled);
        // edit modes 1 and 3 edit an existing set or assignment
        boolean containsTarget = (editMode == 1 || editMode == 3) &&
                node.getSetId().equals(parentSetIdOfTarget);

        // The root row is listed only when placing a set (modes 0 and 1). For assignments the root
        // is hidden, but its children are still walked, from depth 1.
        if (depth != MyLearningSetLocationViewModel.ROOT_DEPTH || editMode == 0 || editMode == 1) {
            output.add(new ChangeSetLocationViewModel(new MyLearningSetLocationViewModel(node.getTitle(), node.getSetId(), depth, containsTarget, enabled, node.isGeneralSet()), ChangeSetLocationViewType.LOCATION));
        }

        for (MyLearningSet child : node.getChildSets()) {
            createViewModelsFromHierarchy(child, output, targetSetId, relativeDepthOfTargetSet, parentSetIdOfTarget, depth + 1, enabled);
        }
    }

    private boolean isEnabled(MyLearningSet node, String targetSetId, int relativeDepthOfTargetSet, int depth, boolean parentEnabled) {

        // Nothing deeper than MAX_DEPTH is ever enabled, whatever the mode.
        if (!parentEnabled || depth > MyLearningSetLocationViewModel.MAX_DEPTH)
            return false;

        boolean enabled = false;

        switch (editMode) {
            // Assignments can go into any set up to MAX_DEPTH.
            case 2:
            case 3:
                enabled = true;
                break;
            case 1:
                boolean isTarget = targetSetId != null && targetSetId.equals(node.getSetId());
                // Moving a set under a node at depth d puts its deepest descendant at d + 1 +
                // height, so d + height < MAX_DEPTH keeps it within MAX_DEPTH. With height 1: d =
                // 1 is enabled, d = 2 is not. The set itself is disabled, and therefore its
                // subtree too.
                if (depth + relativeDepthOfTargetSet < MyLearningSetLocationViewModel.MAX_DEPTH && !isTarget)
                    enabled = true;
                else
                    enabled = false;
                break;
            case 0:
                // A new set lands one level below, so its parent must be shallower than MAX_DEPTH.
                // Any other mode stays disabled.
                enabled = depth < MyLearningSetLocationViewModel.MAX_DEPTH;
                break;
        }

        return enabled;
    }
}
