/*
 * Runs the sign-in entry screen: a paged tour whose background blends between three colors as the
 * user swipes, with a sign-in panel that slides up from the bottom over it. The panel's position
 * is tracked in mState (hidden, peeking at half height, raised for the keyboard, or left raised
 * after the keyboard closes), and a layout listener on the root view moves it as the keyboard
 * appears. Sign-in fragments report progress back through the SigninViewChangeListener callbacks.
 * onSigninComplete then loads the user, sets language, push and migration settings, optionally
 * loads the topic hierarchy, and routes to the next screen before finishing.
 */
package com.zenvinor.android.ui.quicktour;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.api.model.ContentLanguage;
import com.zenvinor.android.api.model.User;
import com.zenvinor.android.deeplink.DeepLinkActivity;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.di.qt.DaggerQuickTourComponent;
import com.zenvinor.android.di.qt.QuickTourModule;
import com.zenvinor.android.holdr.Holdr_ActivityQuickTour;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.help.SignInHelpActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.onboarding.OnBoardingActivity;
import com.zenvinor.android.ui.signin.SSOSigninActivity;
import com.zenvinor.android.ui.signin.SigninFragment;
import com.zenvinor.android.ui.signin.SigninViewChangeListener;
import com.zenvinor.android.ui.signin.SkillportSigninFragment;
import com.zenvinor.android.ui.startup.migration.MigrationActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.PushUtils;
import com.zenvinor.android.util.TopicUtils;
import com.zenvinor.android.util.UiUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import oak.util.CompatUtils;
import rx.Observer;
import rx.Subscription;

