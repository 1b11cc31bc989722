/*
 * Shows one book's overview screen. The start methods put an AssetDetailViewModel under the
 * "com.zenvinor.android.ASSET" extra and launch with a shared-element transition named
 * "asset_item". handleInitialAssetData fills the header from the initial model, then
 * onDetailsComplete and updateUiProgress refresh the read button, status icon and spinner as
 * details and progress arrive. holdr is created only in handleInitialAssetData, so that call must
 * come before showLoading, onResume, getRecyclerView or the detail callbacks. An app bar offset
 * listener, added in onResume and removed in onPause, shows the title only while the bar is fully
 * collapsed.
 */
package com.zenvinor.android.ui.book.overview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.holdr.Holdr_ActivityBookOverview;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.reader.ReaderActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.UiUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Displays an overview of a book to the user.
 */
public class BookOverviewActivity extends BaseOverviewActivity implements
        AppBarLayout.OnOffsetChangedListener {
    /**
     * Measured with UiUtils.getActionBarHeight when the header is first populated.
     */
    protected int actionBarHeight;

    /**
     * View holder class.
     */
    private Holdr_ActivityBookOverview holdr;

    /**
     * Strong reference to the header image target, since Picasso holds targets weakly.
     */
    private Target headerTarget;

    /**
     * Begins {@link BookOverviewActivity}.
     *
     * @param context   used to start this.
     * @param asset     {@link Asset} to be shown
     * @param assetView the view that was clicked used for the transition anim
     */
    public static void start(Context context, Asset asset, View assetView) {
        // Wraps the raw Asset in an AssetDetailViewModel, so both start paths deliver the same
        // extra type. The cast means context must be an Activity, or this throws
        // ClassCastException.
        Intent intent = new Intent(context, BookOverviewActivity.class);
        intent.putExtra("com.zenvinor.android.ASSET", new AssetDetailViewModel(asset));
        UiUtils.startActivity(context, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                        assetView, "asset_item").toBundle());
    }

    /**
     * Begins {@link BookOverviewActivity}.
     *
     * @param context   used to start this.
     * @param asset     {@link Asset} to be shown
     * @param assetView the view that was clicked used for the transition anim
     */
    public static void start(Context context, AssetDetailViewModel asset, View assetView) {
        // Same launch as above, but reuses an already built view model instead of wrapping an
        // Asset.
        Intent intent = new Intent(context, BookOverviewActivity.class);
        intent.putExtra("com.zenvinor.android.ASSET", asset);
        UiUtils.startActivity(context, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                        assetView, "asset_item").toBundle());
    }

    /**
     * Only builds the intent, targeting AudioBookActivity with the same extra key; the caller
     * decides when to start it.
     */
    public static Intent getContentIntent(Context context, AssetDetailViewModel asset) {
        Intent intent = new Intent(context, AudioBookActivity.class);
        intent.putExtra("com.zenvinor.android.ASSET", asset);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait, while tablets keep free rotation.
        if (!ZenvinorApp.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_book_overview;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return holdr.recycler;
    }

    @Override
    protected Toolbar getToolbar() {
        // Looked up by id rather than through holdr, so it works even before
        // handleInitialAssetData has created holdr.
        return (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Called when we have some initial data for the asset.
     * Uses the information in {@link #model} to set up the basics of
     * the screen (i.e. - title, author, image).
     */
    @Override
    @TargetApi(21)
    protected void handleInitialAssetData() {
        // Views are bound here, once initial data exists. Any method that touches holdr before
        // this call throws NullPointerException.
        holdr = new Holdr_ActivityBookOverview(getWindow().getDecorView());
        actionBarHeight = UiUtils.getActionBarHeight(this);

        holdr.recycler.setLayoutManager(new LinearLayoutManager(this));

        // Changing the params alone does not re-measure the view, so requestLayout is needed for
        // the wrap-content height to take effect.
        holdr.recycler.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holdr.recycler.requestLayout();

        // On Lollipop and later the image takes the same "asset_item" name the start methods pass,
        // so the shared-element animation can match the clicked view.
        if (UiUtils.isLollipop()) {
            holdr.assetImage.setTransitionName("asset_item");
            getWindow().setStatusBarColor(getResources().getColor(R.color.ssBlack));
        }

        // An exception at any step stops the later steps, such as the read button and status
        // setup; the exception is logged.
        try {
            // The same URL is also loaded directly into assetImage further down. This target
            // additionally drives the blurred backdrop once the bitmap arrives.
            Picasso.with(this).load(model.imageUrl).error(R.drawable.ic_notif_large).into(headerTarget = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    holdr.assetImage.setImageBitmap(bitmap);

                    // Without intrinsic blur support, only the sharp image is set and the backdrop
                    // stays untouched.
                    if (UiUtils.supportIntrinsicBlur()) {
                        // Once the header is laid out, size the blurred, desaturated backdrop to it.
                        holdr.assetHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself, so the backdrop is built only once.
                                // Returning false cancels this draw pass, so the next frame draws
                                // with the new size and image.
                                holdr.assetHeader.getViewTreeObserver().removeOnPreDrawListener(this);

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, holdr.assetHeader.getHeight());
                                holdr.blurredImage.setLayoutParams(params);

                                Bitmap bm = UiUtils.blur(BookOverviewActivity.this, bitmap);
                                holdr.blurredImage.setImageDrawable(new BitmapDrawable(getResources(), bm));
                                ColorMatrix matrix = new ColorMatrix();
                                // Saturation 0 turns the blurred copy grayscale, and the 0.3 alpha
                                // below dims it behind the header.
                                matrix.setSaturation(0);

                                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                                holdr.blurredImage.setColorFilter(filter);
                                holdr.blurredImage.setAlpha(0.3f);
                                return false;
                            }
                        });

                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // no-op
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // no-op
                }
            });

            holdr.author.setText(model.author);
            holdr.author.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holdr.author.requestLayout();

            // The title is parsed as HTML, so entities and tags in it render as formatted text
            // instead of raw markup.
            holdr.title.setText(Html.fromHtml(model.title));
            holdr.title.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holdr.title.requestLayout();

            Picasso.with(this).load(model.imageUrl).error(R.drawable.ic_notif_large).into(holdr.assetImage);

            // Hidden until onDetailsComplete shows it with the right label. Clicks act only when
            // the book is supported, entitled and not in offline mode.
            holdr.read.setVisibility(View.INVISIBLE);
            holdr.read.setOnClickListener(v -> {
                if (model.supportedOnThisPlatform && model.entitledContent && !ApiUtils.inOfflineMode()) {
                    UiUtils.recordAssetLaunch = true;
                    AssetUtils.addToRecents(BookOverviewActivity.this, model, store);
                    // A fresh book (percentComplete 0 and lastPosition null) opens the reader at
                    // its table of contents. Anything else resumes from lastPosition; for example,
                    // 0 percent with a saved position still resumes.
                    if (model.percentComplete == 0 && model.lastPosition == null) {
                        Intent intent = ReaderActivity.getStartIntent(BookOverviewActivity.this, model);
                        intent.putExtra("com.zenvinor.android.OPEN_TOC", true);
                        startActivity(intent);
                    } else {
                        ReaderActivity.startFromBookmarkLocation(BookOverviewActivity.this, model, model.lastPosition);
                    }
                }
            });
            // INVISIBLE rather than GONE keeps the status icon's space in the layout when there is
            // no saved position.
            holdr.status.setVisibility(!TextUtils.isEmpty(model.lastPosition) ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            // Failures while populating the header are logged.
            Log.e("BookOverviewActivity", "Failed to populate header", e);
        }
    }

    @Override
    protected void showLoading() {
        holdr.progress.progress.setVisibility(View.VISIBLE);
    }

    /**
     * Called when we have gotten the asset details.
     * Shows the details to the user, including the related materials,
     * and reports progress for this asset.
     *
     * @param model Detailed model containing the book's details info.
     */
    @Override
    public void onDetailsComplete(AssetDetailViewModel model) {
        super.onDetailsComplete(model);

        holdr.author.setText(model.author);

        // Shown when the bin's mediaFormat text contains the MP3 bin id's string form.
        holdr.audiobook.setVisibility(model.assetBin.mediaFormat.contains(BinId.MP3.toString()) ? View.VISIBLE : View.INVISIBLE);
        holdr.audiobook.setOnClickListener(v -> {
            if (assignment != null) {
                startAsAssignment(AudioBookActivity.class, this, assignment, holdr.assetImage, parentSetOfAssignment);
            } else {
                AudioBookActivity.start(this, model.toAsset(), holdr.assetImage);
            }
            // Suppressing the transition and finishing replaces this screen with the audiobook
            // screen instead of stacking on top of it.
            overridePendingTransition(0, 0);
            finish();
        });


        holdr.read.setVisibility(View.VISIBLE);
        // Change the read button text.
        if (model.supportedOnThisPlatform && model.entitledContent && !ApiUtils.inOfflineMode()) {
            // Same fresh-book rule as the click handler: "read" only for 0 percent with no
            // position, otherwise "resume".
            holdr.read.setText((model.percentComplete == 0 && model.lastPosition == null) ? getString(R.string.read) : getString(R.string.resume));
        } else {
            holdr.read.setText(getString(R.string.asset_unavailable));
        }

        holdr.progress.progress.setVisibility(View.GONE);

        presenter.updateProgress(model);

        // With no saved position, a STARTED or IN_PROGRESS state still forces "resume" and shows
        // the status. This applies even at 0 percent, overriding the label set just above.
        if (model.lastPosition == null && (model.progressState.equals("STARTED") || model.progressState.equals("IN_PROGRESS"))) {
            // started but no reading position yet:
            // set status to be started and change read to resume button
            holdr.status.setVisibility(View.VISIBLE);
            holdr.read.setText(getString(R.string.resume));
        } else if (model.lastPosition == null && model.progressState.equals("COMPLETED")) {
            // show completed status
            holdr.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.progress_circle_full, 0);
            holdr.status.setVisibility(View.VISIBLE);
        }

        attachAdapter(holdr.recycler, false);

        // Tips appear only outside try-the-app mode and when the edit-assignment menu item is
        // visible, so the options menu must already be inflated.
        if (!getApp().getDatastore().inTryTheAppMode() && menu.findItem(R.id.action_edit_assignment).isVisible()) {
            showTips();
        }
    }

    /**
     * Refreshes the progress UI on the screen (i.e. - progress icon and read button text).
     */
    @Override
    public void updateUiProgress(AssetDetailViewModel model) {
        // Replacing the field makes later read clicks and the collapsed title use the refreshed
        // values.
        this.model = model;
        holdr.status.setVisibility(!TextUtils.isEmpty(model.lastPosition) ? View.VISIBLE : View.INVISIBLE);
        if (model.supportedOnThisPlatform && model.entitledContent && !ApiUtils.inOfflineMode()) {
            holdr.read.setText((model.percentComplete == 0 && model.lastPosition == null) ? getString(R.string.read) : getString(R.string.resume));
        } else {
            holdr.read.setText(getString(R.string.asset_unavailable));
        }

        // The spinner is hidden only once related assets exist; otherwise it is left as it was.
        if (model.relatedAssets != null) {
            holdr.progress.progress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        holdr.appbar.addOnOffsetChangedListener(this);

        // Every resume makes an attached adapter rebind all rows. Before attachAdapter runs there
        // is no adapter, so the check skips the refresh.
        if (holdr.recycler.getAdapter() != null) {
            holdr.recycler.getAdapter().notifyDataSetChanged();
        }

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
    public void onError(String message) {
        holdr.progress.progress.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully collapsed means the offset's magnitude equals the scroll range. With a range of
        // 300, an offset of -300 shows the title and -299 clears it.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            //  Collapsed
            holdr.collapsingToolbar.setTitle(model.title);
        } else {
            //Expanded
            holdr.collapsingToolbar.setTitle("");
        }
    }

    /**
     * Show tooltips to user that have not yet seen them.
     */
    private void showTips() {
        // Show editing tip.
        if (!store.haveEditAssetTipsBeenShown()) {
            // The tip is anchored at the screen's full width horizontally and 50 pixels above the
            // toolbar's bottom edge.
            holdr.tooltipsFrame.createToolTip(getString(R.string.edit_asset_tip), UiUtils.getScreenSize(this).x, holdr.toolbar.getBottom() - 50);
            // The shown flag is saved only outside try-the-app mode, so in that mode the tip can
            // appear again.
            if (!getApp().getDatastore().inTryTheAppMode()) {
                store.saveEditAssetShown();
            }
        }
    }
}
