/*
 * Shows one quick-tour page. newInstance packs the image id, title, body and position into the
 * fragment arguments. onViewCreated reads them into the holder's views and selects the matching
 * page-indicator bubble. While the fragment is resumed, a local receiver listens for ANIMATE
 * broadcasts sent by the static animate method. On page 0 it fades the body out and slides the
 * image up, or reverses both. The animated flag is saved with instance state and reapplied after
 * the next layout.
 */
package com.zenvinor.android.ui.quicktour;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_FragmentQuickTour;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.util.UiUtils;

public class QuickTourFragment extends BaseFragment {

    private static final String IMAGE_ID = "IMAGE_ID";
    private static final String TITLE = "TITLE";
    private static final String BODY = "BODY";
    private static final String POSITION = "POSITION";

    private static final String STATE_ANIMATED = "state_animated";

    private Holdr_FragmentQuickTour mHoldr;

    /**
     * Records the state last requested for page 0. It is written by the receiver, saved in
     * onSaveInstanceState and read back in onViewCreated.
     */
    private boolean animated;

    public static final String ANIMATE = "com.zenvinor.android.extras.ANIMATE";

    /**
     * Read from the arguments in onViewCreated. The receiver animates only when this is 0.
     */
    private int position;

    /**
     * Every fragment that is currently resumed receives this broadcast, but only the page at
     * position 0 reacts to it.
     */
    public static void animate(Context context, boolean animate) {
        Intent intent = new Intent(ANIMATE);
        intent.putExtra(ANIMATE, animate);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * instantiate builds the fragment by class name and attaches the args bundle, so the values
     * are kept by the fragment manager when the fragment is recreated.
     */
    public static Fragment newInstance(Context context, int imageResourceId, String title, String body, int position) {
        Bundle args = new Bundle();
        args.putInt(IMAGE_ID, imageResourceId);
        args.putString(TITLE, title);
        args.putString(BODY, body);
        args.putInt(POSITION, position);
        return instantiate(context, QuickTourFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_quick_tour, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ANIMATED, animated);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered in onResume and unregistered in onPause, so a paused page
        // never animates. It reads position and mHoldr, which onViewCreated has already set by
        // this point.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(ANIMATE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    /**
     * On the first page, fades the body out and moves the image up when an ANIMATE broadcast asks for it,
     * or reverses this otherwise. The state is remembered so it can be restored with the view.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (position == 0) {
                AnimatorSet animatorSet = new AnimatorSet();
                boolean animate = intent.getBooleanExtra(ANIMATE, false);
                // The flag is recorded before the animation starts, so a state save during the
                // animation keeps the target state.
                animated = animate;
                // The image's target translation is -(current top minus the offset dimension),
                // which puts its top at the offset. For example, a top of 400px with a 48px offset
                // gives a translation of -352.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(mHoldr.body, View.ALPHA, animate ? 0f : 1f),
                        ObjectAnimator.ofFloat(mHoldr.image, View.TRANSLATION_Y, animate ? -(mHoldr.image.getY() - context.getResources().getDimensionPixelSize(R.dimen.quick_tour_image_animation_offset)) : 0f)
                );
                animatorSet.setInterpolator(new FastOutLinearInInterpolator());
                animatorSet.start();
            }
        }
    };

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        position = getArguments().getInt(POSITION);
        mHoldr = new Holdr_FragmentQuickTour(view);

        // set image, title, body
        mHoldr.image.setImageResource(getArguments().getInt(IMAGE_ID));
        mHoldr.title.setText(getArguments().getString(TITLE));
        mHoldr.body.setText(getArguments().getString(BODY));

        // set the appropriate bubble to be active
        mHoldr.pageIndicator.getChildAt(position).setSelected(true);

        if (savedInstanceState != null) {
            animated = savedInstanceState.getBoolean(STATE_ANIMATED);
            // Views start in the unanimated state, so only the animated state needs restoring.
            // getY is only meaningful after layout, which is why the values are applied from a
            // layout listener.
            if (animated) {
                // restore the animated state once the view has been laid out
                ViewTreeObserver vto = view.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mHoldr.body.setAlpha(0f);
                        mHoldr.image.setTranslationY(-(mHoldr.image.getY() - getResources().getDimensionPixelSize(R.dimen.quick_tour_image_animation_offset)));
                        // Removing the listener makes this run only once, on the first layout
                        // pass.
                        UiUtils.removeOnGlobalLayoutListener(view, this);
                    }
                });
            }
        }
    }
}
