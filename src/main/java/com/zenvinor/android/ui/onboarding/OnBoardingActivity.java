/*
 * Hosts the onboarding flow in one fragment container: landing, then topic selection, then
 * personalizing, each swapped in by a listener callback from the step before. When personalizing
 * finishes, it opens the deep link the activity was started with, if any, or else the home screen
 * with the preloaded JSON, and then closes itself. Back presses go to the current fragment first.
 */
package com.zenvinor.android.ui.onboarding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.deeplink.DeepLinkActivity;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.BaseFragment;
import com.zenvinor.android.ui.home.HomeActivity;

import java.util.ArrayList;

public class OnBoardingActivity extends BaseActivity
        implements OnBoardingViewChangeListener {

    /**
     * Taken from the starting intent's data URI. Null means there is no deep link.
     */
    private Uri deepLink;

    public static void startWithDeepLink(Context context, Uri deepLink) {
        Intent intent = new Intent(context, OnBoardingActivity.class);
        intent.setData(deepLink);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        // Only add the landing fragment on first creation, not when recreated after rotation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new OnBoardingLandingFragment()).commit();
        }
        // This runs on every creation, including recreation, because the value comes from the
        // intent and not from saved state.
        if (getIntent().getData() != null) {
            deepLink = getIntent().getData();
        }
    }

    @Override
    public void onLandingPageDone() {
        // replace is used without addToBackStack, so no fragment back-stack entry leads back to
        // the landing page.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new TopicSelectionFragment())
                .commit();
    }

    @Override
    public void onTopicSelectionDone(ArrayList<HierarchicalTopic> selectedTopics) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container,
                        OnBoardingPersonalizingFragment.newInstance(selectedTopics))
                .commit();
    }

    @Override
    public void onPersonalizingDone(String preloadedHomeViewModelsJson) {
        // A deep link takes priority over the preloaded home, and in that case the JSON is not
        // passed on.
        if (deepLink != null) {
            DeepLinkActivity.startWithDeepLinkUri(this, deepLink);
        } else {
            HomeActivity.startWithPreloadedViewModels(this, preloadedHomeViewModelsJson);
        }
        // finish removes onboarding from the task after the next screen is started.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The cast assumes the container holds a BaseFragment. If the fragment's onBackPressed
        // returns true, it has handled back; otherwise the activity's default back handling runs.
        BaseFragment f = (BaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        if (f == null || !f.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
