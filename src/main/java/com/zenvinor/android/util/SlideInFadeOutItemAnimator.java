/*
 * Animates RecyclerView items: added views slide in from the left edge and removed views fade to
 * transparent, using the hooks that BaseItemAnimator declares. prepareAnimateAdd places an added
 * view one list-width to the left, and animateAddImpl slides it back to zero. While an animation
 * runs, its holder sits in mAddAnimations or mRemoveAnimations, and the end listener takes it out
 * before calling dispatchFinishedWhenDone. The appearance, disappearance, persistence and change
 * hooks start nothing.
 */
package com.zenvinor.android.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView item animator for a slide-in/fade-out style item animation (i.e. new
 * items enter from the left, removed items fade out).  Appearance/disappearance
 * animations are disabled.
 */
public class SlideInFadeOutItemAnimator extends BaseItemAnimator {
    public SlideInFadeOutItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .alpha(0)
                .setDuration(getRemoveDuration())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        // Restores full opacity so the view is visible again when it is reused for
                        // another item.
                        ViewCompat.setAlpha(view, 1.f);
                        mRemoveAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                        dispatchFinishedWhenDone();
                    }
                }).start();
        // The holder is tracked until onAnimationEnd removes it.
        mRemoveAnimations.add(holder);
    }

    @Override
    protected void prepareAnimateAdd(RecyclerView.ViewHolder holder) {
        // For example, with a list 1080 px wide the view starts at -1080, fully off the left edge.
        ViewCompat.setTranslationX(holder.itemView, -mRecyclerView.getWidth());
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Cancels any animation already running on this view, so it does not compete with the
        // slide.
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view)
                .translationX(0)
                .setDuration(getAddDuration())
                .setListener(new VpaListenerAdapter() {
                    @Override
                    public void onAnimationCancel(View view) {
                        // Snaps the view back to its resting place so a cancelled slide does not
                        // leave it off-screen.
                        ViewCompat.setTranslationX(view, 0);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        mAddAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
        mAddAnimations.add(holder);
    }

    /** Disappearance animation is disabled, does nothing */
    @Override
    public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo, @Nullable RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo1) {
        // Returning false tells RecyclerView that this call queued no animation.
        return false;
    }

    /** Appearance animation is disabled, does nothing */
    @Override
    public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo1) {
        return false;
    }

    /** Persistence animation is disabled, does nothing */
    @Override
    public boolean animatePersistence(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo1) {
        return false;
    }

    /** Change animation is disabled, does nothing */
    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder1, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo itemHolderInfo1) {
        return false;
    }
}
