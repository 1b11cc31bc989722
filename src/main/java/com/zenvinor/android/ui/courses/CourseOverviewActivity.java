/*
 * Shows one course's overview screen: a header image with a blurred, greyed backdrop, author and
 * title, a list of related items, and a begin/resume button with a progress badge. It is opened
 * through a shared-element transition on the tapped image, and the base overview activity supplies
 * the model, menu, store and adapter. handleInitialAssetData builds the view holder and fills what
 * the initial model already has, leaving the button hidden. onDetailsComplete then reveals the
 * button, sets its label and badge from the progress state, and may show an edit tip. The app bar
 * listener collapses the title into the toolbar only when the header is fully scrolled away.
 */
package com.zenvinor.android.ui.courses;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.zenvinor.android.R;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.holdr.Holdr_ActivityCourseOverview;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.UiUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CourseOverviewActivity extends BaseOverviewActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Assigned in handleInitialAssetData; every other method here dereferences it, so they rely on
     * that method having run first.
     */
    private Holdr_ActivityCourseOverview holdr;
    // Picasso keeps only a weak reference to a Target, so the activity holds it strongly.
    private Target headerTarget;

    /**
     * The context must be an Activity because of the cast below. The transition name "asset_item"
     * matches the one set on the header image in handleInitialAssetData, so the tapped image
     * animates into the header.
     */
    public static void start(Context context,
                             Asset asset,
                             View assetImage) {
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                        assetImage, "asset_item");
        UiUtils.startActivity(context,
                getContentIntent(context, new AssetDetailViewModel(asset)),
                options.toBundle());
    }

    public static Intent getContentIntent(Context context,
                                          AssetDetailViewModel model) {
        Intent intent = new Intent(context, CourseOverviewActivity.class);
        // The reader of this extra must use the same key string to recover the model.
        intent.putExtra("com.zenvinor.android.ASSET", model);
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the listener is attached only while the
        // screen is in the foreground.
        holdr.appbar.addOnOffsetChangedListener(this);
        // If related items were already loaded, for example when returning to this screen, no
        // completion callback may arrive to hide the spinner, so it is hidden here.
        if (model.relatedAssets != null) {
            holdr.progress.progress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        holdr.appbar.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void showLoading() {
        holdr.progress.progress.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDetailsComplete(AssetDetailViewModel model) {
        super.onDetailsComplete(model);
        holdr.progress.progress.setVisibility(View.GONE);
        boolean shouldIncreaseSize = false;
        Drawable textImage = null;
        attachAdapter(holdr.recycler, false);

        // Both "STARTED" and "COMPLETED" relabel the button as resume and show the status view,
        // but only "COMPLETED" sets the full-circle badge.
        if (model.progressState != null && model.progressState.equals("STARTED")) {
            holdr.begin.setText(R.string.resume);
            holdr.status.setVisibility(View.VISIBLE);
        }

        holdr.begin.setVisibility(View.VISIBLE);
        // An unsupported course or offline mode overrides any label set above, and clearing the
        // listener makes the button inert.
        if (!model.supportedOnThisPlatform || ApiUtils.inOfflineMode()) {
            holdr.begin.setText(getString(R.string.asset_unavailable));
            holdr.begin.setOnClickListener(null);
        }

        // The three repeat states pick a badge drawable; a null or unknown state leaves
        // shouldIncreaseSize false and the status view untouched.
        if ("STARTED_REPEAT".equals(model.progressState)) {
            shouldIncreaseSize = true;
            textImage = ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_rec_nc);
        } else if ("IN_PROGRESS_REPEAT".equals(model.progressState)) {
            shouldIncreaseSize = true;
            textImage = ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_rec_inprog);
        } else if ("COMPLETED_REPEAT".equals(model.progressState)) {
            shouldIncreaseSize = true;
            textImage = ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_rec_compl);
        } else if ("COMPLETED".equals(model.progressState)) {
            holdr.begin.setText(R.string.resume);
            holdr.status.setVisibility(View.VISIBLE);
            holdr.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.progress_circle_full, 0);
        }

        if (shouldIncreaseSize) {
            holdr.begin.setText(R.string.resume);
            holdr.status.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to 50 by
            // 50 first; the intrinsic-bounds variant used for "COMPLETED" does not need this.
            textImage.setBounds(0, 0, 50, 50);
            holdr.status.setCompoundDrawables(null, null, textImage, null);
        }

        // The tip is offered only outside try-the-app mode and only when the edit-assignment menu
        // item is visible, so the menu must already be inflated at this point.
        if (!getApp().getDatastore().inTryTheAppMode() && menu.findItem(R.id.action_edit_assignment).isVisible()) {
            showTips();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_overview;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return holdr.recycler;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void handleInitialAssetData() {
        // The view holder wraps the decor view, so it can reach every view in the window,
        // including the toolbar.
        holdr = new Holdr_ActivityCourseOverview(getWindow().getDecorView());
        holdr.recycler.setLayoutManager(new LinearLayoutManager(this));
        if (UiUtils.isLollipop()) {
            holdr.assetImage.setTransitionName("asset_item");
            getWindow().setStatusBarColor(getResources().getColor(R.color.ssBlack));
        }

        // The blur runs only for a successful load, because the failure and prepare callbacks do
        // nothing. The same URL is also loaded straight into the header image below.
        Picasso.with(this).load(model.imageUrl).error(R.drawable.ic_notif_large)
                .into(headerTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        holdr.assetImage.setImageBitmap(bitmap);
                        if (UiUtils.supportIntrinsicBlur()) {
                            // The header's height is unknown until layout, so the work waits for
                            // the next pre-draw.
                            holdr.assetHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removing the listener first makes the blur run once, even
                                    // though returning false cancels this draw pass and triggers
                                    // another.
                                    holdr.assetHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                                    // Sizing the backdrop to the header's measured height makes
                                    // the blur cover exactly the header area.
                                    holdr.blurredImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, holdr.assetHeader.getHeight()));
                                    Bitmap bm = UiUtils.blur(CourseOverviewActivity.this, bitmap);
                                    holdr.blurredImage.setImageDrawable(new BitmapDrawable(getResources(), bm));

                                    ColorMatrix matrix = new ColorMatrix();
                                    matrix.setSaturation(0); // sets the saturation to 0
                                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix); // gray scale filter
                                    holdr.blurredImage.setColorFilter(filter);
                                    // At 30% opacity the grey blur stays faint behind the header
                                    // content.
                                    holdr.blurredImage.setAlpha(0.3f);
                                    return false;
                                }
                            });
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });

        holdr.author.setText(model.author);
        holdr.title.setText(Html.fromHtml(model.title));

        Picasso.with(this)
                .load(model.imageUrl)
                .error(R.drawable.ic_notif_large)
                .into(holdr.assetImage);

        // The status view reserves its space with INVISIBLE when there is no saved audio position.
        // The button stays INVISIBLE until onDetailsComplete shows it.
        boolean hasProgress = !TextUtils.isEmpty(model.lastPositionAudio);
        holdr.status.setVisibility(hasProgress ? View.VISIBLE : View.INVISIBLE);
        holdr.begin.setVisibility(View.INVISIBLE);

        // Taps on unsupported courses fall through and do nothing. Review mode asks for
        // confirmation first, and every other case opens the player directly.
        holdr.begin.setOnClickListener(v -> {
            if (model.supportedOnThisPlatform) {
                if (model.isReviewMode) {
                    try {
                        // The dates are split on spaces, and tokens 1, 2 and 5 are used. For
                        // example, "Mon Jan 05 10:00:00 UTC 2015" becomes "Jan 05, 2015". A
                        // shorter string throws and reaches the catch below.
                        String[] splited = model.startDate.split(" ");
                        String[] splitedEnd = model.endDate.split(" ");
                        String message1 = getString(R.string.assignment_recurring_getcredit);
                        message1 += "<br>";
                        message1 += "<br>";
                        message1 += "<strong>";
                        message1 += splited[1] + " " + splited[2] + ", " + splited[5];
                        message1 += " - ";
                        message1 += splitedEnd[1] + " " + splitedEnd[2] + ", " + splitedEnd[5];
                        message1 += "</strong>";
                        message1 += "<br>";
                        message1 += "<br>";
                        message1 += getString(R.string.review_course);

                        // The HTML is converted to a plain string before display. The listener
                        // passed after the null one adds the course to recents and opens the
                        // player; it is paired with "Yes" by position.
                        UiUtils.createAlertDialog(CourseOverviewActivity.this, null, "" + Html.fromHtml(message1), "No", "Yes",
                                null, (dialog, which) -> {
                            dialog.dismiss();
                            AssetUtils.addToRecents(this, model, store);
                            CoursePlayerActivity.startFromAsset(this, model.toAsset());
                        }, true);
                    } catch (Exception e) {
                        //if it crash when splitting the date
                        //we just show them the course as usual
                        AssetUtils.addToRecents(this, model, store);
                        // Apart from the dialog, this is the same as the confirmed path: record
                        // the course in recents, then open the player.
                        CoursePlayerActivity.startFromAsset(this, model.toAsset());
                    }
                } else {
                    // Unlike onDetailsComplete, this branch also maps "NOT_STARTED_REPEAT" to the
                    // in-progress badge, and it always relabels the button as resume before the
                    // player opens.
                    boolean shouldIncreaseSize = false;
                    Drawable textImage = null;
                    holdr.begin.setText(R.string.resume);
                    holdr.status.setVisibility(View.VISIBLE);

                    if ("STARTED_REPEAT".equals(model.progressState)) {
                        shouldIncreaseSize = true;
                        textImage = ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_rec_nc);
                    } else if ("IN_PROGRESS_REPEAT".equals(model.progressState) || "NOT_STARTED_REPEAT".equals(model.progressState)) {
                        shouldIncreaseSize = true;
                        textImage = ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_rec_inprog);
                    } else if ("COMPLETED_REPEAT".equals(model.progressState)) {
                        shouldIncreaseSize = true;
                        textImage = ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_rec_compl);
                    }

                    if (shouldIncreaseSize) {
                        textImage.setBounds(0, 0, 50, 50);
                        holdr.status.setCompoundDrawables(null, null, textImage, null);
                    }

                    AssetUtils.addToRecents(this, model, store);
                    CoursePlayerActivity.startFromAsset(this, model.toAsset());
                }
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        // On failure, only the spinner is hidden; the button keeps whatever state it had.
        holdr.progress.progress.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is negative while scrolling up, so its absolute value is compared. For
        // example, with a scroll range of 300, an offset of -300 shows the title, while -299
        // clears it so it does not overlap the expanded header.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            holdr.collapsingToolbar.setTitle(model.title);
        } else {
            holdr.collapsingToolbar.setTitle("");
        }
    }

    /**
     * The tooltip is placed at the screen width and 50 pixels above the toolbar's bottom edge. The
     * shown flag is saved only outside try-the-app mode, so the tip can appear again there.
     */
    private void showTips() {
        if (!store.haveEditAssetTipsBeenShown()) {
            holdr.tooltipsFrame.createToolTip(getString(R.string.edit_asset_tip), UiUtils.getScreenSize(this).x, holdr.toolbar.getBottom() - 50);
            if (!getApp().getDatastore().inTryTheAppMode()) {
                store.saveEditAssetShown();
            }
        }
    }
}
