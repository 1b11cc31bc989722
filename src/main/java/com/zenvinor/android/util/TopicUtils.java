package com.zenvinor.android.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.topic.TopicColumns;
import com.zenvinor.android.persistence.provider.topic.TopicContentValues;
import com.zenvinor.android.persistence.provider.topic.TopicCursor;
import com.zenvinor.android.persistence.provider.topic.TopicSelection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Utility class providing base methods for manipulating topics. */
public class TopicUtils {
    /** SimpleDateFormat object for topic modified dates */
    public static final SimpleDateFormat TOPIC_MODIFIED_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS", Locale.getDefault());

    /**
     * Returns the curriculum path associated with the given topic as shown in the
     * application hierarchy.
     *
     * @param datastore Current datastore
     * @param topic Topic for which to acquire curriculum path
     * @return Curriculum path for the topic, or topic's display name if no hierarchy is saved
     */
    public static String getCurriculumPath(Datastore datastore, Topic topic) {
        HierarchicalTopic topicHierarchy = datastore.getTopicHierarchy();

        // Without a saved hierarchy the display name stands in for the path, so callers always get
        // a label.
        if(topicHierarchy != null) {
            return topicHierarchy.getCurriculumPath(topic.id);
        }
        else {
            return topic.displayName;
        }
    }

    /**
     * Searches the current topic hierarchy and examines the given list of home topics
     * for topics that are no longer available.  Those topics are saved to the
     * datastore as flagged topics.
     *
     * @param homeTopics List of home topics to check for availability against
     *                   the current knowledge base hierarchy
     * @param datastore Datastore (assumed initialized and ready for use)
     */
    public static void flagTopicsAsUnavailable(List<Topic> homeTopics, Datastore datastore) {
        HierarchicalTopic savedTree = datastore.getTopicHierarchy();
        List<Topic> topics = new ArrayList<>();

        // look through all home topics to verify they still exist in the hierarchy
        for(Topic homeTopic : homeTopics) {
            // A topic is flagged only when its ID has no match anywhere in the hierarchy. A match
            // under any folder counts as available.
            List<HierarchicalTopic> result = savedTree.searchHierarchyById(homeTopic.id);

            if(result.isEmpty()) {
                topics.add(homeTopic);
            }
        }

        // now save all flagged topics
        datastore.saveFlaggedTopics(topics);
    }

    /**
     * Saves all topics in the given list into the local database.  Content values
     * of the old topic data are cleared in the process.
     *
     * @param resolver Cached content resolver
     * @param datastore Zenvinor datastore (assumed initialized and ready for use)
     * @param topics List of topics to save locally
     */
    public static void saveTopics(ContentResolver resolver, Datastore datastore, List<Topic> topics) {
        // Push topic tags are replaced before the table is rewritten, so they follow the new list
        // even if the database writes below fail.
        PushUtils.syncTopicTags(topics, datastore);

        // first remove all existing content values in the table
        resolver.delete(TopicColumns.CONTENT_URI, null, null);

        // now build the content values
        ContentValues[] cvArray = new ContentValues[topics.size()];
        // One ContentValues is built per topic, in list order. An empty list deletes every row and
        // inserts none.
        for(int i = 0; i < topics.size(); ++i) {
            Topic topic = topics.get(i);
            cvArray[i] = topic.toContentValues();
        }
        resolver.bulkInsert(TopicColumns.CONTENT_URI, cvArray);
    }

    /**
     * Returns whether the given topic, in its content language, is saved in the
     * local database.
     */
    public static boolean isSavedTopic(Context context, Topic topic) {
        TopicSelection selection = new TopicSelection();
        selection.topicid(topic.id);
        // A topic counts as saved only when both ID and content language match. The same ID in
        // another language is a separate row.
        selection.and().contentlanguage(topic.contentLanguage);
        // Only the row count is used, so the sort order has no effect on the result.
        TopicCursor cursor = new TopicCursor(context.getContentResolver().query(TopicColumns.CONTENT_URI, TopicColumns.ALL_COLUMNS, selection.sel(), selection.args(), "topic._id"));
        boolean isSaved = cursor.getCount() > 0;
        cursor.close();

        return isSaved;
    }

    /**
     * Inserts a topic into the database.
     *
     * @param resolver Cached content resolver
     * @param datastore Datastore (assumed initialized and ready for use)
     * @param topic Topic to insert
     */
    public static void insertTopic(ContentResolver resolver, Datastore datastore, Topic topic) {
        // The push tag is added before the row is inserted, and only if the hierarchy contains the
        // topic's ID.
        PushUtils.addTopicTag(topic, datastore);

        // add topic to local database
        TopicContentValues cv = new TopicContentValues();
        cv.putTopicid(topic.id);
        cv.putTopicorder(topic.order);
        cv.putDisplayname(topic.displayName);
        cv.putSorttype(topic.sortType);
        cv.putContentlanguage(topic.contentLanguage);
        cv.insert(resolver);
    }

    /**
     * Removes a topic from the database.  The removed topic is permanently lost.
     *
     * @param resolver Cached content resolver
     * @param datastore Datastore (assumed initialized and ready for use)
     * @param topic Topic to remove
     */
    public static void removeTopic(ContentResolver resolver, Datastore datastore, Topic topic) {
        PushUtils.removeTopicTag(topic, datastore);
        // Deletes only the row with this ID and content language, the same pair isSavedTopic
        // checks.
        TopicSelection selection = new TopicSelection().topicid(topic.id);
        selection.and().contentlanguage(topic.contentLanguage);
        resolver.delete(TopicColumns.CONTENT_URI, selection.sel(), selection.args());
    }
}
