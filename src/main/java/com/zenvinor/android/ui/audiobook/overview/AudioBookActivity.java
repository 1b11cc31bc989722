/*
 * Shows an audiobook's detail screen and hosts an inline audio player in place of its header. The
 * launch helpers build an intent that carries the asset view model. handleInitialAssetData binds
 * the views and loads the cover and a blurred backdrop, and onDetailsComplete then fills in the
 * buttons and attaches both related-asset lists. Playback starts either from the read button or
 * when a status broadcast reports that this asset is playing; both paths swap the header for
 * AudioPlayerFragment, and a completion broadcast swaps it back. reorient sizes the layout from
 * the orientation, phone versus tablet, and the two flags mAudioHasPlayed and mFullScreenPressed.
 */
package com.zenvinor.android.ui.audiobook.overview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Assignment;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.holdr.Holdr_ActivityAudiobook;
import com.zenvinor.android.persistence.offline.DownloadService;
import com.zenvinor.android.persistence.offline.OfflineAssetModel;
import com.zenvinor.android.ui.audiobook.player.AudioPlayerFragment;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;
import com.zenvinor.android.util.UiUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * This activity is responsible for audio books view of the app.
 */
public class AudioBookActivity extends BaseOverviewActivity implements AudioFragmentListener {

    /**
     * Local broadcast action; any broadcast of it received while the activity is started closes
     * the screen through videoPlay.
     */
    public static String ACTION_PLAY_AUDIO = "audio_play";
    /**
     * Shared across all instances because it is static. getContentIntent resets it to 0, so it
     * stays nonzero only after the four-argument start, which sets it after building the intent.
     */
    public static int duration = 0;
    private static final String FRAGMENT_TAG = "overview";

    /**
     * View holder built in handleInitialAssetData; reorient and every UI callback dereference it,
     * so they rely on it having been created first.
     */
    Holdr_ActivityAudiobook holdr;
    /**
     * True while a player fragment added by this activity sits in R.id.audio_fragment; the
     * receivers use it to avoid adding the player twice or removing it when absent.
     */
    boolean fragmentAdded;
    /**
     * Set once playback starts; together with mFullScreenPressed it picks the landscape branch in
     * reorient.
     */
    private boolean mAudioHasPlayed;
    private boolean mFullScreenPressed;
    private int totalHeight;
    private int totalWidth;
    /**
     * Remembered from onDetailsComplete so onConfigurationChanged can rebuild the adapters with
     * the same flag.
     */
    private boolean isAudioPresent = false;
    /**
     * Kept in a field because Picasso holds targets weakly; without this reference the blur
     * callback could be collected before the bitmap arrives.
     */
    private Target mBlurTarget;


    /**
     * Handles the player-complete broadcast by restoring the header, refreshing progress through
     * the presenter and detaching the player fragment if this activity added it. It then locks the
     * screen to portrait on every completion, even when no fragment was attached.
     */
    private BroadcastReceiver mediaReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            holdr.assetHeader.setVisibility(View.VISIBLE);
            presenter.updateProgress(model);
            if (fragmentAdded) {
                getSupportFragmentManager().beginTransaction()
                        .remove(getSupportFragmentManager().findFragmentById(R.id.audio_fragment))
                        .commitAllowingStateLoss();
                fragmentAdded = false;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    };

