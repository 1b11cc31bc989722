/*
 * Builds an outgoing description of a topic with its sort type, order and content language. The
 * description comes either from a HierarchicalTopic plus explicitly chosen settings, or from an
 * existing Topic.
 */
package com.zenvinor.android.api.post;

import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;

public class TopicPost {

    private String id;
    private String displayName;
    private String sortType;
    private String order;
    private String contentLanguage;

    public TopicPost(HierarchicalTopic topic, String sortType, String order, String contentLanguage) {
        this.id = topic.getId();
        this.displayName = topic.getName();
        this.sortType = sortType;
        this.order = order;
        this.contentLanguage = contentLanguage;
    }

    /**
     * Copies sortType and order from the topic, but takes contentLanguage from the argument rather
     * than from topic.contentLanguage.
     */
    public TopicPost(Topic topic, String contentLanguage) {
        this.id = topic.id;
        this.displayName = topic.displayName;
        this.sortType = topic.sortType;
        this.order = topic.order;
        this.contentLanguage = contentLanguage;
    }
}
