/*
 * Runs the final onboarding step: it personalizes the user's home from the topics chosen earlier,
 * preloads the home items and hands them to the host activity as JSON. onViewCreated builds its
 * own Dagger component and starts OnBoardingPersonalizingPresenter unless a result was restored.
 * The view callbacks drive the screen: onPersonalizingComplete starts HomePresenter, whose items
 * arrive in onHomeItemsCompleted. The preloaded JSON survives recreation through the saved state,
 * and the done button, shown after an error or on restore, lets the user finish.
 */
package com.zenvinor.android.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.home.HomeModule;
import com.zenvinor.android.di.onboarding.DaggerOnBoardingPersonalizingComponent;
import com.zenvinor.android.di.onboarding.OnBoardingPersonalizingModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_FragmentOnboardingPersonalizing;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.home.home.HomePresenter;
import com.zenvinor.android.ui.home.home.HomeView;
import com.zenvinor.android.ui.home.home.HomeViewModel;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OnBoardingPersonalizingFragment extends BaseFragment
        implements OnBoardingPersonalizingView, View.OnClickListener, NetworkErrorResponder, HomeView {

    private static final String ARGS_TOPICS = "args_topics";

    @Inject
    OnBoardingPersonalizingPresenter presenter;

    @Inject
    HomePresenter homePresenter;

    @Inject
    Gson gson;

    private Holdr_FragmentOnboardingPersonalizing holdr;

    private OnBoardingViewChangeListener onBoardingViewChangeListener;

    private static final String STATE_PRELOADED_VIEW_MODELS = "state_preloaded_view_models";

    private String preloadedHomeViewModelsJson;

    /**
     * The topics travel as a parcelable list in the arguments bundle, which is read back in
     * onViewCreated and in onPersonalizingStart.
     */
    public static OnBoardingPersonalizingFragment newInstance(ArrayList<HierarchicalTopic> topics) {
        OnBoardingPersonalizingFragment f = new OnBoardingPersonalizingFragment();
        f.setArguments(new Bundle());
        f.getArguments().putParcelableArrayList(ARGS_TOPICS, topics);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // As on the landing page, the listener is set only when the host implements it, and it is
        // cleared in onDetach.
        if (activity instanceof OnBoardingViewChangeListener) {
            onBoardingViewChangeListener = (OnBoardingViewChangeListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onBoardingViewChangeListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_personalizing, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        holdr = new Holdr_FragmentOnboardingPersonalizing(view);

        holdr.onboardingPersonalizingDone.setOnClickListener(this);

        trackScreen("Onboarding Preparing Screen");

        // The component is rebuilt each time the view is created. OnBoardingPersonalizingModule
        // and HomeModule receive this fragment as their view, and injection has to finish before
        // presenter is used below.
        DaggerOnBoardingPersonalizingComponent.builder()
                .applicationModule(new ApplicationModule((ZenvinorApp) getActivity().getApplication()))
                .onBoardingPersonalizingModule(new OnBoardingPersonalizingModule(this))
                .apiModule(new ApiModule())
                .persistenceModule(new PersistenceModule())
                .homeModule(new HomeModule(this))
                .build()
                .inject(this);

        // On restore, the saved JSON is read back and the finished state, with the button bar and
        // done mark, replaces the spinner.
        if (savedInstanceState != null) {
            preloadedHomeViewModelsJson = savedInstanceState.getString(STATE_PRELOADED_VIEW_MODELS);
            holdr.buttonBar.setVisibility(View.VISIBLE);
            holdr.progress.setVisibility(View.INVISIBLE);
            holdr.progressDone.setVisibility(View.VISIBLE);
        }

        ArrayList<HierarchicalTopic> selectedTopics = null;
        // Personalizing starts only when topics were passed and no JSON was restored. The saved
        // value is itself null if home never loaded; in that case personalizing runs again.
        if ((selectedTopics = getArguments().getParcelableArrayList(ARGS_TOPICS)) != null && preloadedHomeViewModelsJson == null) {
            presenter.beginPersonalizing(selectedTopics);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the preloaded JSON, which may be null, so that a recreated fragment can skip
        // personalizing.
        outState.putString(STATE_PRELOADED_VIEW_MODELS, preloadedHomeViewModelsJson);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onboarding_personalizing_done:
                // The done button asks the presenter to complete personalization.
                presenter.completePersonalization();
                break;
        }
    }

    @Override
    public void onPersonalizingStart() {
        // While the request runs, the spinner and the personalizing text are shown, and the button
        // bar and done mark are hidden.
        holdr.buttonBar.setVisibility(View.GONE);
        holdr.progress.setVisibility(View.VISIBLE);
        holdr.progressDone.setVisibility(View.INVISIBLE);
        holdr.onboardingPersonalizingText.setText(getString(R.string.onboarding_personalizing));

        ArrayList<HierarchicalTopic> selectedTopics = null;
        if ((selectedTopics = getArguments().getParcelableArrayList(ARGS_TOPICS)) != null && preloadedHomeViewModelsJson == null) {
            // An empty topic list leaves nothing to personalize, so the step ends at once with no
            // home items. onHomeItemsCompleted(null, false) then makes Gson write null as the
            // string "null".
            if (selectedTopics.size() == 0) {
                holdr.progressDone.setVisibility(View.VISIBLE);
                holdr.progress.setVisibility(View.INVISIBLE);
                onHomeItemsCompleted(null, false);
            }
        }
    }

    @Override
    public void onPersonalizingComplete() {
        // Home items are requested only after personalizing reports completion, and their result
        // comes back through this class's HomeView callbacks.
        homePresenter.initialize();
    }

    /**
     * Nothing extra is shown here, because the personalizing spinner is already visible.
     */
    @Override
    public void onLoadingHome() {

    }

    @Override
    public void onHomeItemsCompleted(List<HomeViewModel> response, boolean fromServer) {
        // The text fades out over 300 ms and is made invisible when the animation ends. The host
        // is told right below, without waiting for the fade.
        holdr.onboardingPersonalizingText.animate().alpha(0.0f).setDuration(300).setListener
                (new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        holdr.onboardingPersonalizingText.setVisibility(View.INVISIBLE);
                    }
                }).start();

        holdr.buttonBar.setVisibility(View.GONE);
        holdr.progress.setVisibility(View.INVISIBLE);
        holdr.progressDone.setVisibility(View.INVISIBLE);
        // The JSON is both kept for the saved state and handed on. For a null list it is the
        // string "null".
        preloadedHomeViewModelsJson = gson.toJson(response);
        // The listener has to still be attached here, because this call is not guarded.
        onBoardingViewChangeListener.onPersonalizingDone(preloadedHomeViewModelsJson);
    }

    @Override
    public void onNetworkError() {
        // This fragment is passed as the NetworkErrorResponder, and both its goOffline and its
        // onCheckingNetworkSettings close the host activity.
        ApiUtils.onNetworkOffline(getActivity(), this, false, true);
    }

    @Override
    public void onError(String error) {
        // Home did not load; the user goes on with the done button, and home loads itself.
        holdr.buttonBar.setVisibility(View.VISIBLE);
        holdr.progress.setVisibility(View.INVISIBLE);
        holdr.progressDone.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDone() {
        // Finishes with whatever JSON is held, which is null if home never loaded.
        onBoardingViewChangeListener.onPersonalizingDone(preloadedHomeViewModelsJson);
    }

    @Override
    public void goOffline() {
        // Going offline ends onboarding by closing the host activity.
        getActivity().finish();
    }

    @Override
    public void onCheckingNetworkSettings() {
        // Checking network settings likewise closes the host activity.
        getActivity().finish();
    }
}
