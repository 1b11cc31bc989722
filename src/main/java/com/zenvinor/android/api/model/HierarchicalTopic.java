/*
 * Models a tree of topics read from JSON through Gson's serialized names, where each node holds
 * its child topics, bins and flags. The traversal methods (count, getCurriculumPath, the string
 * and id searches, findTopicAndParent and getNewTopics) walk the tree depth first. Each of them
 * loops over the copy returned by getChildren and recurses into each child. Equality and hashing
 * use only the id. Parcelling keeps just displayName, id and children, so the other fields,
 * including selected, are lost after a round trip.
 */
package com.zenvinor.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenvinor.android.util.TopicUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A topic in a tree of topics, holding its child topics.
 */
public class HierarchicalTopic implements Parcelable {

    @SerializedName("DisplayName")
    private String displayName;

    @SerializedName("Id")
    private String id;

    @SerializedName("Children")
    private ArrayList<HierarchicalTopic> children;

    @SerializedName("ModifiedDate")
    private String modifiedDate;

    @SerializedName("Path")
    private String folderPath;

    @SerializedName("Onboarding")
    private boolean onboarding;

    @SerializedName("Bins")
    private ArrayList<BinId> bins;


    /**
     * This is local UI state. It is not written to the Parcel, so it comes back false on a topic
     * rebuilt from one.
     */
    private boolean selected = false;

    /**
     * Starting with an empty list lets isEmpty and every traversal run on a freshly built node
     * without a null check.
     */
    public HierarchicalTopic() {
        children = new ArrayList<HierarchicalTopic>();
    }

    /**
     * "Empty" here means having no child topics, regardless of the name or id this topic holds.
     */
    public boolean isEmpty() {
        return children.size() < 1;
    }

    public String getName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public boolean isOnboarding() {
        return onboarding;
    }

    /**
     * Needs bins to be set, as it is from JSON. A new list is returned, so adding to or removing
     * from it leaves this topic's bins unchanged.
     */
    public ArrayList<BinId> getBins() {
        return new ArrayList<BinId>(bins);
    }

    /**
     * Counts the topics beneath this one, stopping once the count exceeds limit
     * @param limit maximum number of results to check for
     * @return the count, or limit if it was exceeded
     */
    public int count(final int limit, boolean includeParentTopics) {
        return count(limit, 0, 0, includeParentTopics);
    }

    /**
     * count is the running total so far, and each child's subtree is counted on top of it, so a
     * child's return value already includes everything before it. For example, take
     * includeParentTopics false and a root whose single child A has two leaves. Inside A the first
     * leaf gives 1 + 0 = 1 and the second gives 1 + 1 = 2, and the root adds 0 for A, giving 2.
     * With includeParentTopics true the root adds 1 for A, giving 3.
     */
    private int count(final int limit, final int count, final int currentLevel, boolean includeParentTopics) {
        int limitFilledCount = count;
        for (final HierarchicalTopic topic : getChildren()) {
            // currentLevel == 0 means this is the root node. Its direct children are only
            // counted when includeParentTopics is set; deeper topics are always counted
            boolean shouldAddToCount = currentLevel > 0 || includeParentTopics;
            limitFilledCount = (shouldAddToCount ? 1 : 0) + topic.count(limit, limitFilledCount, currentLevel + 1, includeParentTopics);
            // Stops the walk once the running total passes limit. With limit 1 in the example
            // above, the root's sum reaches 1 + 1 = 2 when parent topics are included, so 1 is
            // returned.
            if (limitFilledCount > limit) {
                return limit;
            }
        }
        return limitFilledCount;
    }

    public void clearChildren() {
        this.children.clear();
    }

    /**
     * A fresh list is built on each call. The traversals loop over this copy, and changes to the
     * returned list never reach this topic.
     */
    public List<HierarchicalTopic> getChildren() {
        ArrayList<HierarchicalTopic> myChildren = new ArrayList<HierarchicalTopic>();
        myChildren.addAll(children);
        return myChildren;
    }

    /**
     * Only direct children flagged as onboarding are collected; deeper descendants are not
     * examined. The capacity is the child count, an upper bound on the result size.
     */
    public List<HierarchicalTopic> getOnboardingChildren() {
        ArrayList<HierarchicalTopic> onboardingChildren = new ArrayList<HierarchicalTopic>(children.size());

        for (HierarchicalTopic child : children) {
            if (child.isOnboarding()) {
                onboardingChildren.add(child);
            }
        }
        return onboardingChildren;
    }

