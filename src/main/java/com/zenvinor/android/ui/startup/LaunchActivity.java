/*
 * Chooses where the app goes at launch, then finishes itself. It first bumps the launch counters
 * and leaves try-the-app mode if it is set. It then sends the user to the quick tour if sign-in is
 * incomplete, to onboarding if onboarding is incomplete, and home otherwise. For onboarding or
 * home it first starts the API version service. When the v2 migration flag is set and v2 favorites
 * exist, it goes through MigrationActivity with the matching destination instead.
 */
package com.zenvinor.android.ui.startup;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ApiVersionService;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.views.AssetCollectionView;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.onboarding.OnBoardingActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.migration.MigrationActivity;
import com.zenvinor.android.util.AssetUtils;

import javax.inject.Inject;

/**
 * Launch activity does startup planning.
 * Has no view of it's own.
 */
public class LaunchActivity extends BaseActivity {

    /**
     * These flags clear the existing task, so calling this restarts the launch flow with an empty
     * back stack.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LaunchActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Inject public Datastore mStore;
    @Inject public ContentResolver resolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
        This launch activity doesn't really have a view but there needs to be
        something present once resumed or clearTop doesn't do its thing.
         */
        setContentView(R.layout.activity_launch);

        // Injection must run before mStore or resolver are used below; until then both fields are
        // null.
        ZenvinorApp.injector().inject(this);

        mStore.incrementShowRecommendedLaunchCount();
        mStore.incrementAskToRateLaunchCount();

        // Handle migrate back from "Try The App Mode"
        if(mStore.inTryTheAppMode())
        {
            mStore.setTryTheAppMode(false);
            mStore.signOut(this);
        }

        //clear away any list selections that might have persisted
        if(AssetCollectionView.selectedListThree != null)AssetCollectionView.selectedListThree.clear();
        if(AssetCollectionView.selectedListTwo   != null)AssetCollectionView.selectedListTwo.clear();

        if (!mStore.isSigninComplete()) {
            startActivity(new Intent(this, QuickTourActivity.class));
        } else if(!mStore.isOnBoardingComplete()){
                 ApiVersionService.startService(this);

                 // Because && short-circuits, hasV2MyFavorites is queried only while the migration
                 // flag is still set.
                 final boolean needsToMigrate =
                         mStore.shouldMigrateFromV2() && AssetUtils.hasV2MyFavorites(
                        mStore,
                        resolver);

                 if(needsToMigrate)
                 {
                     MigrationActivity.start(this, MigrationActivity.NAV_DESTINATION_ONBOARDING);
                 } else {
                     // With no v2 favorites to move, the flag is cleared so that later launches
                     // skip the favorites lookup.
                     mStore.setShouldMigrateFromV2(false);
                     startActivity(new Intent(this, OnBoardingActivity.class));
                 }

        } else {
            ApiVersionService.startService(this);

            final boolean needsToMigrate =
                    mStore.shouldMigrateFromV2() && AssetUtils.hasV2MyFavorites(
                            mStore,
                            resolver);

            if(needsToMigrate)
            {
                MigrationActivity.start(this, MigrationActivity.NAV_DESTINATION_HOME);
            } else {
                mStore.setShouldMigrateFromV2(false);
                startActivity(new Intent(this, HomeActivity.class));
            }
        }

        // Every branch reaches this line, so this activity leaves the back stack and Back never
        // returns to it.
        finish();
    }
}
