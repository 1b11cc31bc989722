/*
 * Shows a progress layout while a MigrationController runs the migration, then goes to the
 * destination the caller chose. Callers use the start methods, which put a destination code and an
 * optional deep-link Uri into the intent. onCreate checks both values, reuses a controller kept
 * across configuration changes or builds one through Dagger, and registers itself as the listener.
 * On completion, success leads to the destination and failure leads to the post-sign-out quick
 * tour.
 */
package com.zenvinor.android.ui.startup.migration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.deeplink.DeepLinkActivity;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.migration.DaggerMigrationComponent;
import com.zenvinor.android.di.migration.MigrationModule;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.onboarding.OnBoardingActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;

import javax.inject.Inject;

/**
 * Shows the migration screen (Personalizing your content loading) and
 * uses {@link MigrationController} to perform any required API v2 > v3 migrations.
 */
public class MigrationActivity extends BaseActivity implements MigrationListener {

    public static final int NAV_DESTINATION_UNSPECIFIED = -1;
    public static final int NAV_DESTINATION_ONBOARDING = 0;
    public static final int NAV_DESTINATION_HOME = 1;
    public static final int NAV_DESTINATION_DEEPLINK = 2;

    /**
     * The key string reads "args_source", but it carries the destination code read in onCreate.
     */
    public static final String ARGS_DESTINATION = "args_source";
    public static final String ARGS_DEEPLINK = "args_deeplink";

    @Inject public MigrationController mController;

    /**
     * With this overload, NAV_DESTINATION_DEEPLINK fails in onCreate because no Uri is given, so
     * use the three-argument version for it.
     */
    public static void start(final Context context, final int dest) {
        final Intent i = new Intent(context, MigrationActivity.class);
        i.putExtra(ARGS_DESTINATION, dest);
        context.startActivity(i);
    }

    public static void start(final Context context, final int dest, final Uri deepLink) {
        final Intent i = new Intent(context, MigrationActivity.class);
        i.putExtra(ARGS_DESTINATION, dest);
        i.putExtra(ARGS_DEEPLINK, deepLink);
        context.startActivity(i);
    }

    private int mDest;
    private Uri mDeepLink;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_onboarding_personalizing);

        // A missing extra yields NAV_DESTINATION_UNSPECIFIED, so starting this activity without
        // the start methods throws below.
        mDest = getIntent().getIntExtra(ARGS_DESTINATION, NAV_DESTINATION_UNSPECIFIED);
        mDeepLink = getIntent().getParcelableExtra(ARGS_DEEPLINK);

        if(mDest == NAV_DESTINATION_UNSPECIFIED) {
            throw new IllegalStateException("Start this activity with the start methods!");
        }

        if(mDeepLink == null && mDest == NAV_DESTINATION_DEEPLINK) {
            throw new IllegalStateException("Deeplink destination with null Uri");
        }

        // After a configuration change, the controller handed back by
        // onRetainCustomNonConfigurationInstance is reused, so the same migration object carries
        // on. Only when nothing was retained does Dagger inject a new one into mController.
        mController = (MigrationController) getLastCustomNonConfigurationInstance();
        if(mController == null) {
            DaggerMigrationComponent.builder()
                    .applicationModule(new ApplicationModule((ZenvinorApp) getApplication()))
                    .persistenceModule(new PersistenceModule())
                    .apiModule(new ApiModule())
                    .migrationModule(new MigrationModule(1))
                    .build()
                    .inject(this);
        }
        mController.setListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching here stops the retained controller from calling into a destroyed activity; the
        // next instance's onCreate attaches again.
        mController.setListener(null);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mController;
    }

    @Override
    public void onMigrationComplete(final boolean success) {
        if(success) {
            navigateToDestination();
        } else {
            // On failure the user goes to the quick tour through startPostSignOut, whatever
            // destination was requested.
            QuickTourActivity.startPostSignOut(this);
        }
        finish();
    }

    private void navigateToDestination() {
        // An unknown code matches no case, so the activity just finishes; onCreate already rejects
        // the unspecified value.
        switch (mDest) {
            case NAV_DESTINATION_ONBOARDING:
                if(mDeepLink == null) {
                    startActivity(new Intent(this, OnBoardingActivity.class));
                } else {
                    // For onboarding the deep link is optional and is passed on only when present.
                    OnBoardingActivity.startWithDeepLink(this, mDeepLink);
                }
                break;

            case NAV_DESTINATION_HOME:
                HomeActivity.start(this);
                break;

            case NAV_DESTINATION_DEEPLINK:
                DeepLinkActivity.startWithDeepLinkUri(this, mDeepLink);
                break;
        }
        finish();
    }
}
