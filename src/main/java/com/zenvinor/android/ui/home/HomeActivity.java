/*
 * Hosts the three-tab home screen: a ViewPager fed by HomePagerAdapter, with a collapsing app bar,
 * a parallax header, a trial-subscribe banner and an onboarding overlay. The activity does not
 * call the fragments directly. It sends local refresh broadcasts when the Datastore marks data
 * invalid: on resume, on page selection, after search closes, on network retry and on a preference
 * change. Tooltip chains are anchored to tab centers measured after the first layout, and flags in
 * the Datastore record which ones have been shown. The onboarding overlay depends on the static
 * isFromOnboarding flag, which the chosen start method sets before onCreate reads it.
 */
package com.zenvinor.android.ui.home;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ActivityHome;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.home.home.HomeFragment;
import com.zenvinor.android.ui.home.home.HomePagerAdapter;
import com.zenvinor.android.ui.home.home.trytheapp.MarketingContentActivity;
import com.zenvinor.android.ui.mylearning.MyLearningTooltipListener;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.search.SearchActivity;
import com.zenvinor.android.ui.settings.SettingsActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.PushUtils;
import com.zenvinor.android.util.UiUtils;

import javax.inject.Inject;

/**
 * Home activity hosting tabbed fragments at root level of hierarchy.
 */
