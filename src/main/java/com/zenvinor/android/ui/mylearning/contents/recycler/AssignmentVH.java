/*
 * Binds assignment rows: the item view is cast once to AssignmentView, so it must be created as
 * one, and each bind passes that view the assignment plus the set fixed at construction.
 */
package com.zenvinor.android.ui.mylearning.contents.recycler;

import android.view.View;

import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.mylearning.contents.AssignmentView;

public class AssignmentVH extends BaseViewHolder<Assignment> {

    AssignmentView view;
    MyLearningSet parentSet;

    public AssignmentVH(View itemView, MyLearningSet parentSet) {
        super(itemView);
        this.parentSet = parentSet;
        view = (AssignmentView)itemView;
    }

    @Override
    public void setContent(Assignment data) {
        view.setContent(data, parentSet);
    }
}