    /**
     * Handles status broadcasts from the player. When the extras report that the asset being
     * played has this screen's id, and no player fragment is attached, it hides the header,
     * attaches a player for the model and marks audio as played. This lets the inline player
     * reappear when playback of this asset is already running.
     */
    private BroadcastReceiver metadataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isPlaying = false;
            if (intent.getBooleanExtra("com.zenvinor.learn.android.IS_PLAYING", false)) {
                OfflineAssetModel currentAsset = intent.getParcelableExtra("com.zenvinor.learn.android.ASSET");
                isPlaying = currentAsset.getAssetId().equals(model.id);
            }
            // The findFragmentById check also covers a fragment restored by the fragment manager,
            // which fragmentAdded would not know about.
            if (!fragmentAdded &&
                    isPlaying &&
                    getSupportFragmentManager().findFragmentById(R.id.audio_fragment) == null) {
                holdr.assetHeader.setVisibility(View.GONE);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.audio_fragment, AudioPlayerFragment.newInstance(model))
                        .commitAllowingStateLoss();
                fragmentAdded = true;
                onAudioPlayed();
            }
        }
    };

    /**
     * Creates intent to display audio.
     *
     * @param context of calling activity
     * @param asset   of the audio book
     * @param v       view of asset itself
     */
    public static void start(Context context, Asset asset, View v) {
        // Reset before launch so that a duration left by an earlier four-argument start does not
        // carry over.
        duration = 0;
        Intent intent = getContentIntent(context, new AssetDetailViewModel(asset));
        // The shared element name "asset_item" matches the transition name set on assetImage in
        // handleInitialAssetData on Lollipop and later.
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, v, "asset_item").toBundle();
        UiUtils.startActivity(context, intent, bundle);
    }

    /**
     * Creates intent to display audio.
     *
     * @param context of calling activity
     * @param asset   of the audio book
     */
    public static void start(Context context, Asset asset) {
        duration = 0;
        Intent intent = getContentIntent(context, new AssetDetailViewModel(asset));
        UiUtils.startActivity(context, intent);
    }

    /**
     * Creates intent to display audio.
     *
     * @param context of calling activity
     * @param asset   of the audio book
     * @param v       view of asset itself
     */
    public static void start(Context context, AssetDetailViewModel asset, View v) {
        duration = 0;
        Intent intent = getContentIntent(context, asset);
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, v, "asset_item").toBundle();
        UiUtils.startActivity(context, intent, bundle);
    }

    /**
     * Same as the three-argument variant, but it assigns duration after getContentIntent, because
     * getContentIntent resets the static to 0 and would otherwise erase the value.
     */
    public static void start(Context context, AssetDetailViewModel asset, View v, int duration) {
        Intent intent = getContentIntent(context, asset);
        AudioBookActivity.duration = duration;
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, v, "asset_item").toBundle();
        UiUtils.startActivity(context, intent, bundle);
    }

    /**
     * Opens the screen for an assignment, adding the assignment and its parent set as extras, and
     * starts it for a result with request code 4602 so the caller can react when it closes.
     */
    public static void startAsActivity(Activity activityContext, Assignment assignment, View v, MyLearningSet parentSet) {
        duration = 0;
        Intent intent = getContentIntent(activityContext, new AssetDetailViewModel(assignment.getAsset()));
        intent.putExtra("com.zenvinor.android.ASSIGNMENT", assignment);
        intent.putExtra("com.zenvinor.android.PARENT_SET", parentSet);

        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activityContext, v, "asset_item").toBundle();
        UiUtils.startActivityForResult(activityContext,
                intent,
                bundle,
                4602);
    }


    /**
     * Creates a intent to display the audio.
     */
    public static Intent getContentIntent(Context context, AssetDetailViewModel asset) {
        // Every launch path passes through here, so each one resets duration to 0 unless its
        // caller sets it again afterwards.
        duration = 0;
        Intent intent = new Intent(context, AudioBookActivity.class);
        intent.putExtra("com.zenvinor.android.ASSET", asset);
        return intent;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Both player receivers are live only between onResume and onPause, so broadcasts sent
        // while the activity is paused are not handled.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mediaReciever, new IntentFilter("com.zenvinor.learn.android.PLAYER_COMPLETE"));
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(metadataReceiver, new IntentFilter("com.zenvinor.learn.android.STATUS"));

        // A player fragment restored from saved state still occupies the header area, so the
        // header is hidden to match it.
        if (getSupportFragmentManager().findFragmentById(R.id.audio_fragment) != null) {
            holdr.assetHeader.setVisibility(View.GONE);
        }
        if (holdr.recycler.getAdapter() != null) {
            holdr.recycler.getAdapter().notifyDataSetChanged();
        }
        // In try-the-app mode the landscape list is replaced by the no-content view.
        if (store.inTryTheAppMode()) {
            holdr.nocontent.setVisibility(View.VISIBLE);
            holdr.recycler1.setVisibility(View.GONE);
        } else {
            holdr.nocontent.setVisibility(View.GONE);
            holdr.recycler1.setVisibility(View.VISIBLE);
        }
        // Related assets already loaded means details have arrived, so the spinner is hidden here
        // in case showLoading ran again.
        if (model.relatedAssets != null) {
            holdr.progress.progress.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the layout for the starting orientation. It dereferences holdr, so it depends on
        // handleInitialAssetData having run during super.onCreate.
        reorient(getResources().getConfiguration());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reorient(newConfig);
        // The adapters are rebuilt only after a model exists, and the landscape list gets one only
        // outside try-the-app mode, where it is visible.
        if (model != null) {
            attachAdapter(holdr.recycler, isAudioPresent);
            if (store.inTryTheAppMode()) {
                holdr.nocontent.setVisibility(View.VISIBLE);
                holdr.recycler1.setVisibility(View.GONE);

            } else {
                holdr.recycler1.setVisibility(View.VISIBLE);
                holdr.nocontent.setVisibility(View.GONE);
                attachAdapterlandscape(holdr.recycler1, isAudioPresent);
            }
        }
    }

    /**
     * Sizes the player container and the side panel, and sets or clears the fullscreen window
     * flag. Portrait always uses 16:9 and leaves fullscreen. A landscape phone changes only after
     * audio has played or fullscreen was pressed, and then fills the screen. A landscape tablet
     * fills the screen only when fullscreen is pressed; otherwise it gives the panel 70% of the
     * width.
     */
    private void reorient(Configuration configuration) {


        holdr.info.setPadding((int) getResources().getDimension(R.dimen.asset_overview_margin), 0, 0, 0);

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!ZenvinorApp.isTablet()) {
                holdr.audioFragment.setAspectRatio(16, 9);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
                // Pixel height is the dp height times density plus the status bar. For example,
                // 800 dp at density 2 with a 48 px bar gives 1648.
                totalHeight = (int) (configuration.screenHeightDp * getResources().getDisplayMetrics().density + UiUtils.getStatusBarHeight(this)) / 1;
                totalWidth = (int) (configuration.screenWidthDp * getResources().getDisplayMetrics().density);
                params.width = totalWidth;
                params.height = totalHeight;
                holdr.RelativePort1.setLayoutParams(params);
                holdr.audioFragment.setAspectRatio(16, 9);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                holdr.recycler.setVisibility(View.VISIBLE);
                holdr.recycler1.setVisibility(View.GONE);


            }
        } else if (!mAudioHasPlayed && !mFullScreenPressed) {


            if (ZenvinorApp.isTablet()) {
                holdr.recycler1.setVisibility(View.VISIBLE);
                totalHeight = (int) (configuration.screenHeightDp * getResources().getDisplayMetrics().density + UiUtils.getStatusBarHeight(this)) / 1;
                totalWidth = (int) (configuration.screenWidthDp * getResources().getDisplayMetrics().density);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
                // Integer arithmetic: a 1280 dp width at density 2 is 2560 px, giving a panel 1792
                // px wide.
                params.width = totalWidth * 7 / 10;
                holdr.RelativePort1.setLayoutParams(params);


                // Takes 80% of the height for the aspect ratio; for example 1648 * 8 / 10 = 1318
                // after truncation.
                totalHeight = totalHeight * 8 / 10;
                holdr.audioFragment.setAspectRatio(totalWidth, totalHeight);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (!ZenvinorApp.isTablet()) {
            totalHeight = (int) (configuration.screenHeightDp * getResources().getDisplayMetrics().density + UiUtils.getStatusBarHeight(this)) / 1;
            totalWidth = (int) (configuration.screenWidthDp * getResources().getDisplayMetrics().density);

            holdr.audioFragment.setAspectRatio(totalWidth, totalHeight);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            trackEvent("Asset - Video", "Fullscreen", model.getIdWithoutPrefix());
        } else if (mFullScreenPressed && ZenvinorApp.isTablet()) {
            holdr.recycler.setVisibility(View.GONE);
            holdr.recycler1.setVisibility(View.GONE);
            totalHeight = (int) (configuration.screenHeightDp * getResources().getDisplayMetrics().density + UiUtils.getStatusBarHeight(this)) / 1;
            totalWidth = (int) (configuration.screenWidthDp * getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
            params.width = totalWidth;
            params.height = totalHeight;
            holdr.RelativePort1.setLayoutParams(params);
            holdr.audioFragment.setAspectRatio(totalWidth, totalHeight);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            holdr.recycler1.setVisibility(View.VISIBLE);
            totalHeight = (int) (configuration.screenHeightDp * getResources().getDisplayMetrics().density + UiUtils.getStatusBarHeight(this)) / 1;
            totalWidth = (int) (configuration.screenWidthDp * getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
            params.width = totalWidth * 7 / 10;
            holdr.RelativePort1.setLayoutParams(params);


            totalHeight = totalHeight * 8 / 10;
            holdr.audioFragment.setAspectRatio(totalWidth, totalHeight);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume so the receivers do not outlive the foreground
        // state.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mediaReciever);
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(metadataReceiver);
    }

    @Override
    public void updateUiProgress(AssetDetailViewModel assetDetails) {
        super.updateUiProgress(assetDetails);
        // Replaces the stored model, so later clicks and receivers use the refreshed progress.
        model = assetDetails;
        if (holdr != null) {
            if (model.supportedOnThisPlatform && model.entitledContent) {
                // Shows resume when there is progress or a last position, and listen otherwise.
                // The label is set only for supported, entitled assets.
                holdr.read.setText((model.percentCompleteAudio > 0 || model.lastPositionAudio != null) ? getString(R.string.resume) : getString(R.string.listen));
            }
            // Uses the emptiness test, unlike the label above, which tests only for null; an empty
            // last position therefore shows "resume" while keeping the status hidden. INVISIBLE
            // keeps the layout space reserved.
            boolean hasProgress = !TextUtils.isEmpty(model.lastPositionAudio);
            holdr.status.setVisibility(hasProgress ? View.VISIBLE : View.INVISIBLE);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The offline item toggles: an asset that is downloading or already downloaded is removed;
        // otherwise a download starts if offline sync is allowed or Wi-Fi is on, and a cellular
        // prompt appears if not.
        switch (item.getItemId()) {
            case R.id.action_offline:
                if (AssetUtils.isAssetDownloading(model.id) || AssetUtils.isDownloaded(this, model.id)) {
                    DownloadService.startFileRemoval(this, model.id, model.title);
                } else {
                    if (store.getOfflineSyncState() || ApiUtils.isOnWifi(this)) {
                        DownloadService.startDownloadService(this, model.toAsset());
                        // Refreshes the menu so the offline item reflects the download that just
                        // started.
                        supportInvalidateOptionsMenu();
                    } else {
                        UiUtils.showCellularDialog(this);
                    }
                }
                break;
        }
        // Every item, handled or not, still goes to the base class.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audiobook;
    }


    @Override
    protected RecyclerView getRecyclerView() {
        return holdr.recycler;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @TargetApi(21)
    @Override
    protected void handleInitialAssetData() {
        // Holder lookups run against the decor view, so the content layout must already be set
        // when this runs.
        holdr = new Holdr_ActivityAudiobook(getWindow().getDecorView());
        holdr.recycler.setLayoutManager(new LinearLayoutManager(this));
        holdr.recycler1.setLayoutManager(new LinearLayoutManager(this));


        // Shared element transitions and status bar colouring exist only from API 21, the level
        // this method targets.
        if (UiUtils.isLollipop()) {
            holdr.assetImage.setTransitionName("asset_item");
            getWindow().setStatusBarColor(getResources().getColor(R.color.ssBlack));
        }
        // The bitmap callback fills the cover, then builds the backdrop on the header's next
        // pre-draw, once layout has run.
        Picasso.with(this).load(model.imageUrl).error(R.drawable.ic_notif_large).into(mBlurTarget = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                holdr.assetImage.setImageBitmap(bitmap);
                if (UiUtils.supportIntrinsicBlur()) {
                    holdr.assetHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself, so the blur is computed once per loaded
                            // bitmap.
                            holdr.assetHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                            holdr.blurredImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            Bitmap bm = UiUtils.blur(AudioBookActivity.this, bitmap);
                            holdr.blurredImage.setImageDrawable(new BitmapDrawable(getResources(), bm));
                            ColorMatrix matrix = new ColorMatrix();
                            // Saturation 0 turns the blurred copy grey before it is dimmed to 30%
                            // opacity.
                            matrix.setSaturation(0);
                            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                            holdr.blurredImage.setColorFilter(filter);
                            holdr.blurredImage.setAlpha(0.3f); // alpha value is in the range from 0.0f to 1.0f.
                            // Returning false cancels this one draw pass so the frame is redrawn
                            // with the new backdrop.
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

        // A second load straight into the image view, which does not depend on the weakly held
        // target.
        Picasso.with(this).load(model.imageUrl).error(R.drawable.ic_notif_large).into(holdr.assetImage);

        // Kept hidden until onDetailsComplete or onError shows it, so it cannot be pressed before
        // details arrive.
        holdr.read.setVisibility(View.INVISIBLE);

        // Starting playback needs a supported, entitled asset. Without a download, Wi-Fi or
        // offline sync it only shows the cellular prompt.
        holdr.read.setOnClickListener(v -> {
            if (model.supportedOnThisPlatform && model.entitledContent) {
                UiUtils.recordAssetLaunch = true;
                if (!AssetUtils.isDownloaded(this, model.id) && !ApiUtils.isOnWifi(this) && !store.getOfflineSyncState()) {
                    UiUtils.showCellularDialog(v.getContext());
                } else {
                    // Clears any other player session before the new fragment is attached for this
                    // asset.
                    PlayerService.doSimplePlayerIntent(this, "com.zenvinor.learn.android.CLEAR_PLAYER");
                    holdr.assetHeader.setVisibility(View.GONE);
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.audio_fragment, AudioPlayerFragment.newInstance(model))
                            .commitAllowingStateLoss();
                    fragmentAdded = true;
                    // Setting the flag before reorient moves a landscape layout out of the
                    // pre-playback branch.
                    mAudioHasPlayed = true;

                    AssetUtils.addToRecents(this, model, store);
                    reorient(getResources().getConfiguration());
                }
            }
        });
        // Initial label from cached progress; onDetailsComplete recomputes it once details arrive.
        holdr.read.setText((model.percentCompleteAudio > 0 || model.lastPositionAudio != null) ? R.string.resume : R.string.listen);
        boolean hasProgress = !TextUtils.isEmpty(model.lastPositionAudio);
        holdr.status.setVisibility(hasProgress ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void showLoading() {
        holdr.progress.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetailsComplete(AssetDetailViewModel model) {
        super.onDetailsComplete(model);

        // UI updates are skipped for a finishing activity, but the tips check below still runs.
        if (!isFinishing()) {
            holdr.author.setText(model.author);

            // The book button appears only when the media formats include the book-chunk bin and
            // the app is not in offline mode.
            holdr.book.setVisibility(model.assetBin.mediaFormat.contains(BinId.BOOKCHUNK.toString())
                    && !ApiUtils.inOfflineMode() ? View.VISIBLE : View.INVISIBLE);
            holdr.book.setOnClickListener(v -> {
                if (assignment != null) {
                    BaseOverviewActivity.startAsAssignment(BookOverviewActivity.class, this, assignment,
                            holdr.assetImage, parentSetOfAssignment);
                } else {
                    BookOverviewActivity.start(this, model.toAsset(), holdr.assetImage);
                }

                // The book screen replaces this one with no exit animation, and this activity
                // finishes.
                overridePendingTransition(0, 0);
                finish();
            });

            holdr.read.setVisibility(View.VISIBLE);
            if (model.supportedOnThisPlatform && model.entitledContent) {
                String readingProgress = getString((model.percentCompleteAudio > 0 || model.lastPositionAudio != null) ? R.string.resume : R.string.listen);
                holdr.read.setText(readingProgress);

            } else {
                holdr.read.setText(getString(R.string.asset_unavailable));
                holdr.read.setOnClickListener(null);
            }


            boolean hasProgress = !TextUtils.isEmpty(model.lastPositionAudio);
            holdr.status.setVisibility(hasProgress ? View.VISIBLE : View.INVISIBLE);

            holdr.progress.progress.setVisibility(View.GONE);

            // Any of these four spellings of "hls" in the media formats marks audio as present;
            // the same flag goes to both adapters.
            if (model.assetBin.mediaFormat.contains("hls") || model.assetBin.mediaFormat.contains("HLS") || model.assetBin.mediaFormat.contains("Hls")
                    || model.assetBin.mediaFormat.contains("HLs")) {
                isAudioPresent = true;
                attachAdapter(holdr.recycler, isAudioPresent);
                attachAdapterlandscape(holdr.recycler1, isAudioPresent);
            } else {
                isAudioPresent = false;
                attachAdapter(holdr.recycler, isAudioPresent);
                attachAdapterlandscape(holdr.recycler1, isAudioPresent);
            }
        }
        // The tip is skipped in try-the-app mode and shown only when the edit-assignment menu item
        // is visible.
        if (getApp().getDatastore().inTryTheAppMode()) return;
        if (menu.findItem(R.id.action_edit_assignment).isVisible()) {
            showTips();
        }
    }


    @Override
    public void onError(String errorMessage) {
        // On failure the spinner is hidden and the read button shown, since it stays invisible
        // until details or an error arrive.
        holdr.progress.progress.setVisibility(View.GONE);
        holdr.read.setVisibility(View.VISIBLE);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAudioPlayed() {
        // Only the first playback in landscape resets the player to 16:9 and leaves fullscreen;
        // later calls only keep the flag set.
        if (!mAudioHasPlayed && isLandscape()) {
            holdr.audioFragment.setAspectRatio(16, 9);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        mAudioHasPlayed = true;
    }

    @Override
    public void onFullScreenPressed() {
        // Both fullscreen callbacks change the flag first so that reorient sees the new value.
        mFullScreenPressed = true;
        reorient(getResources().getConfiguration());
    }

    @Override
    public void onFullScreenClosed() {
        mFullScreenPressed = false;
        reorient(getResources().getConfiguration());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered for the started lifetime, wider than the player receivers, so a play
        // broadcast closes the screen even while it is paused.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(videoPlay, new IntentFilter(ACTION_PLAY_AUDIO));

    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(videoPlay);

    }

    /**
     * Shows the edit tip at most once. On a landscape tablet it anchors 100 px left of the
     * toolbar's right edge, otherwise at the screen width, and always 130 px below the toolbar
     * top.
     */
    private void showTips() {
        if (!store.haveEditAssetTipsBeenShown()) {
            if (ZenvinorApp.isTablet()) {
                holdr.tooltipsFrame.setVisibility(View.INVISIBLE);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    holdr.tooltipsFrame.createToolTip(getString(R.string.edit_asset_tip), holdr.toolbar.getWidth() - 100, holdr.toolbar.getTop() + 130);
                } else {
                    holdr.tooltipsFrame.createToolTip(getString(R.string.edit_asset_tip), UiUtils.getScreenSize(this).x, holdr.toolbar.getTop() + 130);
                }

            } else {
                holdr.tooltipsFrame.createToolTip(getString(R.string.edit_asset_tip), UiUtils.getScreenSize(this).x, holdr.toolbar.getTop() + 130);
            }

            // The shown flag is not saved in try-the-app mode, so the tip can appear again later.
            if (!getApp().getDatastore().inTryTheAppMode()) {
                store.saveEditAssetShown();
            }
        }
    }


    /**
     * Any play-audio broadcast makes this screen act as if back were pressed.
     */
    private BroadcastReceiver videoPlay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBackPressed();

        }
    };
}