public class QuickTourActivity extends BaseActivity
        implements QuickTourView, View.OnClickListener, SigninViewChangeListener {
    /**
     * Request code for the SSO activity, matched again in onActivityResult.
     */
    private static final int REQUEST_SSO = 550;
    private static final String STATE_VIEW = "state_view";
    /**
     * Intent extra key set by rapiSessionTokenExpiry, unlike the other keys, which are saved-state
     * bundle keys.
     */
    private static final String TOKEN_EXPIRY = "token_expiry";
    private static final String STATE_PROGRESS = "state_progress";
    private static final String STATE_BACKGROUND_COLOR = "state_background_color";
    private static final String STATE_SIGNIN_REQUEST = "state_signin_request";
    /**
     * Static, so it is shared across instances; the start helpers set it and onCreate of the new
     * instance reads it to open the panel at once, and onSignInClicked clears it.
     */
    private static boolean signinStart = false;
    @Inject QuickTourPresenter mPresenter;
    @Inject Datastore data;
    @Inject ZenvinorApi api;
    @Inject ZenvinorEndpoint apiEndpoint;
    @Inject ContentResolver contentResolver;
    private View activityRootView;
    /**
     * True only when the launch intent carries the TOKEN_EXPIRY extra as true.
     */
    public boolean isFromTokenExpiry=false;
    Holdr_ActivityQuickTour mHoldr;
    /**
     * Page i blends from colors[i] to colors[i + 1], so three colors cover scrolling across pages
     * 0 to 2.
     */
    private int[] colors = new int[]{R.color.primary, R.color.accentBlue,
            R.color.accentYellow};
    Point displaySize;
    int actionBarHeight = 0;
    /**
     * Starts hidden; onSignInClicked sets PEEKING, the keyboard listener moves PEEKING to KEYBOARD
     * and KEYBOARD to FULL, and back collapses FULL or PEEKING to HIDDEN.
     */
    private ViewState mState = ViewState.SIGN_IN_HIDDEN;
    Uri deepLink;
    /**
     * One-shot flag set when launched with a data URI and cleared by shouldGoToSignIn.
     */
    private boolean goDirectlyToSignIn = false;
    boolean isOpened = false;
    /**
     * First holds the user request, then is replaced by the topics request inside onNext;
     * onSaveInstanceState records whether the current one is still active.
     */
    private Subscription signinSubscription;

    /**
     * The clear-task flags make the new instance the only activity in its task, and signinStart
     * makes it open the sign-in panel in onCreate.
     */
    public static void startPostSignOut(Context context) {
        context.startActivity(new Intent(context, QuickTourActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        signinStart = true;
    }

    /**
     * Same launch as startPostSignOut, but also marks the intent with TOKEN_EXPIRY so onCreate
     * sets isFromTokenExpiry.
     */
    public static void rapiSessionTokenExpiry(Context context){
        Intent intent=new Intent(context, QuickTourActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(TOKEN_EXPIRY,true);
        context.startActivity(intent);
        signinStart=true;
    }
    /**
     * No flags are added; onCreate picks the URI up as deepLink, and onResume then opens the
     * sign-in panel.
     */
    public static void startWithDeepLinkUri(Context context, Uri uri) {
        Intent intent = new Intent(context, QuickTourActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Returns the flag and resets it, so only the first call after a deep-link launch returns
     * true.
     */
    public boolean shouldGoToSignIn() {
        boolean shouldGo = goDirectlyToSignIn;
        goDirectlyToSignIn = false;
        return shouldGo;
    }

    public Uri getDeepLinkUri() {
        return deepLink;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableScreenshot(this);
        //Check if coming from a deep link
        if (getIntent().getData() != null) {
            deepLink = getIntent().getData();
            // Any data URI counts as a deep link; it stays set until onSigninFailed clears it.
            goDirectlyToSignIn = true;
        }

        // Missing extras or a missing key both leave the flag false.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().containsKey(TOKEN_EXPIRY))
            isFromTokenExpiry = getIntent().getExtras().getBoolean(TOKEN_EXPIRY);
        else isFromTokenExpiry=false;

        setContentView(R.layout.activity_quick_tour);
        mHoldr=new Holdr_ActivityQuickTour(getWindow().getDecorView());
        setSupportActionBar(mHoldr.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        // The action bar stays hidden while only the tour shows and appears once the panel is
        // raised.
        getSupportActionBar().hide();

        mHoldr.pager.setAdapter(new QuickTourAdapter(this));
        mHoldr.pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page and positionOffset runs 0 to 1, so only positions 0
                // and 1 blend; position 0 at offset 0.5 gives the color halfway from primary to
                // accentBlue.
                if (position + 1 < colors.length) {
                    mHoldr.parent.setBackgroundColor(
                            evaluateColor(positionOffset,
                                    getResources().getColor(colors[position]),
                                    getResources().getColor(colors[position + 1])));
                    // The parallax shift follows total scroll in page widths, e.g. width 1000 at
                    // position 1, offset 0.25 gives 1250.
                    mHoldr.parallaxImage.setCurrentTranslation((int)(mHoldr.parallaxImage.getWidth() * (position + positionOffset)));
                }
            }
        });

        mHoldr.signIn.setOnClickListener(this);
        mHoldr.tryApp.setOnClickListener(this);

        // Injection must follow the creation of mHoldr because QuickTourModule receives it;
        // mPresenter, data, api and apiEndpoint stay null until this call.
        DaggerQuickTourComponent.builder()
                .applicationModule(new ApplicationModule(((ZenvinorApp) getApplication())))
                .persistenceModule(new PersistenceModule())
                .quickTourModule(new QuickTourModule(this,mHoldr))
                .apiModule(new ApiModule())
                .build()
                .inject(this);

        displaySize = UiUtils.getScreenSize(this);
        actionBarHeight = UiUtils.getActionBarHeight(this);
        // Parks the panel at the bottom edge of the screen so the first animation slides it up
        // from below.
        mHoldr.signInFrame.setY(displaySize.y);
        // Placed after displaySize is set, because onSignInClicked animates to displaySize.y / 2.
        if(signinStart){
            onSignInClicked();
        }

        // Restores the background, spinner and panel position; positions are applied in one-shot
        // layout listeners because parallaxImage.getHeight() is only known after layout.
        if(savedInstanceState!=null){
            mHoldr.parent.setBackgroundColor(savedInstanceState.getInt(STATE_BACKGROUND_COLOR));
            mHoldr.progress.progress.setVisibility(savedInstanceState.getBoolean(STATE_PROGRESS)?View.VISIBLE:View.GONE);
            mState = (ViewState) savedInstanceState.getSerializable(STATE_VIEW);
            if(mState!=null) {
                ViewTreeObserver vto;
                switch (mState) {
                    case SIGN_IN_HIDDEN:
                        break;
                    case SIGN_IN_PEEKING:
                        vto = mHoldr.parent.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                // Peeking: panel top at mid-screen with the image's bottom edge
                                // resting on it.
                                mHoldr.signInFrame.setY(displaySize.y / 2);
                                mHoldr.parallaxImage.setY(displaySize.y / 2 - mHoldr.parallaxImage.getHeight());
                                UiUtils.removeOnGlobalLayoutListener(mHoldr.parent,this);
                            }
                        });
                        getSupportActionBar().setTitle(null);
                        getSupportActionBar().show();
                        break;
                    case SIGN_IN_KEYBOARD:
                        vto = mHoldr.parent.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                // Raised: panel just below the action bar, image directly above
                                // it.
                                mHoldr.signInFrame.setY(actionBarHeight);
                                mHoldr.parallaxImage.setY(actionBarHeight - mHoldr.parallaxImage.getHeight());
                                UiUtils.removeOnGlobalLayoutListener(mHoldr.parent, this);
                            }
                        });
                        getSupportActionBar().setTitle(R.string.sign_in);
                        getSupportActionBar().show();
                        break;
                    case SIGN_IN_FULL:
                        vto = mHoldr.parent.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                mHoldr.signInFrame.setY(actionBarHeight);
                                mHoldr.parallaxImage.setY(actionBarHeight - mHoldr.parallaxImage.getHeight());
                                UiUtils.removeOnGlobalLayoutListener(mHoldr.parent, this);
                            }
                        });
                        getSupportActionBar().setTitle(R.string.sign_in);
                        getSupportActionBar().show();
                        break;
                    default:
                        break;
                }
            }
            // If a sign-in request was still running when state was saved, it is started again
            // from the stored token.
            if(savedInstanceState.getBoolean(STATE_SIGNIN_REQUEST)) onSigninComplete();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_VIEW,mState);
        // Saves the color the page listener last set on the parent.
        outState.putInt(STATE_BACKGROUND_COLOR,((ColorDrawable)mHoldr.parent.getBackground()).getColor());
        outState.putBoolean(STATE_PROGRESS,mHoldr.progress.progress.getVisibility()== View.VISIBLE);
        outState.putBoolean(STATE_SIGNIN_REQUEST,
                signinSubscription != null && !signinSubscription.isUnsubscribed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard detection is active only while resumed; onPause removes the same listener.
        setListenerToRootView();
        // Every resume with a deep link reopens the panel, until onSigninFailed clears deepLink.
        if(deepLink != null) onSignInClicked();
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeListenerFromRootView();
    }

    @Override
    protected void onDestroy() {
        // Stops pending request callbacks from reaching this instance after it is destroyed.
        if (signinSubscription != null) signinSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.quicktour, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home hides the keyboard first and then follows the same path as the back key.
        if (item.getItemId() == R.id.action_info) SignInHelpActivity.start(this);
        else if (item.getItemId() == android.R.id.home) {
            UiUtils.hideKeyboard(this);
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Interpolates each 8-bit channel linearly, truncating toward zero; fraction 0.5 from
     * 0xFF000000 to 0xFF0000FF gives blue 0 + (int) 127.5 = 127, so 0xFF00007F. Masking with 0xff
     * after each shift keeps the sign of alpha out of the result.
     */
    public int evaluateColor(float fraction, int startColor, int endColor) {
        int startA = (startColor >> 24) & 0xff, startR = (startColor >> 16) & 0xff, startG = (startColor >> 8) & 0xff, startB = startColor & 0xff;
        int endA = (endColor >> 24) & 0xff, endR = (endColor >> 16) & 0xff, endG = (endColor >> 8) & 0xff, endB = endColor & 0xff;
        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                ((startB + (int) (fraction * (endB - startB))));
    }

    @Override
    public void onTryClicked() {
        // Try mode stores a flag and a placeholder user name, then opens home and finishes, so
        // back does not return here.
        data.setTryTheAppMode(true);
        data.saveUserName("TryUser");
        HomeActivity.start(this);
        finish();
    }

    @Override
    public void onSignInClicked() {
        // Each call replaces the panel content with a fresh SkillportSigninFragment outside the
        // back stack; commitAllowingStateLoss lets this run even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(mHoldr.signInFrame.getId(),
                        Fragment.instantiate(this, SkillportSigninFragment.class.getName()))
                .commitAllowingStateLoss();
        mHoldr.signInFrame.animate().y(displaySize.y / 2).start();
        // Jumps back to the first page, and animateSignIn below turns paging off while the panel
        // is up.
        mHoldr.pager.setCurrentItem(0, true);
        QuickTourFragment.animate(this, true);
        animateSignIn(displaySize.y / 2, displaySize.y / 2);
        getSupportActionBar().show();
        // The keyboard listener acts only from PEEKING, so this state must be set here for
        // keyboard raising to work.
        mState = ViewState.SIGN_IN_PEEKING;
        // Cleared so later instances open in tour mode unless a start helper sets it again.
        signinStart = false;
    }

    @Override
    public void onClick(View v) {
        mPresenter.onClick(v);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored completely while the sign-in spinner shows.
        if(mHoldr.progress.progress.getVisibility()!=View.VISIBLE) {
            // With the panel open and no back stack, FULL or PEEKING collapse the panel; KEYBOARD
            // falls through with no action. Back-stack entries, such as SigninFragment added after
            // the first step, or a hidden panel go to the default back handling.
            if (mState != ViewState.SIGN_IN_HIDDEN && getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                if (mState == ViewState.SIGN_IN_FULL || mState == ViewState.SIGN_IN_PEEKING) {
                    // Collapsing targets the button bar's Y for both arguments, which
                    // animateSignIn recognises as the hide case.
                    animateSignIn(mHoldr.buttonBar.getY(), mHoldr.buttonBar.getY());
                    mState = ViewState.SIGN_IN_HIDDEN;
                    // A SigninFragment in the panel gets the default back handling as well, after
                    // the collapse has started.
                    if(getSupportFragmentManager().findFragmentById(mHoldr.signInFrame.getId()) instanceof SigninFragment){
                        super.onBackPressed();
                    }
                }
            } else super.onBackPressed();
        }
    }

    /**
     * Moves the panel to frameY and the image so its bottom sits at imageY. The end listener
     * treats exact equality with the button bar's Y as a collapse, which hides the panel and
     * action bar; otherwise the bar shows, titled only when frameY equals actionBarHeight.
     */
    private void animateSignIn(final float frameY, final float imageY) {
        AnimatorSet set = new AnimatorSet();
        mHoldr.signInFrame.setVisibility(View.VISIBLE);
        set.playTogether(ObjectAnimator.ofFloat(mHoldr.signInFrame, View.Y, frameY),
                ObjectAnimator.ofFloat(mHoldr.parallaxImage, View.Y, imageY - mHoldr.parallaxImage
                        .getHeight()));
        set.setInterpolator(new FastOutLinearInInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (frameY == mHoldr.buttonBar.getY()) {
                    getSupportActionBar().hide();
                    mHoldr.signInFrame.setVisibility(View.GONE);
                }
                else {
                    getSupportActionBar().show();
                    if(frameY==actionBarHeight)getSupportActionBar().setTitle(R.string.sign_in);
                    else getSupportActionBar().setTitle(null);
                }
            }
        });
        set.start();
        // Paging is allowed only when the panel is collapsed; any raised position locks the pager.
        if (frameY == mHoldr.buttonBar.getY()){
            QuickTourFragment.animate(this, false);
            mHoldr.pager.setPagingEnabled(true);
        }
        else mHoldr.pager.setPagingEnabled(false);
    }

    private void onSoftKeyboardHide() {
        // Posts to the UI thread so the animation always starts there.
        runOnUiThread(()->animateSignIn(displaySize.y / 2, displaySize.y / 2));
    }

    private void onSoftKeyboardShow() {
        // Raises the panel to just under the action bar for typing.
        runOnUiThread(()->animateSignIn(actionBarHeight, actionBarHeight));
    }

    @Override
    public void onSkillportSectionCompleted() {
        // The second step is added to the back stack, so back returns to the first step instead of
        // collapsing the panel.
        FragmentTransaction transaction=getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(mHoldr.signInFrame.getId(),
                Fragment.instantiate(this, SigninFragment.class.getName()));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onGotoSSO() {
        // Shows the spinner before leaving, so it is still visible on return until success or
        // failure hides it.
        onSigninStarted();
        startActivityForResult(new Intent(this, SSOSigninActivity.class), REQUEST_SSO);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        if (requestCode == REQUEST_SSO) {
            // Any result other than OK, including a cancel, counts as failure, which hides the
            // spinner and drops the deep link.
            if (resultCode == RESULT_OK) onSigninComplete();
            else onSigninFailed();
        }
    }

    @Override
    public void onSigninComplete() {
        // Points the endpoint at the stored server URL before the user request is made.
        apiEndpoint.setUrl(data.getSkillportUrl());
        signinSubscription = api.getUser(data.getAuthToken())
                .compose(ApiUtils.applySchedulers())
                .subscribe(new Observer<User>() {
                    @Override
                    public void onCompleted() {
                        //unused Necessary for Rx
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRetrieveTopicsError();
                    }

                    @Override
                    public void onNext(final User userProfile) {
                        // Only when no content language is stored: picks the user's language whose
                        // id matches the device language; the loop does not stop, so the last
                        // match wins, and English is used when none matches.
                        if (!data.hasContentLangBeenSet()) {
                            List<ContentLanguage> deviceLanguage = userProfile
                                    .getContentLanguages();
                            Iterator<ContentLanguage> iterator = deviceLanguage
                                    .iterator();
                            while (iterator.hasNext()) {
                                ContentLanguage language = iterator.next();
                                if (Locale.getDefault().getLanguage()
                                        .equalsIgnoreCase(language.getLangId())) {
                                    // The device listed language matched
                                    // the language id
                                    data.saveContentLanguage(language.getLangId());
                                    data.saveContentLanguageName(language
                                            .getDisplayName());
                                }
                            }
                            if (!data.hasContentLangBeenSet()) {
                                data.setContentLanguageToEnglish();
                            }
                        }
                        // The push enabled state is pushed only once the user has set a
                        // preference; the tags below are set each time.
                        if (data.hasNotificationsPreferenceBeenSet()) {
                            // Initialize pushUtils correctly with
                            // User's set preference
                            PushUtils.setPushEnabled(data
                                    .areNotificationsEnabled());
                        }
                        PushUtils.setContentLanguageTag(data.getContentLanguage());
                        PushUtils.setCompanyTag(userProfile.getPushNotificationCompany());
                        data.setUserBins(userProfile.getBins());
                        // An existing stored name is kept.
                        if (data.getUserName() == null) {
                            data.saveUserName(userProfile.getUserName());
                        }
                        boolean needsMigrate;
                        // Migration is needed only when the flag is set and old favorites exist;
                        // otherwise the flag is cleared.
                        if (data.shouldMigrateFromV2() && AssetUtils
                                .hasV2MyFavorites(data,contentResolver)) {
                            needsMigrate = true;
                        } else {
                            needsMigrate = false;
                        }
                        if (!needsMigrate) {
                            data.setShouldMigrateFromV2(false);
                        }

                        // No topics for the chosen language sends the user to onboarding with only
                        // sign-in marked complete; otherwise topics are loaded and both sign-in
                        // and onboarding are marked complete.
                        if (userProfile.getTopics(data.getContentLanguage())
                                .isEmpty()) {
                            data.setSigninComplete(true);
                            if (deepLink != null) {
                                if (needsMigrate) {
                                    MigrationActivity.start(QuickTourActivity.this,
                                            0,
                                            deepLink);
                                } else {
                                    OnBoardingActivity.startWithDeepLink(
                                            QuickTourActivity.this,
                                            deepLink);
                                }
                                // finish follows each route, so back from the next screen does not
                                // return here.
                                finish();
                            } else {
                                if (needsMigrate) {
                                    MigrationActivity.start(QuickTourActivity.this,
                                            0);
                                } else {
                                    startActivity(new Intent(QuickTourActivity.this,
                                            OnBoardingActivity.class));
                                }
                                finish();
                            }
                        } else {
                            // get topics hierarchy and save current. Save
                            // current topics in db after thats done
                            signinSubscription = api
                                    .getTopicsHierarchy(
                                            data.getAuthToken(),
                                            null,
                                            data.getContentLanguage())
                                    .compose(ApiUtils.applySchedulers())
                                    .subscribe(topicTreeResponse -> {
                                        // The hierarchy root is stored before the user's topics
                                        // are saved.
                                        data.saveTopicHierarchy(topicTreeResponse
                                                .getRoot());
                                        TopicUtils.saveTopics(contentResolver, data,
                                                userProfile.getTopics(data
                                                        .getContentLanguage()));
                                        data.setSigninComplete(true);
                                        data.setOnboardingComplete(true);
                                        if (deepLink != null) {
                                            if (needsMigrate) {
                                                MigrationActivity
                                                        .start(
                                                                QuickTourActivity.this,
                                                                2,
                                                                deepLink);
                                            } else {
                                                DeepLinkActivity
                                                        .startWithDeepLinkUri(
                                                                QuickTourActivity.this,
                                                                deepLink);
                                            }
                                        } else {
                                            if (needsMigrate) {
                                                MigrationActivity
                                                        .start(
                                                                QuickTourActivity.this,
                                                                1);
                                            } else {
                                                HomeActivity.start(QuickTourActivity.this);
                                            }
                                        }
                                        // Runs after whichever next screen was started, closing
                                        // the sign-in screen.
                                        finish();
                                    }, error -> handleRetrieveTopicsError());
                        }
                    }
                });
    }

    /**
     * Helper method to be executed if there is an error during
     * the retrieveTopics API call.
     */
    final void handleRetrieveTopicsError() {
        // Both the user request and the topics request land here on error: the user is signed out
        // and this screen restarts with the panel open.
        mHoldr.progress.progress.setVisibility(View.GONE);
        data.signOut(this);
        finish();
        startPostSignOut(this);
    }

    @Override
    public void onSigninStarted() {
        // Showing the spinner also makes onBackPressed ignore back until it is hidden.
        mHoldr.progress.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSigninFailed() {
        mHoldr.progress.progress.setVisibility(View.GONE);
        // Clearing the deep link stops onResume from reopening the panel and sends later sign-ins
        // to the plain routes.
        deepLink=null;
    }
    public void setListenerToRootView() {
        // Keeps the content view so removeListenerFromRootView can detach the same listener.
        activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalListener);
    }

    /**
     * Removes the layout listener from the root view.
     */
    private void removeListenerFromRootView() {
        // Detaches the keyboard listener added in setListenerToRootView.
        CompatUtils.removeOnGlobalLayoutListener(activityRootView,globalListener);
    }

    /** Listener for the events of view layout change. Implemented when you need to know the height
     * change of the View
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Height lost to the keyboard is the root view height minus the content height; the
            // threshold is 50 + 100 × density pixels, so 250 at density 2.
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            // If the screen height difference is large enough, its probably a keyboard
            if (heightDiff > 50.0F + 100.0F * getResources().getDisplayMetrics().density) {
                // Only a peeking panel is raised; a FULL panel stays where it is when the keyboard
                // reopens.
                if (mState == ViewState.SIGN_IN_PEEKING) {
                    mState = ViewState.SIGN_IN_KEYBOARD;
                    onSoftKeyboardShow();
                }
            } else {
                // When the keyboard closes, the panel is left at the top and the state becomes
                // FULL, with no animation.
                if (mState == ViewState.SIGN_IN_KEYBOARD) mState = ViewState.SIGN_IN_FULL;
            } //Keyboard isn't open
        }
    };
}
