/*
 * Holders pass through three stages: animateAdd or animateRemove queues them, runPendingAnimations
 * hands them to the subclass and marks them started, and dispatchFinishedWhenDone reports each
 * started holder once the subclass has dropped it from its active list. endAnimation can pull a
 * holder out of any stage, and dispatchAnimationsFinished is sent only when all six lists are
 * empty.
 */
package com.zenvinor.android.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Item animator that leaves the add and remove animations to subclasses. Adds and removals are
 * queued and started in {@link #runPendingAnimations()}; a subclass keeps each holder in
 * {@link #mAddAnimations} or {@link #mRemoveAnimations} while its animation runs and calls
 * {@link #dispatchFinishedWhenDone()} when it ends. Moves and changes are not animated.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {
    protected RecyclerView mRecyclerView;

    /**
     * Queued by animateRemove and animateAdd, and emptied by runPendingAnimations.
     */
    private final List<ViewHolder> mPendingRemovals = new ArrayList<>();
    private final List<ViewHolder> mPendingAdditions = new ArrayList<>();

    /**
     * A subclass removes a holder from these when its animation ends, and dispatchFinishedWhenDone
     * checks for that removal before it reports the holder finished.
     */
    protected List<ViewHolder> mAddAnimations = new ArrayList<>();
    protected List<ViewHolder> mRemoveAnimations = new ArrayList<>();

    /** Holders whose animation was started and whose end has not been dispatched yet. */
    private final List<ViewHolder> mStartedAdditions = new ArrayList<>();
    private final List<ViewHolder> mStartedRemovals = new ArrayList<>();

    public BaseItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Puts a new item's view where its add animation starts.
     */
    protected abstract void prepareAnimateAdd(ViewHolder holder);

    protected abstract void animateAddImpl(ViewHolder holder);

    protected abstract void animateRemoveImpl(ViewHolder holder);

    @Override
    public boolean animateRemove(ViewHolder holder) {
        // Any earlier animation on the holder is ended and reported first, so the holder is queued
        // only once.
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(ViewHolder holder) {
        endAnimation(holder);
        // The start position is applied when the add is queued, but the animation itself waits for
        // runPendingAnimations.
        prepareAnimateAdd(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Returning false tells RecyclerView that no runPendingAnimations call is needed for this
        // move, which is reported finished at once.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // The new holder is reported only when it is a different object, so one holder is never
        // reported twice.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        // The queue is copied and cleared before the loop, so calls into the subclass cannot
        // change the list being walked.
        List<ViewHolder> removals = new ArrayList<>(mPendingRemovals);
        mPendingRemovals.clear();
        for (ViewHolder holder : removals) {
            animateRemoveImpl(holder);
            mStartedRemovals.add(holder);
        }
        List<ViewHolder> additions = new ArrayList<>(mPendingAdditions);
        mPendingAdditions.clear();
        for (ViewHolder holder : additions) {
            animateAddImpl(holder);
            mStartedAdditions.add(holder);
        }
    }

    @Override
    public void endAnimation(ViewHolder item) {
        // After the cancel the holder leaves the active lists, so dispatchFinishedWhenDone reports
        // it if it had started.
        ViewCompat.animate(item.itemView).cancel();
        mRemoveAnimations.remove(item);
        mAddAnimations.remove(item);
        // A holder that never started is in no started list, so it is reported here directly.
        if (mPendingRemovals.remove(item)) {
            dispatchRemoveFinished(item);
        }
        if (mPendingAdditions.remove(item)) {
            resetView(item.itemView);
            dispatchAddFinished(item);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // A snapshot is needed because endAnimation edits these lists; a holder found in several
        // of them is ended once per list.
        List<ViewHolder> all = new ArrayList<>(mPendingRemovals);
        all.addAll(mPendingAdditions);
        all.addAll(mRemoveAnimations);
        all.addAll(mAddAnimations);
        all.addAll(mStartedRemovals);
        all.addAll(mStartedAdditions);
        for (ViewHolder holder : all) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty()
                || !mRemoveAnimations.isEmpty() || !mAddAnimations.isEmpty()
                || !mStartedRemovals.isEmpty() || !mStartedAdditions.isEmpty();
    }

    /**
     * Reports every started animation that has ended, and the end of all animations once none
     * is left.
     */
    protected void dispatchFinishedWhenDone() {
        // Removing through the iterator keeps the walk valid while finished holders are taken out.
        for (Iterator<ViewHolder> it = mStartedRemovals.iterator(); it.hasNext(); ) {
            ViewHolder holder = it.next();
            if (!mRemoveAnimations.contains(holder)) {
                it.remove();
                dispatchRemoveFinished(holder);
            }
        }
        for (Iterator<ViewHolder> it = mStartedAdditions.iterator(); it.hasNext(); ) {
            ViewHolder holder = it.next();
            if (!mAddAnimations.contains(holder)) {
                it.remove();
                dispatchAddFinished(holder);
            }
        }
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private static void resetView(View view) {
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setAlpha(view, 1);
    }

    /**
     * Listener with empty callbacks, to override only those needed.
     */
    protected static class VpaListenerAdapter implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
}
