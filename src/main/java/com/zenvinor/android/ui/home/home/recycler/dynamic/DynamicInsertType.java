/*
 * Lists the four kinds of topic card a home-screen insert can show.
 */
package com.zenvinor.android.ui.home.home.recycler.dynamic;

public enum DynamicInsertType {
    RECOMMENDED_TOPIC, NEW_TOPIC, ONLY_TOPIC, REMOVED_TOPIC
}
