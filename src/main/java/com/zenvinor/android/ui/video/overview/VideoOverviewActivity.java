/*
 * Hosts a video player fragment alongside two asset lists and resizes the player and lists
 * whenever orientation or full-screen state changes. The start methods pass the asset under one
 * intent extra. Once asset details arrive, both lists get adapters and the full model is broadcast
 * locally. reorient is the single layout routine, called from onCreate, onConfigurationChanged,
 * onFullScreenPressed and onFullScreenClosed. It reads the shared flags mFullScreenPressed and
 * mVideoHasPlayed, together with phone-versus-tablet, to pick a layout. holdr is assigned in
 * handleInitialAssetData and is dereferenced by every layout method, so that method has to run
 * first.
 */
package com.zenvinor.android.ui.video.overview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvinor.android.R;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.holdr.Holdr_ActivityVideoOverview;
import com.zenvinor.android.ui.audiobook.player.PlayerService;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.overview.BaseOverviewActivity;
import com.zenvinor.android.ui.video.player.VideoPlayerFragment;
import com.zenvinor.android.util.LogUtils;
import com.zenvinor.android.util.UiUtils;

public class VideoOverviewActivity extends BaseOverviewActivity implements VideoFragmentListener {
    /**
     * View holder for the layout; it stays null until handleInitialAssetData builds it from the
     * decor view.
     */
    private Holdr_ActivityVideoOverview holdr;
    /**
     * Set by the first onVideoPlayed call and never cleared here; once set, reorient stops using
     * the landscape layout for a video that has not yet played.
     */
    private boolean mVideoHasPlayed;
    /**
     * Full-screen request. onFullScreenPressed sets it, as do phone rotation to landscape and
     * reorient's phone landscape branch; only onFullScreenClosed clears it.
     */
    private boolean mFullScreenPressed;

    /**
     * Screen size in pixels, with the height including the status bar, stored by the tablet
     * branches of reorient and read by onVideoPlayed; both stay 0 until one of those branches
     * runs.
     */
    int totalHeight;
    int totalWidth;
    /**
     * True once a tablet tooltip is created, so every later reorient hides the tooltip frame.
     */
    boolean isToolTipShown = false;
    /**
     * Whether the media format contains mp3 in any letter case; it is passed to both adapter
     * builders.
     */
    private boolean isAudioPresent = false;

    public boolean isInAudioMode = false;
    public boolean isInVideoMode = false;
    public boolean playingState = false;

    /**
     * Wraps the asset in an AssetDetailViewModel so the extra has the same type as in the other
     * start method and in getContentIntent.
     */
    public static void start(Context context, Asset asset){
        Intent i = new Intent(context, VideoOverviewActivity.class);
        i.putExtra("com.zenvinor.android.ASSET",new AssetDetailViewModel(asset));
        context.startActivity(i);
    }

    public static void start(Context context, AssetDetailViewModel asset){
        Intent i = new Intent(context, VideoOverviewActivity.class);
        i.putExtra("com.zenvinor.android.ASSET",asset);
        context.startActivity(i);
    }

