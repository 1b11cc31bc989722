package com.zenvinor.android.util;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.urbanairship.UAirship;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Static utility methods for managing Urban Airship tags.  Each tag is made of
 * a prefix naming its kind (topic, language, entitlement, company) followed by
 * its value.
 */
public class PushUtils {
    /**
     * Adds a topic to the user's list of UA subscriptions.
     * <p/>
     * Note: Topics are unique by ID, so multiple topic IDs are possible for the
     * same topic name. Here, only the first found topic is accepted.
     *
     * @param topic Topic to add to subscriptions
     * @param datastore Datastore (assumed initialized and ready for use)
     */
    public static void addTopicTag(Topic topic, Datastore datastore) {
        // Without a saved hierarchy a topic ID cannot be mapped to a folder path, so the method
        // returns and the push tags are left unchanged.
        HierarchicalTopic topicHierarchy = datastore.getTopicHierarchy();
        if(topicHierarchy == null) {
            return;
        }
        // Only the first match is used. When the same ID sits under several folders, only the
        // first folder path becomes a tag.
        List<HierarchicalTopic> topicMatches = topicHierarchy.searchHierarchyById(topic.id);
        // Tags are changed by reading the whole set, editing it and passing it back to setTags.
        // Tags with other prefixes pass through unchanged.
        Set<String> tags = UAirship.shared().getPushManager().getTags();

        // add the topic's tag.  The tag will consist of the topic prefix along with
        // the actual topic folder path, with spaces left intact.
        if(!topicMatches.isEmpty()) {
            // Example: a folder path "Sales Basics" gives the tag "Interest_Sales Basics". Adding
            // a tag that is already present leaves the set as it was.
            tags.add(TOPIC_PREFIX + topicMatches.get(0).getFolderPath());
        }

        // The set is written back even when no match was found; it then holds the same tags as
        // before.
        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * Removes a topic from the user's list of UA subscriptions.
     *
     * @param topic Topic to remove
     * @param datastore Datastore (assumed initialized and ready for use)
     */
    public static void removeTopicTag(Topic topic, Datastore datastore) {
        HierarchicalTopic topicHierarchy = datastore.getTopicHierarchy();
        if(topicHierarchy == null) {
            return;
        }

        List<HierarchicalTopic> topicMatches = topicHierarchy.searchHierarchyById(topic.id);
        Set<String> tags = UAirship.shared().getPushManager().getTags();

        // remove the topic's tag.  The tag consists of the topic prefix along with
        // the actual topic folder path, with spaces left intact.
        if(!topicMatches.isEmpty()) {
            // Removing a tag that is not in the set does nothing, so an unknown topic leaves the
            // tags as they were.
            tags.remove(TOPIC_PREFIX + topicMatches.get(0).getFolderPath());
        }

        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * Clears previously selected topic tags from UA, then bulk adds the
     * topics passed in.
     *
     * @param topics List of topics to become the basis for topic tags
     * @param datastore Datastore (assumed initialized and ready for use)
     */
    public static void syncTopicTags(List<Topic> topics, Datastore datastore) {
        HierarchicalTopic topicHierarchy = datastore.getTopicHierarchy();
        if(topicHierarchy == null) {
            return;
        }

        Set<String> tags = UAirship.shared().getPushManager().getTags();

        // first remove all tags beginning with the topic prefix (Interest_)
        Iterator<String> itr = tags.iterator();
        // Clearing every topic tag first makes the result exactly the tags for the supplied list.
        // An empty list leaves no topic tags at all.
        while(itr.hasNext()) {
            String nextTag = itr.next();
            if(nextTag.startsWith(TOPIC_PREFIX)) {
                itr.remove();
            }
        }

        // now add all of the topic tags in the supplied topics list
        for(Topic nextTopic : topics) {
            // Topics with no match in the hierarchy get no tag. Two topics with the same folder
            // path collapse into one tag because tags are a set.
            List<HierarchicalTopic> topicMatches = topicHierarchy.searchHierarchyById(nextTopic.id);

            // add the topic's tag.  The tag will consist of the topic prefix along with
            // the actual topic folder path, with spaces left intact.
            if(!topicMatches.isEmpty()) {
                tags.add(TOPIC_PREFIX + topicMatches.get(0).getFolderPath());
            }
        }

        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * Converts the language code supplied to a proper UA tag and adds it to the
     * list of UA subscriptions.
     *
     * Will remove all previous contentlanguage tags before adding the new one.
     *
     * @param contentLanguageCode Content language code
     */
    public static void setContentLanguageTag(String contentLanguageCode) {
        Set<String> tags = UAirship.shared().getPushManager().getTags();

        // first remove all contentlanguage tags
        Iterator<String> itr = tags.iterator();
        while(itr.hasNext()) {
            String nextTag = itr.next();
            if(nextTag.startsWith(LANGUAGE_PREFIX)) {
                itr.remove();
            }
        }

        // At most one language tag remains, since older ones were removed above. A null code gives
        // the tag "Language_null".
        tags.add(LANGUAGE_PREFIX + contentLanguageCode);

        // update set
        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * Clears all entitlement tags from the user's list of remote push channels,
     * then adds a tag for each of the supplied entitlements.
     *
     * @param entitlementTags Updated list of entitlement tag names
     */
    public static void syncEntitlementTags(List<String> entitlementTags) {
        Set<String> tags = UAirship.shared().getPushManager().getTags();

        // first remove all entitlement tags, any pre-existing in the list supplied will
        // be added later
        Iterator<String> itr = tags.iterator();
        while(itr.hasNext()) {
            String nextTag = itr.next();
            if(nextTag.startsWith(ENTITLEMENT_PREFIX)) {
                itr.remove();
            }
        }

        for(String nextEntitlement : entitlementTags) {
            // Callers pass bare names and the prefix is added here. For example "Video" becomes
            // "Entitlement_Video"; duplicate names give one tag.
            tags.add(ENTITLEMENT_PREFIX + nextEntitlement);
        }

        // update tags with the new set
        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * Converts the company ID supplied to a proper UA tag for inclusion in UA's
     * internal tag list, replacing any previous company tag.
     *
     * @param companyId Current company ID to be used in tag
     */
    public static void setCompanyTag(String companyId) {
        Set<String> tags = UAirship.shared().getPushManager().getTags();

        // first remove all company tags
        Iterator<String> itr = tags.iterator();
        while(itr.hasNext()) {
            String nextTag = itr.next();
            if(nextTag.startsWith(COMPANY_PREFIX)) {
                itr.remove();
            }
        }

        // At most one company tag remains after this. A null ID gives the tag "Company_null".
        tags.add(COMPANY_PREFIX + companyId);

        // update tag set
        UAirship.shared().getPushManager().setTags(tags);
    }

    /**
     * Returns whether or not push notifications are enabled.
     *
     * @return True if push is enabled, false otherwise
     */
    public static boolean isPushEnabled() {
        return UAirship.shared().getPushManager().isPushEnabled();
    }

    /**
     * Toggles the enabled status of push notifications.
     *
     * @param pushEnable True to enable push, false to disable it
     */
    public static void setPushEnabled(boolean pushEnable) {
        UAirship.shared().getPushManager().setPushEnabled(pushEnable);
    }

    /** Clears all tags currently in use */
    public static void clearTags() {
        // An empty set replaces every tag of all four kinds, along with any tag that has no
        // prefix.
        Set<String> tags = new HashSet<String>();
        UAirship.shared().getPushManager().setTags(tags);
    }

    // tag prefixes
    public static String TOPIC_PREFIX = "Interest_";
    /**
     * The sync methods match these prefixes with startsWith. If one prefix began with another,
     * clearing one kind would also drop the other.
     */
    public static String LANGUAGE_PREFIX = "Language_";
    public static String ENTITLEMENT_PREFIX = "Entitlement_";
    public static String COMPANY_PREFIX = "Company_";
}
