/*
 * Shows the learning set title, the assignment's due date and its notes for one assignment. The
 * due date is cut down by splitting its text rather than parsing it, and a static flag on
 * HomeFragment decides which notes appear and in which view.
 */
package com.zenvinor.android.ui.common.overview.recycler.viewholders;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.holdr.Holdr_ViewMyLearningOverview;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.home.home.HomeFragment;

import java.text.SimpleDateFormat;

public class MyLearningViewHolder extends BaseViewHolder<Pair<MyLearningSet, Assignment>> {
    private Holdr_ViewMyLearningOverview  mHoldr;
    private SimpleDateFormat              mInputFormat;
    private SimpleDateFormat              mOutputFormat;

    public MyLearningViewHolder(View itemView) {
        super(itemView);
        mHoldr = new Holdr_ViewMyLearningOverview(itemView);
        mInputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        mOutputFormat = new SimpleDateFormat("E, MMM d, yyyy");
    }

    @Override
    public void setContent(Pair<MyLearningSet, Assignment> data) {
        MyLearningSet set = data.first;
        Assignment assignment = data.second;
        Context context = itemView.getContext();
        mHoldr.set.setText(context.getString(R.string.set, set.getTitle()));

        if (!TextUtils.isEmpty(assignment.getDueDate())) {
            mHoldr.due.setVisibility(View.VISIBLE);
            try {
                // Keep month, day and year from a "EEE MMM dd HH:mm:ss zzz yyyy" date
                String[] splited=assignment.getDueDate().split(" ");
                // Needs at least six space-separated tokens; a shorter string throws
                // ArrayIndexOutOfBoundsException, which the catch turns into a hidden due line.
                // The day keeps its two digits as written, e.g. "04".
                String outDate=splited[1]+" "+splited[2]+", "+splited[5];
                mHoldr.due.setText(context.getString(R.string.due_date, outDate));
            } catch (Exception e) {
                e.printStackTrace();
                mHoldr.due.setVisibility(View.GONE);
            }
        } else {
            mHoldr.due.setVisibility(View.GONE);
        }

        // Outside My Learning, personal notes go in the notes view and assignment notes in the
        // admin notes view; from My Learning the assignment notes take the notes view instead.
        // Each view is hidden when its text is null or empty.
        if (!HomeFragment.isFromMyLearning) {
            if (!TextUtils.isEmpty(assignment.getPersonalNotes())) {
                mHoldr.notes.setVisibility(View.VISIBLE);
                mHoldr.notes.setText(context.getString(R.string.note, assignment.getPersonalNotes()));
            } else {
                mHoldr.notes.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(assignment.getNotes())) {
                mHoldr.adminnotes.setVisibility(View.VISIBLE);
                mHoldr.adminnotes.setText(context.getString(R.string.assignment_notes, assignment.getNotes()));
            } else {
                mHoldr.adminnotes.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(assignment.getNotes())) {
                mHoldr.notes.setVisibility(View.VISIBLE);
                mHoldr.notes.setText(context.getString(R.string.note, assignment.getNotes()));
            } else {
                mHoldr.notes.setVisibility(View.GONE);
            }
        }
    }
}
