/*
 * Holds the root learning sets and a flag, and finds the general set among them. rootSets starts
 * as an empty list, so if no sets are added getGeneralSet returns null.
 */
package com.zenvinor.android.api.response;

import android.support.annotation.Nullable;

import com.zenvinor.android.api.model.MyLearningSet;

import java.util.ArrayList;

public class MyLearningRootResponse {

    public boolean tPLMS;
    public ArrayList<MyLearningSet> rootSets = new ArrayList<>();

    public MyLearningRootResponse() { }

    /**
     * Returns the first set whose isGeneralSet is true, stopping at that match, or null if no set
     * matches.
     */
    @Nullable
    public MyLearningSet getGeneralSet() {
        MyLearningSet generalSet = null;

        int size = rootSets.size();

        for (int i=0; i<size; i++) {
            MyLearningSet set = rootSets.get(i);
            if (set.isGeneralSet()) {
                generalSet = set;
                break;
            }
        }

        return generalSet;
    }
}