public class HomeActivity extends SearchActivity implements NetworkErrorResponder,
        MyLearningTooltipListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Sent from setOfflineMode(true) so the hosted fragments can switch to their offline display.
     */
    public static final String HOME_FRAGMENTS_OFFLINE_ACTION = "com.zenvinor.android.HOME_FRAGMENTS_OFFLINE";
    /**
     * Action of the local broadcast that turns the onboarding overlay into its done state;
     * onBoardingComplete receives it only between onStart and onStop.
     */
    public static final String HOME_ONBOARDING_TIP = "com.zenvinor.android.HOME_ONBOARDING_TIP";
    /**
     * Intent extra key for the view-model JSON handed to HomePagerAdapter; start(Context) omits
     * it, so the adapter then receives null.
     */
    private static final String PRELOADED_VIEW_MODELS_JSON = "PRELOADED_VIEW_MODELS_JSON";
    /**
     * Static so the value reaches the new instance: the start methods set it before launching, and
     * onCreate reads it to show the onboarding overlay and then clears it.
     */
    public static boolean isFromOnboarding = false;
    @Inject ContentResolver resolver;
    @Inject Datastore store;
    Holdr_ActivityHome holdr;
    /**
     * Cleared in showFavoritesTip; nothing in this class reads it.
     */
    boolean isToolTipShown;

    /**
     * Plain launch with no preloaded models; resetting the flag keeps a stale onboarding value
     * from showing the overlay.
     */
    public static void start(Context context) {
        isFromOnboarding = false;
        Intent startIntent = new Intent(context, HomeActivity.class);
        context.startActivity(startIntent);
    }

    /**
     * Launch after onboarding: the JSON travels in the intent to the pager adapter, and the static
     * flag makes onCreate cover the content with the onboarding overlay.
     */
    public static void startWithPreloadedViewModels(Context context, String viewModelsJson) {
        isFromOnboarding = true;
        Intent startIntent = new Intent(context, HomeActivity.class);
        startIntent.putExtra(PRELOADED_VIEW_MODELS_JSON, viewModelsJson);
        context.startActivity(startIntent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Injection must run before the first use of store; the page listener and the trial-mode
        // checks in this method both read it.
        ZenvinorApp.injector().inject(this);
        holdr = new Holdr_ActivityHome(getWindow().getDecorView());

        // getStringExtra returns null when the extra is absent, as after start(Context).
        holdr.pager.setAdapter(new HomePagerAdapter(this,
                getIntent().getStringExtra(PRELOADED_VIEW_MODELS_JSON)));
        // The tabs take their count and titles from the pager's adapter, so the adapter must be
        // set first.
        holdr.tabs.setupWithViewPager(holdr.pager);
        // The done indicator stays hidden until the onboarding-complete broadcast arrives.
        holdr.progressDone.setVisibility(View.INVISIBLE);

        holdr.tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        holdr.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset,
                                                 int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Page 1 clears HomeFragment.isFromMyLearning, and pages 0 and 2 set it. During a
                // drag, onPageScrolled reports the left-hand page, so a drag between pages 1 and 2
                // reports position 1.
                if (position == 1) {
                    HomeFragment.isFromMyLearning = false;
                } else if (position == 0 || position == 2) {
                    HomeFragment.isFromMyLearning = true;
                }
                // The header image moves with the scroll by its width times the fractional page
                // position, e.g. width 1080 at position 1 with offset 0.5 gives a translation of
                // 1620 pixels.
                holdr.parallaxImage.setCurrentTranslation(
                        (int) (holdr.parallaxImage.getWidth() * (position + positionOffset)));

                final CoordinatorLayout.LayoutParams layoutParams =
                        (CoordinatorLayout.LayoutParams) holdr.appbar.getLayoutParams();
                final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams
                        .getBehavior();
                // A vertical fling velocity of -1000 collapses the app bar, the same call
                // collapseToolbar makes, so the bar collapses on every page scroll.
                behavior.onNestedFling(holdr.mainContent, holdr.appbar, null, 0, -1000, true);
            }

            @Override public void onPageSelected(int position) {
                // In trial mode, while the banner has not been clicked, it shows only on the first
                // page.
                if (store.inTryTheAppMode() && !store.hasHomeTrialBannerBeenClicked()) {
                    holdr.homeTrialSubscribeContainer.setVisibility(position == 0 ? View.VISIBLE :
                            View.GONE);
                }

                // The first visit to the third tab shows the favorites tooltip; showFavoritesTip
                // stores the flag so it appears once.
                if (position == 2 && !store.haveFavoriteTipsBeenShown()) {
                    showFavoritesTip();
                }

                // The second and third tabs refresh on selection only if their trees have been
                // marked invalid.
                if (position == 1 && store.isAssignmentTreeInvalid()) {
                    LocalBroadcastManager.getInstance(HomeActivity.this)
                            .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_MY_ASSIGNMENT"));
                }

                if (position == 2 && store.isTreeInvalid()) {
                    LocalBroadcastManager.getInstance(HomeActivity.this)
                            .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_MY_LEARNING"));
                }
            }
        });

        setSupportActionBar(holdr.toolbar);
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setLogo(R.drawable.toolbar_logo);

        // Clicking the trial banner hides it and persists the click, so onPageSelected stops
        // toggling it. It then tells HomeFragment to clear its banner and opens the marketing
        // screen.
        if (store.inTryTheAppMode()) {
            holdr.homeTrialSubscribeContainer.setVisibility(View.VISIBLE);
            holdr.homeTrialSubscribeContainer.setOnClickListener(view -> {
                view.setVisibility(View.GONE);
                store.setHomeTrialBannerClicked();
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent(HomeFragment.TRIAL_BANNER_CLEAR));
                Intent browserIntent = new Intent(this, MarketingContentActivity.class);
                startActivity(browserIntent);
            });
        }

        // The tips need real tab positions, so they wait for the first global layout. The listener
        // removes itself before showing them, so they are created once per activity instance.
        if (!store.haveHomeTipsBeenShown()) {
            getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older
                            // releases only have removeGlobalOnLayoutListener.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES
                                    .JELLY_BEAN) {
                                getWindow().getDecorView().getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                getWindow().getDecorView().getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                            showHomeTips();
                        }
                    });
        }

        // The overlay hides the main content until the user taps the done button armed in
        // onBoardingComplete; clearing the flag means it is consumed once.
        if (isFromOnboarding) {
            holdr.mainContent.setVisibility(View.INVISIBLE);
            holdr.onboarding.setVisibility(View.VISIBLE);
            holdr.onboarding.bringToFront();
            isFromOnboarding = false;
        }
    }

    /**
     * A positive fling velocity of 1000 expands the app bar; the null check skips the call when no
     * behavior is attached.
     */
    public void expandToolbar() {
        final CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) holdr.appbar.getLayoutParams();
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams
                .getBehavior();
        if (behavior != null) {
            behavior.onNestedFling(holdr.mainContent, holdr.appbar, null, 0, 1000, true);
        }
    }

    /**
     * Mirror of expandToolbar with velocity -1000, which collapses the bar.
     */
    public void collapseToolbar() {
        final CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) holdr.appbar.getLayoutParams();
        final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams
                .getBehavior();
        if (behavior != null) {
            behavior.onNestedFling(holdr.mainContent, holdr.appbar, null, 0, -1000, true);
        }
    }

    /**
     * Swaps the overlay's progress indicator for the done state and arms the done button, which
     * removes the overlay and reveals the main content.
     */
    BroadcastReceiver onBoardingComplete = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            holdr.buttonBar.setVisibility(View.VISIBLE);
            holdr.progress.setVisibility(View.INVISIBLE);
            holdr.progressDone.setVisibility(View.VISIBLE);
            holdr.onboardingPersonalizingDone.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    holdr.onboarding.setVisibility(View.GONE);
                    holdr.mainContent.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    @Override protected void onStart() {
        super.onStart();

        // This receiver and the preference listener are registered here and unregistered in
        // onStop, so they only act while the activity is started; a broadcast sent while stopped
        // is not received.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(onBoardingComplete, new IntentFilter(HOME_ONBOARDING_TIP));

        store.registerSharedPrefsChangedListener(this);
    }

    @Override protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(onBoardingComplete);

        store.unregisterSharedPrefsChangedListener(this);
    }

    @Override protected void onResume() {
        super.onResume();

        // The rate-the-app check runs on every resume.
        if (store.shouldAskToRateApp()) {
            UiUtils.showRateTheAppDialog(this, store);
        }

        // With no network and not yet offline, the activity switches at once if ApiUtils already
        // records offline mode. Otherwise ApiUtils.onNetworkOffline gets this activity as
        // responder, and goOffline or onCheckingNetworkSettings then switches it.
        if (!ApiUtils.isNetworkAvailable(this) && !inOfflineMode()) {
            if (ApiUtils.inOfflineMode()) {
                setOfflineMode(true);
            } else {
                ApiUtils.onNetworkOffline(this, this);
            }
        } else if (!inOfflineMode() && (store.isTreeInvalid() || store.isHomeScreenInvalid())) {
            // This branch runs only with a network and outside offline mode. The assignment check
            // sits inside it, so an invalid assignment tree alone, with the learning tree and home
            // screen valid, sends no refresh here.
            if (store.isTreeInvalid()) {
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_MY_LEARNING"));
            }
            if (store.isAssignmentTreeInvalid()) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent("com.zenvinor.android.REFRESH_MY_ASSIGNMENT"));
            }
            if (store.isHomeScreenInvalid()) {
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_HOME"));
            }
        }
    }

    private void showFavoritesTip() {
        isToolTipShown = false;
        // tabs.getChildAt(0) is the TabLayout's strip of tab views, and its child 2 is the third
        // tab; right minus half the width gives that tab's center, e.g. right 900 and width 300
        // give 750.
        final int tabMiddle =
                ((ViewGroup) holdr.tabs.getChildAt(0)).getChildAt(2).getRight() -
                        ((ViewGroup) holdr.tabs.getChildAt(0)).getChildAt(2).getWidth() / 2;
        String tipText;

        if (store.inTryTheAppMode()) {
            tipText = getString(R.string.try_the_app_my_favorites_tip);
        } else {
            tipText = getString(R.string.favorites_tooltip_txt);
        }

        // The first tooltip points at the third tab just above the pager. Its click callback adds
        // the create-set tip 100 pixels below the app bar and records that tip as shown. The
        // favorites flag is stored at once, not on dismissal.
        holdr.tooltipsFrame.createToolTip(tipText, tabMiddle, holdr.pager.getTop(), view -> {
            holdr.tooltipsFrame.createToolTip(getString(R.string.create_set_tip),
                    getResources().getDimensionPixelSize(R.dimen.double_margin),
                    holdr.appbar.getBottom() + 100);

            store.createSetTipsShown();
        });

        store.setFavoriteTipsShown();
    }

    private void showHomeTips() {

        getResources().getDimensionPixelSize(R.dimen.base_margin);
        // Center x of the first tab, computed as in showFavoritesTip but with child 0.
        final int tabMiddle =
                ((ViewGroup) holdr.tabs.getChildAt(0)).getChildAt(0).getRight() -
                        ((ViewGroup) holdr.tabs.getChildAt(0)).getChildAt(0).getWidth() / 2;

        // Trial mode shows only the home tip, guarded by its own flag, and never sets the
        // home-tips flag, so onCreate registers the layout listener again on later launches.
        if (store.inTryTheAppMode()) {

            if (!store.hasTryTheAppDialogBeenShown()) {
                holdr.tooltipsFrame
                        .createToolTip(getString(R.string.tip_home_text), tabMiddle,
                                holdr.appbar.getBottom());
                store.setTryTheAppDialogShown();
            }
        } else {

            // Three tooltips chain through click callbacks: interest, home tab, then settings; the
            // first and last sit at the screen's right edge below the toolbar. After the settings
            // tip, if no notification preference is stored, a non-cancelable dialog asks. Either
            // button stores the choice and sets push to match.
            holdr.tooltipsFrame.createToolTip(getString(R.string.tip_interest),
                    UiUtils.getScreenSize(this).x, holdr.toolbar.getBottom(),
                    view -> {
                        holdr.tooltipsFrame.createToolTip(getString(R.string.tip_home_text),
                                tabMiddle, holdr.appbar.getBottom(),
                                settingsView -> {
                                    holdr.tooltipsFrame.createToolTip(getString(R.string.tip_settings),
                                            UiUtils.getScreenSize(this).x,
                                            holdr.toolbar.getBottom(), notifyView -> {
                                                if (!store.hasNotificationsPreferenceBeenSet()) {
                                                    UiUtils.createAlertDialog(this, null,
                                                            getString(R.string.push_request_message),
                                                            getString(R.string.no_thanks),
                                                            getString(R.string.push_request_allow_notifications),
                                                            (dialog, which) -> {
                                                                store.setNotificationsEnabled(false);
                                                                PushUtils.setPushEnabled(false);

                                                                dialog.dismiss();
                                                            },
                                                            (dialog, which) -> {
                                                                store.setNotificationsEnabled(true);
                                                                PushUtils.setPushEnabled(true);

                                                                dialog.dismiss();
                                                            },
                                                            false);
                                                }
                                            });
                                });
                    });

            // Stored as soon as the chain starts, so leaving mid-chain does not show it again.
            store.setHomeTipsShown();
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // The trial menu relabels its action_sign_out item as sign in; the item keeps that id, so
        // onOptionsItemSelected still handles it.
        if (store.inTryTheAppMode()) {
            getMenuInflater().inflate(R.menu.menu_try_home, menu);
            MenuItem signIn = menu.findItem(R.id.action_sign_out);
            signIn.setTitle(getString(R.string.sign_in));
        } else {
            getMenuInflater().inflate(R.menu.menu_home, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean showSearch() { return !store.inTryTheAppMode(); }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                SettingsActivity.start(this);
                break;
            case R.id.action_sign_out:
                // In trial mode the user is signed out at once and sent to the quick tour;
                // otherwise a confirmation dialog handles it. The keyboard is hidden in both
                // cases.
                if (store.inTryTheAppMode()) {
                    store.signOut(this);
                    QuickTourActivity.startPostSignOut(this);
                } else {
                    UiUtils.showSignOutDialog(this, store);
                }

                UiUtils.hideKeyboard(this);
                break;
        }

        // super is called even for handled items, so the base class also sees every selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both NetworkErrorResponder callbacks end in offline mode.
     */
    @Override public void goOffline() {
        setOfflineMode(true);
    }

    @Override public void onCheckingNetworkSettings() {
        setOfflineMode(true);
    }

    /**
     * Going offline notifies the fragments and collapses the app bar; a false value only reaches
     * the base class.
     */
    @Override protected void setOfflineMode(boolean offline) {
        super.setOfflineMode(offline);
        if (offline) {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent(HOME_FRAGMENTS_OFFLINE_ACTION));
            final CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) holdr.appbar.getLayoutParams();
            final AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams
                    .getBehavior();
            if (behavior != null) {
                behavior.onNestedFling(holdr.mainContent, holdr.appbar, null, 0, -1000, true);
            }
        }
    }

    /**
     * After the base retry, a working network refreshes all three tabs; otherwise the offline
     * prompt runs again with this activity as responder.
     */
    @Override protected void retryNetwork() {
        super.retryNetwork();
        if (ApiUtils.isNetworkAvailable(this)) {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_HOME"));
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_MY_LEARNING"));
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_MY_ASSIGNMENT"));
        } else {
            ApiUtils.onNetworkOffline(this, this);
        }
    }

    /**
     * The home refresh takes precedence: while the home screen is invalid, no learning or
     * assignment refresh is sent, even if their trees are invalid.
     */
    @Override public void onSearchClosed() {
        if (store.isHomeScreenInvalid()) {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_HOME"));
        } else if (store.isTreeInvalid()) {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_MY_LEARNING"));
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_MY_ASSIGNMENT"));
        }
    }

    /**
     * Both trial callbacks place the tip half a margin from the left and below the app bar by the
     * clicked view's bottom, e.g. app bar bottom 300 and view bottom 200 give y 500.
     */
    @Override public void onCreateSetClickedInTryTheApp(View v) {
        holdr.tooltipsFrame.createToolTip(getString(R.string.try_the_app_create_set_tip),
                getResources().getDimensionPixelSize(R.dimen.half_margin),
                holdr.appbar.getBottom() + v.getBottom());
    }

    @Override public void onSetClickedInTryTheApp(View v) {
        holdr.tooltipsFrame.createToolTip(getString(R.string.try_the_app_set_tip),
                getResources().getDimensionPixelSize(R.dimen.half_margin),
                holdr.appbar.getBottom() + v.getBottom());
    }

    /**
     * Back opens the launcher instead of finishing, so this activity stays in its task.
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the home-topics key counts, and only while the home screen is marked invalid;
        // changes to any other key are ignored.
        if (key.equals(store.getHomeTopicsInvalidKey()) && store.isHomeScreenInvalid()) {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.zenvinor.android.REFRESH_HOME"));
        }
    }
}
