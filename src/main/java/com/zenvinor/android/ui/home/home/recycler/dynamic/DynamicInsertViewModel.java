/*
 * Plain holder pairing a card type with the topic it shows.
 */
package com.zenvinor.android.ui.home.home.recycler.dynamic;

import com.zenvinor.android.api.model.Topic;

public class DynamicInsertViewModel {
    public DynamicInsertType type;
    public Topic topic;
}
