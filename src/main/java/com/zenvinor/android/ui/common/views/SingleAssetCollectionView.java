package com.zenvinor.android.ui.common.views;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerPersistenceComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.error.NetworkErrorResponder;
import com.zenvinor.android.holdr.Holdr_ViewCollectionItem;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.ui.common.ViewHolderView;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.home.home.HomeFragment;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.UiUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SingleAssetCollectionView extends FrameLayout implements ViewHolderView<Asset>, View.OnClickListener {

    /**
     * Minimum gap in milliseconds between two accepted taps on the item; onClick drops taps that
     * come sooner.
     */
    private static final long CLICK_WAIT_TIME = 1000;

    /**
     * Filled by Dagger in the constructor; setContent reads it to hide the menu in try-the-app
     * mode.
     */
    @Inject
    protected Datastore store;

    /**
     * Holder for the view_collection_item views; it is created only in the constructor's
     * non-edit-mode branch, so it stays null in the layout editor.
     */
    protected Holdr_ViewCollectionItem holdr;

    private SimpleDateFormat mInputFormat;
    private SimpleDateFormat mOutputFormat;


    /**
     * Spinner for the downloading icon, created lazily by setContent and reused across rebinds;
     * stopped once the asset is downloaded or no longer downloading.
     */
    ObjectAnimator animator;

    /**
     * Wall-clock time of the last accepted item tap; it starts at 0, so the first tap always
     * passes the throttle.
     */
    private long mLastClickTime;

    /**
     * Set only when the hosting context implements NetworkErrorResponder; the menu paths show the
     * offline prompt only when it is non-null.
     */
    private NetworkErrorResponder mErrorResponder;

    /**
     * 1 when hosted by SetContentActivity, otherwise 2; it picks which menu icon shows and whether
     * a menu click goes straight to onMenuItemClick.
     */
    public int MyFav_flag = 0;

    public SingleAssetCollectionView(Context context) {
        this(context, null);
    }

    public SingleAssetCollectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Context given to the constructor; its type decides whether due date and progress are shown
     * and which context loads the status drawables.
     */
    private Context appContext = null;

    public SingleAssetCollectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        appContext = context;

        mInputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        mOutputFormat = new SimpleDateFormat("E, MMM d, yyyy");

        if (context instanceof SetContentActivity) {
            MyFav_flag = 1;
        } else {
            MyFav_flag = 2;
        }

        // The card layout needs both the attribute at index 0 of this styleable (default true) and
        // a tablet; recycle releases the TypedArray once the value is read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleAssetCollectionView);
        boolean isCard = a.getBoolean(0, true) && ZenvinorApp.isTablet();
        a.recycle();

        if (isCard) {
            final CardView card = new CardView(context);
            card.setCardElevation(UiUtils.dpToPx(1));
            card.setUseCompatPadding(true);

            // inflate attaches the layout to the card and returns the card, which then becomes
            // this layout's only child.
            final View view = inflate(context, R.layout.view_collection_item, card);
            addView(view);
        } else {
            // Without the card the layout is attached straight to this FrameLayout.
            inflate(context, R.layout.view_collection_item, this);
        }

        // Skipped in the layout editor, so injection, layout params, the holder and the error
        // responder exist only at runtime.
        if (!isInEditMode()) {
            DaggerPersistenceComponent.builder()
                    .persistenceModule(new PersistenceModule())
                    .applicationModule(new ApplicationModule(getContext().getApplicationContext()))
                    .build().inject(this);

            // Width matches the parent and height wraps the content; a parent may replace these
            // params when the view is added.
            setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT));

            holdr = new Holdr_ViewCollectionItem(this);
            // Enlarges the menu button's touch area beyond its visible bounds.
            UiUtils.addTouchDelegate(holdr.assetMenu);

            if (context instanceof NetworkErrorResponder) {
                mErrorResponder = (NetworkErrorResponder) context;
            }
        }
    }

    private boolean hasLoaded = false;

    @Override
    public void setContent(Asset data) {
        // The tag is the only link to the bound asset; every click handler casts it back to Asset.
        setTag(data);

        setOnClickListener(this);

        // In try-the-app mode the menu is hidden and unclickable; INVISIBLE keeps its space in the
        // row.
        if (store.inTryTheAppMode()) {
            holdr.assetMenu.setVisibility(INVISIBLE);
            holdr.assetMenu.setOnClickListener(null);
        } else {
            holdr.assetMenu.setVisibility(VISIBLE);
            holdr.assetMenu.setOnClickListener(this);

            if (MyFav_flag == 1) {
                holdr.assetMenuIcon.setVisibility(View.INVISIBLE);
                holdr.assetMenuIconLearning.setVisibility(View.VISIBLE);

            } else {
                holdr.assetMenuIcon.setVisibility(View.VISIBLE);
                holdr.assetMenuIconLearning.setVisibility(View.INVISIBLE);
            }

            // Outside my-learning and HomeActivity, the menu stays only for COMPLETED assets,
            // showing the learning icon; every other state hides it and drops its listener,
            // overriding the icon choice above. Example: on such a screen with progressState
            // IN_PROGRESS the menu ends INVISIBLE with no listener.
            if (!HomeFragment.isFromMyLearning && !(appContext instanceof HomeActivity)) {
                if ("COMPLETED".equals(data.progressState)) {
                    holdr.assetMenu.setVisibility(View.VISIBLE);
                    holdr.assetMenuIconLearning.setVisibility(View.VISIBLE);
                    holdr.assetMenuIcon.setVisibility(View.INVISIBLE);
                } else {
                    holdr.assetMenuIconLearning.setVisibility(View.INVISIBLE);
                    holdr.assetMenuIcon.setVisibility(View.INVISIBLE);
                    holdr.assetMenu.setVisibility(View.INVISIBLE);
                    holdr.assetMenu.setOnClickListener(null);
                }
            }

        }

        holdr.title.setText(data.title);
        holdr.author.setText(data.author);

        if (data.publisher != null && data.copyrightDate != null) {
            holdr.copyright.setText(getContext().getString(R.string.publisher_copyright, data.publisher, data
                    .copyrightDate));
            holdr.copyright.setVisibility(View.VISIBLE);
        } else {
            holdr.copyright.setVisibility(View.GONE);
        }

        // On HomeActivity the due date and status views are left as they are.
        if (!(appContext instanceof HomeActivity)) {

            if (!TextUtils.isEmpty(data.dueDate)) {
                holdr.due.setVisibility(View.VISIBLE);
                try {

                    // Splits on single spaces and keeps tokens 1, 2 and 5, so a value shaped like
                    // "Day Mon DD hh:mm:ss Zone YYYY" becomes "Mon DD, YYYY"; fewer than six
                    // tokens throws ArrayIndexOutOfBoundsException, which the catch turns into
                    // hiding the due line.
                    String[] splited = data.dueDate.split(" ");

                    String mDueDate = splited[1];
                    String mDueDate1 = splited[2];
                    String mDueDate2 = splited[5];

                    String outDate = mDueDate + " " + mDueDate1 + ", " + mDueDate2;
                    holdr.due.setText(getContext().getString(R.string.due_date, outDate));
                } catch (Exception e) {
                    e.printStackTrace();
                    holdr.due.setVisibility(View.GONE);
                }
            } else {
                holdr.due.setVisibility(View.GONE);
            }

            // Any non-null state other than NOT_PROVIDED, NOT_STARTED and NOT_STARTED_REPEAT shows
            // the status view; a state matching none of the branches below keeps whatever drawable
            // the view already had.
            if (data.progressState != null && !data.progressState.equals("NOT_PROVIDED")
                    && !data.progressState.equals("NOT_STARTED") && !data.progressState.equals(
                    "NOT_STARTED_REPEAT")) {
                // Each repeat state sets bounds by hand to the minimum width plus 3 pixels for
                // both width and height, so its icon is drawn square.
                if (data.progressState.equals("STARTED_REPEAT")) {
                    Drawable textImage = ContextCompat.getDrawable(appContext, R.drawable.black_rec_nc);
                    textImage.setBounds(0, 0, textImage.getMinimumWidth() + 3, textImage
                            .getMinimumWidth() + 3);
                    holdr.statusassignment.setCompoundDrawables(null, null, textImage, null);
                    holdr.statusassignment.setGravity(Gravity.CENTER_VERTICAL);
                } else if (data.progressState.equals("IN_PROGRESS_REPEAT")) {
                    Drawable textImage = ContextCompat.getDrawable(appContext, R.drawable.black_rec_inprog);
                    textImage.setBounds(0, 0, textImage.getMinimumWidth() + 3, textImage
                            .getMinimumWidth() + 3);
                    holdr.statusassignment.setCompoundDrawables(null, null, textImage, null);
                    holdr.statusassignment.setGravity(Gravity.CENTER_VERTICAL);
                } else if (data.progressState.equals("COMPLETED_REPEAT")) {
                    Drawable textImage = ContextCompat.getDrawable(appContext, R.drawable.black_rec_compl);
                    textImage.setBounds(0, 0, textImage.getMinimumWidth() + 3, textImage
                            .getMinimumWidth() + 3);
                    holdr.statusassignment.setCompoundDrawables(null, null, textImage, null);
                    holdr.statusassignment.setGravity(Gravity.CENTER_VERTICAL);
                } else if (data.progressState.equals("IN_PROGRESS") || data.progressState.equals
                        ("STARTED")) {
                    // Non-repeat states use the drawable's intrinsic size instead.
                    holdr.statusassignment.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                            .progress_circle, 0);
                } else if (data.progressState.equals("COMPLETED")) {
                    holdr.statusassignment.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable
                            .progress_circle_full, 0);
                }

                holdr.statusassignment.setVisibility(View.VISIBLE);
            } else {
                holdr.statusassignment.setVisibility(View.GONE);
            }
        }

        // Height 0 tells Picasso to keep the aspect ratio at the configured width; the same
        // placeholder shows while loading and on failure.
        Picasso.with(getContext())
                .load(data.imageUrl)
                .resize(getResources().getDimensionPixelSize(R.dimen.asset_collection_image_width), 0)
                .placeholder(R.drawable.ic_notif_large)
                .error(R.drawable.ic_notif_large)
                .into(holdr.image);

        // Counts as downloaded when the status says complete, or when it is unspecified and a
        // local copy exists; the result is written back into the asset, so later binds skip the
        // file check.
        if (data.downloadStatus == Asset.DOWNLOAD_STATUS_COMPLETE || (data.downloadStatus == Asset.DOWNLOAD_STATUS_NOT_SPECIFIED && AssetUtils.isDownloaded(getContext(), data.id))) {
            data.downloadStatus = Asset.DOWNLOAD_STATUS_COMPLETE;
            holdr.assetOffline.setVisibility(View.VISIBLE);
            holdr.assetOffline.setImageResource(R.drawable.card_ic_offline);
            // Stops both the property animation and the rotation animator; end() leaves rotation
            // at 360 degrees, which looks the same as upright.
            holdr.assetOffline.animate().cancel();
            if (animator != null) {
                animator.end();
                animator.cancel();
            }
        } else if (data.downloadStatus > -1 && data.downloadStatus < 100) {
            // Statuses 0 to 99 are treated as an ongoing download.
            holdr.assetOffline.setVisibility(View.VISIBLE);
            holdr.assetOffline.setImageResource(R.drawable.card_ic_downloading);
            // Created once per view and started whenever it is not running. It spins the icon one
            // full turn per second, repeating.
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(holdr.assetOffline, View.ROTATION, 360f);
                animator.setDuration(1000);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ObjectAnimator.RESTART);
            }
            // isStarted keeps a rebind from restarting a spin that is already running.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            // Any other status hides the icon and stops the spin.
            holdr.assetOffline.setVisibility(View.INVISIBLE);
            holdr.assetOffline.animate().cancel();
            if (animator != null) {
                animator.end();
                animator.cancel();
            }
        }

        hasLoaded = true;
    }

    @Override
    public void onClick(View v) {
        // The menu button and the whole item share this listener; only item taps are throttled.
        if (v.getId() == holdr.assetMenu.getId()) {
            handleMenuClick();
        } else {
            long currClickTime = System.currentTimeMillis();
            // Example: taps at 5000 and 5600 ms, and the second is dropped since 600 < 1000; a tap
            // at 6000 passes.
            if (currClickTime - mLastClickTime >= CLICK_WAIT_TIME) {
                mLastClickTime = System.currentTimeMillis();
                handleAssetClick();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleAssetClick() {
        Asset asset = (Asset) getTag();
        // Converts the asset's bin id into the BinId that openOverviewScreen branches on.
        BinId id = BinId.from(asset.binId);

        // Opens when online, or when offline with offline mode on and the asset downloaded.
        if (ApiUtils.isNetworkAvailable(getContext())
                || (!ApiUtils.isNetworkAvailable(getContext()) && ApiUtils.inOfflineMode() && AssetUtils
                .isDownloaded(getContext(), asset.id))) {
            if (UiUtils.isLollipop()) {
                // Names the cover image as the shared element for the transition on Lollipop and
                // later.
                holdr.image.setTransitionName("asset_item");
            }
            openOverviewScreen(id);
        } else {
            // Otherwise shows the offline prompt with the host cast to Activity; both choices
            // broadcast the same local OFFLINE intent to receivers in this process.
            ApiUtils.onNetworkOffline((Activity) getContext(), new NetworkErrorResponder() {
                @Override
                public void onCheckingNetworkSettings() {
                    LocalBroadcastManager.getInstance(SingleAssetCollectionView.this.getContext())
                            .sendBroadcast(new Intent("com.zenvinor.android.OFFLINE"));
                }

                @Override
                public void goOffline() {
                    LocalBroadcastManager.getInstance(SingleAssetCollectionView.this.getContext())
                            .sendBroadcast(new Intent("com.zenvinor.android.OFFLINE"));
                }
            }, true, false);
        }
    }

    /**
     * Books and summaries share one screen, as do courses and business-impact assets; any other
     * BinId opens nothing. Subclasses can override the routing.
     */
    protected void openOverviewScreen(BinId id) {
        final Asset asset = (Asset) getTag();
        if (id == BinId.BOOK || id == BinId.SUMMARY) {
            BookOverviewActivity.start(getContext(), asset, holdr.image);
        } else if (id == BinId.VIDEO) {
            VideoOverviewActivity.start(getContext(), asset);
        } else if (id == BinId.AUDIO) {
            AudioBookActivity.start(getContext(), asset, holdr.image);
        } else if (id == BinId.COURSE || id == BinId.BUSINESS_IMPACT) {
            CourseOverviewActivity.start(getContext(), asset, holdr.image);
        }
    }

    /**
     * Flag 2 opens add-assignment here; otherwise the flag is set to 1 and the same work goes
     * through onMenuItemClick(0), which subclasses can override. The host must be a BaseActivity.
     */
    private void handleMenuClick() {

        if (MyFav_flag == 2) {
            final Asset asset = (Asset) getTag();
            BaseActivity activity = (BaseActivity) getContext();

            if (ApiUtils.isNetworkAvailable(getContext())) {
                AssetUtils.openAddAssignmentScreen(activity, asset, activity.getSupportFragmentManager());
            } else if (mErrorResponder != null) {
                ApiUtils.onNetworkOffline(activity, mErrorResponder);
            }
        } else {
            MyFav_flag = 1;
            onMenuItemClick(0);
        }
    }

    /**
     * position is not read here; online it opens add-assignment with the host's fragment manager,
     * offline it shows the prompt only when an error responder was found.
     */
    protected void onMenuItemClick(int position) {
        final Asset asset = (Asset) getTag();
        BaseActivity activity = (BaseActivity) getContext();

        if (ApiUtils.isNetworkAvailable(getContext())) {
            AssetUtils.openAddAssignmentScreen(activity, asset, activity.getSupportFragmentManager());
        } else if (mErrorResponder != null) {
            ApiUtils.onNetworkOffline(activity, mErrorResponder);
        }
    }

    /**
     * Returns a single entry, the add-to-my-learning label.
     */
    protected List<String> getMenuActions() {
        List<String> assetActions = new ArrayList<>();
        assetActions.add(getContext().getString(R.string.add_to_my_learning));

        return assetActions;
    }
}