    /**
     * Builds a path of display names joined by " - " down to the first topic, in depth-first
     * order, whose id contains topicId ignoring case. This node's own name is not included. For
     * example, a root with child Math, whose child Algebra has id "alg-1": for "ALG", Math does
     * not match, the recursion returns "Algebra", and Math's name is prefixed to give "Math -
     * Algebra". Returns an empty string when nothing matches.
     */
    public String getCurriculumPath(String topicId) {
        StringBuilder builder = new StringBuilder();
        for (HierarchicalTopic child : getChildren()) {
            String prefix = child.displayName;
            // This is a substring test, not equality, so "alg" also matches an id such as "alg-10"
            // if that topic is reached first.
            if (child.getId().toLowerCase().contains(topicId.toLowerCase())) {
                builder.append(prefix);
                break;
            }
            builder.append(child.getCurriculumPath(topicId));
            // A non-empty result means the match lies under this child, so its name is prefixed
            // and the search ends there.
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.insert(0, prefix + " - ");
                break;
            }
        }
        return builder.toString();
    }


    /**
     * Matches names as case-insensitive substrings and returns results in depth-first order. When
     * searchString is false, direct children are never added themselves, but matches at every
     * deeper level still are.
     */
    public List<HierarchicalTopic> searchHierarchyByString(String string, boolean searchString) {
        ArrayList<HierarchicalTopic> topics = new ArrayList<HierarchicalTopic>();

        for (HierarchicalTopic child : getChildren()) {
            if (child.getName().toLowerCase().contains(string.toLowerCase()) && searchString) {
                topics.add(child);
            }

            // get match, and all its sub search results
            child.searchSubHierarchyByString(string, topics);
        }
        return topics;
    }

    /**
     * Unlike the name search, this needs an exact id match (ignoring case) at every depth, and
     * every match is collected, including duplicates of the same id.
     */
    public List<HierarchicalTopic> searchHierarchyById(String id) {
        ArrayList<HierarchicalTopic> topics = new ArrayList<HierarchicalTopic>();

        for (HierarchicalTopic child : getChildren()) {
            if (child.getId().toLowerCase().equals(id.toLowerCase())) {
                topics.add(child);
            }

            // get match, and all its sub search results
            child.searchSubHierarchyById(id, topics);
        }
        return topics;
    }

    private List<HierarchicalTopic> searchSubHierarchyByString(String string, ArrayList<HierarchicalTopic> previousResults) {
        for (HierarchicalTopic child : getChildren()) {
            if (child.getName().toLowerCase().contains(string.toLowerCase())) {
                previousResults.add(child);
            }
            child.searchSubHierarchyByString(string, previousResults);
        }
        return previousResults;

    }

    /**
     *
     * @return The HierarchicalTopic, its parent, and the level-record
     */
    public List<Object> findTopicAndParent(String topicId) {
        return findTopicAndParent(topicId, 0);
    }
    /**
     * level is this node's depth, 0 for the starting node. A match returns [child, this node,
     * level + 1]. For example, with root, then A, then B, searching for B from the root returns
     * [B, A, 2]. Returns null when no descendant matches.
     */
    private List<Object> findTopicAndParent(String topicId, int level) {
        for (HierarchicalTopic child : getChildren()) {
            if (child.getId().toLowerCase().equals(topicId.toLowerCase())) {
                List<Object> objects = new ArrayList<Object>();
                objects.add(child);
                objects.add(this);
                objects.add(level+1);
                return objects;
            }

            // get match, and all its sub search results
            List<Object> found = child.findTopicAndParent(topicId, level+1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<HierarchicalTopic> searchSubHierarchyById(String id, ArrayList<HierarchicalTopic> previousResults) {
        for (HierarchicalTopic child : getChildren()) {
            if (child.getId().toLowerCase().equals(id.toLowerCase())) {
                previousResults.add(child);
            }
            child.searchSubHierarchyById(id, previousResults);
        }
        return previousResults;

    }

    public List<Topic> getNewTopics(String lang) {
        // One Calendar is reused for each parsed date.
        Calendar oneWeekAgo = Calendar.getInstance();
        Calendar lastModifiedDate = Calendar.getInstance();
        List<Topic> topics = new ArrayList<Topic>(10);
        // A topic counts as new only if its modified date is strictly after this moment seven days
        // ago.
        oneWeekAgo.add(Calendar.DAY_OF_MONTH, -7);

        for (final HierarchicalTopic rawTopic : getChildren()) {
            try {
                lastModifiedDate.setTime(TopicUtils.TOPIC_MODIFIED_DATE_FORMAT.parse(rawTopic.getModifiedDate()));
                if (lastModifiedDate.after(oneWeekAgo)) {
                    topics.add(rawTopic.toTopic(lang));
                }
            } catch (ParseException e) {
                // Not a date, so check the level below.
            } finally {
                // Because this is in finally, it runs whether or not the date parsed, so every
                // descendant is checked no matter what its parent's date was.
                topics.addAll(rawTopic.getNewTopics(lang));
            }
        }
        return topics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only ids are compared, so topics with the same id but different names or children are equal,
     * which matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof HierarchicalTopic) {
            return ((HierarchicalTopic) o).getId().equals(this.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these three fields travel, and the order must match the reads in the Parcel
        // constructor.
        dest.writeString(this.displayName);
        dest.writeString(this.id);
        dest.writeTypedList(children);
    }


    /**
     * For Parcelable purposes
     */
    private HierarchicalTopic(Parcel in) {
        displayName = in.readString();
        id = in.readString();
        // Children are rebuilt recursively through this class's own CREATOR, so the whole subtree
        // survives a round trip.
        children = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<HierarchicalTopic> CREATOR
            = new Parcelable.Creator<HierarchicalTopic>() {
        @Override
        public HierarchicalTopic createFromParcel(Parcel in) {
            return new HierarchicalTopic(in);
        }

        @Override
        public HierarchicalTopic[] newArray(int size) {
            return new HierarchicalTopic[size];
        }
    };


    /**
     * Converts a HierarchicalTopic object to a Topic object. This
     * is an alternate way to represent a topic/folder.
     * 
     * @param lang the content language of the topic
     * @return the Topic object
     */
    public Topic toTopic(String lang) {
        // Children are not carried over. Every converted topic gets the same order "0" and the
        // same sort type.
        Topic topic = new Topic();
        topic.displayName = displayName;
        topic.id = id;
        topic.contentLanguage = lang;
        topic.order = Integer.toString(0);
        topic.sortType = "rapi_recommended";

        return topic;
    }
}