    /**
     * Builds the same intent as start but returns it without launching it.
     */
    public static Intent getContentIntent(Context context, AssetDetailViewModel asset){
        Intent i = new Intent(context, VideoOverviewActivity.class);
        i.putExtra("com.zenvinor.android.ASSET",asset);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerService.doSimplePlayerIntent(this,"com.zenvinor.learn.android.CLEAR_PLAYER");
        // reorient dereferences holdr, so handleInitialAssetData must already have run inside
        // super.onCreate for this first layout pass to work.
        reorient(getResources().getConfiguration());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each list is refreshed only if an adapter is attached; before details load there may be
        // none.
        if(holdr.recycler.getAdapter() != null)
            holdr.recycler.getAdapter().notifyDataSetChanged();

        if(holdr.recycler1.getAdapter() != null)
            holdr.recycler1.getAdapter().notifyDataSetChanged();

        // In try-the-app mode the placeholder replaces the second list; otherwise the list shows
        // and the placeholder hides.
        if(store.inTryTheAppMode()) {
            holdr.nocontent.setVisibility(View.VISIBLE);
            holdr.recycler1.setVisibility(View.GONE);
        }
        else {
            holdr.nocontent.setVisibility(View.GONE);
            holdr.recycler1.setVisibility(View.VISIBLE);
        }

        // Loaded related assets mean no load is pending, so the spinner that showLoading may have
        // shown is hidden.
        if (model.relatedAssets != null) {
            holdr.progress.progress.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On phones, turning to landscape counts as a full-screen request, so reorient takes the
        // full-screen branch instead of forcing portrait.
        if(!ZenvinorApp.isTablet()){
        if (isLandscape()) {
            mFullScreenPressed = true;
        }
        }
        reorient(newConfig);
        if(model!=null) {
            // Adapters are reattached after each configuration change, using the audio flag from
            // onDetailsComplete; this is skipped while model is null.
            attachAdapter(holdr.recycler,isAudioPresent);
            attachAdapterlandscape(holdr.recycler1,isAudioPresent);

            if(store.inTryTheAppMode()) {
                holdr.nocontent.setVisibility(View.VISIBLE);
                // Phones only toggle the placeholder here; on phones the second list keeps
                // whatever visibility reorient gave it.
                if(ZenvinorApp.isTablet())
                    holdr.recycler1.setVisibility(View.GONE);
            }
            else {
                if(ZenvinorApp.isTablet())
                    holdr.recycler1.setVisibility(View.VISIBLE);
                holdr.nocontent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the player size, list visibility and full-screen window flag from orientation, device
     * type, mFullScreenPressed and mVideoHasPlayed; any orientation other than portrait takes the
     * landscape branch. Heights are screenHeightDp times density plus the status bar height, and
     * widths are screenWidthDp times density, truncated to int; for example, 800 dp at density 2.0
     * with a 50 px status bar gives 1650 px.
     */
    private void reorient(Configuration newConfig) {
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!ZenvinorApp.isTablet()) {
                // Phone portrait always shows the player at 16:9 with the window out of full
                // screen, whatever the flags say.
                holdr.videoContainer.setAspectRatio(16, 9);
                //get rid of full screen flag
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (mFullScreenPressed && ZenvinorApp.isTablet()) {
                //go to full screen;
                holdr.recycler.setVisibility(View.GONE);
                holdr.recycler1.setVisibility(View.GONE);
                // Tablet full screen hides both lists and sizes the player box to the whole
                // screen; for example, 1280 dp at density 2.0 gives 2560 px, so the aspect ratio
                // becomes 2560:1650 instead of 16:9.
                int totalHeightFullScreen = (int) (
                        (newConfig.screenHeightDp * getResources().getDisplayMetrics().density) +
                                UiUtils.getStatusBarHeight(VideoOverviewActivity.this));
                int totalWidthFullScreen = (int) (newConfig.screenWidthDp * getResources().getDisplayMetrics().density);

                // Stored in the fields that onVideoPlayed reads.
                totalHeight = totalHeightFullScreen;
                totalWidth = totalWidthFullScreen;

                RelativeLayout.LayoutParams myRelParam1 = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
                myRelParam1.width = totalWidthFullScreen;
                myRelParam1.height = totalHeightFullScreen;
                holdr.RelativePort1.setLayoutParams(myRelParam1);
                holdr.videoContainer.setAspectRatio(totalWidthFullScreen, totalHeightFullScreen);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // Tablet portrait without full screen keeps the player at 16:9 and shows only the
                // first list; the locals here shadow totalHeight and totalWidth, so the stored
                // fields keep their earlier values.
                RelativeLayout.LayoutParams myRelParam1 = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
                int totalHeight = (int) (
                        (newConfig.screenHeightDp * getResources().getDisplayMetrics().density)
                                + UiUtils.getStatusBarHeight(VideoOverviewActivity.this));
                int totalWidth = (int) (newConfig.screenWidthDp * getResources().getDisplayMetrics().density);

                myRelParam1.width = totalWidth;
                myRelParam1.height = totalHeight;

                holdr.RelativePort1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
                holdr.videoContainer.setAspectRatio(16,9);
                holdr.recycler.setVisibility(View.VISIBLE);
                holdr.recycler1.setVisibility(View.GONE);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }else {
            // Landscape before any play and without a full-screen request: tablets split the
            // screen between player and lists, while phones are sent back to portrait.
            if (!mVideoHasPlayed && !mFullScreenPressed) {

                if (ZenvinorApp.isTablet()) {
                    holdr.recycler.setVisibility(View.VISIBLE);
                    holdr.recycler1.setVisibility(View.VISIBLE);
                    int totalHeight = (int) (
                            (newConfig.screenHeightDp * getResources().getDisplayMetrics().density) +
                                    UiUtils.getStatusBarHeight(VideoOverviewActivity.this));
                    int totalWidth = (int) (newConfig.screenWidthDp * getResources().getDisplayMetrics().density);

                    this.totalHeight = totalHeight;
                    this.totalWidth = totalWidth;

                    RelativeLayout.LayoutParams myRelParam1 = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
                    // The player box takes 70% of the width using integer division, so 2560 px
                    // becomes 1792 px.
                    myRelParam1.width = totalWidth * 7 / 10;
                    holdr.RelativePort1.setLayoutParams(myRelParam1);

                    int newHeight = totalHeight * 8 / 10;

                    holdr.videoContainer.setAspectRatio(16, 9);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                } else {
                    // Phones rotate back to portrait, and mFullScreenPressed is set so that a
                    // later landscape pass on the phone reaches the full-screen branch unless
                    // onFullScreenClosed clears it first.
                    holdr.videoContainer.setAspectRatio(16, 9);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mFullScreenPressed = true;
                }

            } else {
                // After a play or a full-screen request, phones fill the screen only while
                // mFullScreenPressed is set; otherwise they return to portrait at 16:9.
                if (!ZenvinorApp.isTablet()) {
                    if (mFullScreenPressed) {
                        //go to full screen;
                        int totalHeightFullScreen = (int) (
                                (newConfig.screenHeightDp * getResources().getDisplayMetrics().density) +
                                        UiUtils.getStatusBarHeight(VideoOverviewActivity.this));
                        int totalWidthFullScreen = (int) (newConfig.screenWidthDp * getResources().getDisplayMetrics().density);

                        // The aspect ratio equals the full pixel size, so the video box matches
                        // the screen rather than 16:9.
                        holdr.videoContainer.setAspectRatio(totalWidthFullScreen, totalHeightFullScreen);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        holdr.videoContainer.setAspectRatio(16, 9);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                } else {
                    // Tablet full screen in landscape matches the portrait case: both lists are
                    // hidden, the box is sized to the whole screen and the flag is added.
                    if (mFullScreenPressed && ZenvinorApp.isTablet()) {
                        //go to full screen;
                        holdr.recycler.setVisibility(View.GONE);
                        holdr.recycler1.setVisibility(View.GONE);
                        int totalHeightFullScreen = (int) (
                                (newConfig.screenHeightDp * getResources().getDisplayMetrics().density) +
                                        UiUtils.getStatusBarHeight(VideoOverviewActivity.this));
                        int totalWidthFullScreen = (int) (newConfig.screenWidthDp * getResources().getDisplayMetrics().density);

                        totalHeight = totalHeightFullScreen;
                        totalWidth = totalWidthFullScreen;

                        RelativeLayout.LayoutParams myRelParam1 = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
                        myRelParam1.width = totalWidthFullScreen;
                        myRelParam1.height = totalHeightFullScreen;
                        holdr.RelativePort1.setLayoutParams(myRelParam1);
                        holdr.videoContainer.setAspectRatio(totalWidthFullScreen, totalHeightFullScreen);

                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        // Tablet landscape without full screen shows both lists with the player
                        // box at 70% of the width, the same as the not-yet-played branch.
                        holdr.recycler.setVisibility(View.VISIBLE);
                        holdr.recycler1.setVisibility(View.VISIBLE);
                        int totalHeight = (int) (
                                (newConfig.screenHeightDp * getResources().getDisplayMetrics().density)
                                        + UiUtils.getStatusBarHeight(VideoOverviewActivity.this));
                        int totalWidth = (int) (newConfig.screenWidthDp * getResources().getDisplayMetrics().density);

                        this.totalHeight = totalHeight;
                        this.totalWidth = totalWidth;

                        RelativeLayout.LayoutParams myRelParam1 = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
                        myRelParam1.width = totalWidth * 7 / 10;
                        holdr.RelativePort1.setLayoutParams(myRelParam1);


                        int newHeight = totalHeight * 8 / 10;

                        holdr.videoContainer.setAspectRatio(16, 9);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                }
            }
        }

        // Runs after every branch; once a tablet tooltip exists, any relayout hides it, because
        // its offsets came from the player's size when it was created.
        if(isToolTipShown)
            holdr.tooltipsFrame.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_overview;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return holdr.recycler;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void showLoading() {
        holdr.progress.progress.setVisibility(View.VISIBLE);

    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected void handleInitialAssetData() {
        // Every other method dereferences holdr, so this must run before them.
        holdr = new Holdr_ActivityVideoOverview(getWindow().getDecorView());
        holdr.recycler.setLayoutManager(new LinearLayoutManager(this));
        holdr.recycler1.setLayoutManager(new LinearLayoutManager(this));

        // The PlayerFrag tag is how onCheckingNetworkSettings finds this fragment again; replace
        // leaves at most one fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.video_container, VideoPlayerFragment.newInstanceFromAsset(model,isAssetOffline()),"PlayerFrag")
                .commit();
    }

    @Override
    public void onDetailsComplete(AssetDetailViewModel model) {
        super.onDetailsComplete(model);
        // The four spellings cover every letter case of mp3, which makes this a case-insensitive
        // substring test; for example, audio/MP3 sets the flag. Apart from that flag, both
        // branches attach the same adapters.
        if(model.assetBin.mediaFormat.contains("mp3") || model.assetBin.mediaFormat.contains("Mp3") ||
                model.assetBin.mediaFormat.contains("mP3") || model.assetBin.mediaFormat.contains("MP3")) {
            isAudioPresent = true;
            attachAdapter(holdr.recycler,isAudioPresent);
            attachAdapterlandscape(holdr.recycler1,isAudioPresent);
        } else {
            isAudioPresent = false;
            attachAdapter(holdr.recycler,isAudioPresent);
            attachAdapterlandscape(holdr.recycler1,isAudioPresent);
        }
        // Details are in, so the loading spinner is hidden.
        holdr.progress.progress.setVisibility(View.GONE);

        // The full model is broadcast locally under action_details_complete for any receivers
        // registered for it.
        Intent fullAssetDetails = new Intent("action_details_complete");
        fullAssetDetails.putExtra("extra_full_asset", model);
        LocalBroadcastManager.getInstance(this).sendBroadcast(fullAssetDetails);
        // Tips show only outside try-the-app mode and only when the edit-assignment action is
        // visible in the menu.
        if(!getApp().getDatastore().inTryTheAppMode()) {

            if (menu.findItem(R.id.action_edit_assignment).isVisible())
                showTips();
        }
    }

    @Override
    public void onError(String message) {
        // The spinner is hidden on failure too; a null message is logged but shows no toast.
        LogUtils.log("Error at VideoOverViewActivity: " + message);
        holdr.progress.progress.setVisibility(View.GONE);
        if (message != null)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCheckingNetworkSettings() {
        super.onCheckingNetworkSettings();
        // Null if the fragment transaction has not been committed yet or the fragment is gone, in
        // which case the call is skipped.
        VideoPlayerFragment videoPlayer = (VideoPlayerFragment)getSupportFragmentManager().findFragmentByTag("PlayerFrag");
        if(videoPlayer != null)
            videoPlayer.onCheckingNetworkSettings();
    }

    @Override
    public void onVideoPlayed() {
        // Only the first play in landscape changes the layout; later plays just leave
        // mVideoHasPlayed true.
        if (!mVideoHasPlayed && isLandscape()) {
            if (mFullScreenPressed) {
                //go to full screen;
                int totalHeightFullScreen = (int)
                        ((getResources().getConfiguration().screenHeightDp * getResources().getDisplayMetrics().density)
                                + UiUtils.getStatusBarHeight(VideoOverviewActivity.this));
                int totalWidthFullScreen = (int) (getResources().getConfiguration().screenWidthDp * getResources().getDisplayMetrics().density);

                holdr.videoContainer.setAspectRatio(totalWidthFullScreen, totalHeightFullScreen);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                // Split layout from the stored sizes: with totalWidth at 2560 the box becomes 1792
                // px wide.
                RelativeLayout.LayoutParams myRelParam1 = (RelativeLayout.LayoutParams) holdr.RelativePort1.getLayoutParams();
                myRelParam1.width = totalWidth * 7 / 10;
                holdr.RelativePort1.setLayoutParams(myRelParam1);
                // The height is shrunk to 80% in place; for example, 1650 becomes 1320.
                totalHeight = totalHeight * 8 / 10;
                holdr.videoContainer.setAspectRatio(16, 9);

            }
        }

        // Set even outside landscape, so any later rotation uses the played branches of reorient.
        mVideoHasPlayed = true;
    }

    @Override
    public void onFullScreenPressed() {
        // The flag is set before reorient so that reorient takes a full-screen branch; the screen
        // size, status bar included, is sent in a local fullscreen broadcast with height and width
        // extras.
        mFullScreenPressed = true;
        int totalHeightFullScreen = (int) (
                (getResources().getConfiguration().screenHeightDp * getResources().getDisplayMetrics().density) +
                        UiUtils.getStatusBarHeight(VideoOverviewActivity.this));
        int totalWidthFullScreen = (int) (getResources().getConfiguration().screenWidthDp * getResources().getDisplayMetrics().density);
        Intent intent = new Intent("fullscreen");
        intent.putExtra("height", totalHeightFullScreen);
        intent.putExtra("width",totalWidthFullScreen);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        reorient(getResources().getConfiguration());

    }

    @Override
    public void onFullScreenClosed() {
        mFullScreenPressed = false;
        // On a phone still in landscape before any play, reorient forces portrait and sets
        // mFullScreenPressed again; after a play, it forces portrait and leaves the flag false.
        reorient(getResources().getConfiguration());
    }

    public void setAudioAvailableButtonEnabled() {

    }

    public void disablePlayButton(boolean disable) {

    }

    /**
     * Does nothing once the edit-asset tip is recorded as shown. On tablets the frame is set
     * INVISIBLE before the tooltip is created, with x at the player container's width minus 200 px
     * in landscape or minus 100 px in portrait, and y at its top plus 130 px; phones use minus 200
     * px and plus 160 px.
     */
    private void showTips(){
        if(!store.haveEditAssetTipsBeenShown()) {
            if (ZenvinorApp.isTablet()) {
                holdr.tooltipsFrame.setVisibility(View.INVISIBLE);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    holdr.tooltipsFrame.createToolTip(getString(R.string.edit_asset_tip), holdr.videoContainer.getWidth() - 200, holdr.videoContainer.getTop() + 130);
                } else {
                    holdr.tooltipsFrame.createToolTip(getString(R.string.edit_asset_tip), holdr.videoContainer.getWidth() - 100, holdr.videoContainer.getTop() + 130);
                }
                // Only tablets set isToolTipShown, so only their tooltip is later hidden by
                // reorient.
                isToolTipShown = true;
            } else {
                holdr.tooltipsFrame.createToolTip(getString(R.string.edit_asset_tip), holdr.videoContainer.getWidth() - 200, holdr.videoContainer.getTop() + 160);
                isToolTipShown = false;
            }

            if(!store.inTryTheAppMode())
                store.saveEditAssetShown();
        }
    }
}
