/*
 * Shows the first onboarding page and its start button. A click on the button tells the host
 * activity, through OnBoardingViewChangeListener, to move on to topic selection. The listener is
 * held only between attach and detach.
 */
package com.zenvinor.android.ui.onboarding;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_FragmentOnboardingLanding;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.BaseFragment;

public class OnBoardingLandingFragment extends BaseFragment implements View.OnClickListener {

    private Holdr_FragmentOnboardingLanding holdr;

    private OnBoardingViewChangeListener onBoardingViewChangeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host implements the interface; otherwise it stays
        // null.
        if (activity instanceof OnBoardingViewChangeListener) {
            onBoardingViewChangeListener = (OnBoardingViewChangeListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity it has left.
        onBoardingViewChangeListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // disableScreenshot is called on a newly created BaseActivity object, with the host
        // activity passed as its argument, before the layout is inflated.
        BaseActivity mBaseActivity = new BaseActivity();
        mBaseActivity.disableScreenshot(getActivity());
        return inflater.inflate(R.layout.fragment_onboarding_landing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        holdr = new Holdr_FragmentOnboardingLanding(view);

        holdr.onboardingLandingStart.setOnClickListener(this);

        // The screen name is reported for tracking each time the view is created.
        trackScreen("Onboarding Overview Screen");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onboarding_landing_start:
                // Only the start button's id triggers the step. The listener has to be attached at
                // this point, because the call is not guarded.
                onBoardingViewChangeListener.onLandingPageDone();
                break;
        }
    }
}
