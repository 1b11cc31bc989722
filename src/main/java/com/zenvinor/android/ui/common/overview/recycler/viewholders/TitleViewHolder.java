/*
 * Binds an asset's title and author and drives one text view that toggles between audio and video
 * playback. The constructor picks the label from the hosting activity. Inside
 * VideoOverviewActivity it shows the offline "listen" label without a network, otherwise the mode
 * opposite to the current one; in any other host it shows the video label. Clicks compare the
 * current label text with string resources to choose which local broadcast to send the player. A
 * receiver registered only while the view is attached recolours the label or restores the offline
 * label. The label text doubles as the mode state, so the click handler depends on the three
 * setters writing exactly those strings.
 */
package com.zenvinor.android.ui.common.overview.recycler.viewholders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.holdr.Holdr_ViewAssetTitle;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.common.recycler.viewholders.BaseViewHolder;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.ui.video.player.VideoPlayerFragment;
import com.zenvinor.android.util.ApiUtils;

public class TitleViewHolder extends BaseViewHolder<AssetDetailViewModel> {
    Holdr_ViewAssetTitle holdr;
    Context context;
    /**
     * Only controls whether setContent shows or hides the toggle label.
     */
    boolean isMp3available;
    boolean isFromVideoActivity;

    public TitleViewHolder(View view,boolean isMp3available) {
        super(view);
        holdr = new Holdr_ViewAssetTitle(view);
        context = view.getContext();
        this.isMp3available = isMp3available;
        // Listens for local "args_playing_state" broadcasts that recolour or reset the toggle
        // label, while the view is attached to a window.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(
                        changeTextColor, new IntentFilter("args_playing_state"));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(changeTextColor);
            }
        });
        if(view.getContext() instanceof VideoOverviewActivity)
        {

            VideoOverviewActivity videoOverviewActivity = (VideoOverviewActivity) view.getContext();
            if (!ApiUtils.isNetworkAvailable(view.getContext())) {
                setAudioTitleOffline(context);
            }
            else {
                // In audio mode the label offers video; in video mode it offers audio.
                if (videoOverviewActivity.isInAudioMode) {
                    setVideoTitle(context);
                } else {
                    setAudioTitle(context);
                }
            }
            isFromVideoActivity = true;
        }
        else
        {
            setVideoTitle(context);
            isFromVideoActivity = false;
        }
    }

    @Override
    public void setContent(final AssetDetailViewModel data) {
        // The constructor already chose the toggle label, so setContent leaves its text alone and
        // only sets title, author, visibility and the click handler.
        holdr.videoAssetTitle.setText(data.title);
        holdr.videoAssetAuthor.setText(data.author);

         //If mp3 available,show the textfield,else hide it.

        if(isMp3available)
        {
            holdr.audioTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            holdr.audioTitle.setVisibility(View.GONE);

        }

        //listen to clicks on the audio/video toggle text

        holdr.audioTitle.setOnClickListener(v -> {
            // Only a VideoOverviewActivity host gets the audio/video toggle behaviour.
            if(v.getContext() instanceof VideoOverviewActivity) {
                VideoOverviewActivity videoOverviewActivity = (VideoOverviewActivity) v.getContext();

                // Clicks do nothing while the activity's playingState flag is set.
                if (!videoOverviewActivity.playingState) {

                    // Greyed at once; the receiver can turn it black again through a "color"
                    // extra.
                    holdr.audioTitle.setTextColor(Color.GRAY);

                    // If we are in video mode the onclick on the request signifies,user need audio support,so do the necessary actions.
                    if (holdr.audioTitle.getText().toString().equalsIgnoreCase(v.getContext().getResources().getString(R.string.play_audio))) {
                        // Relabelling to the video offer makes the next click fall through to the
                        // final branch.
                        setVideoTitle(v.getContext());
                        Intent intent = new Intent(VideoPlayerFragment.ACTION_PLAY_AUDIO);
                        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                    }
                    // Offline audio: hide the text and request audio playback without switching to the video icon.
                    else if (holdr.audioTitle.getText().toString().equalsIgnoreCase(v.getContext().getResources().getString(R.string.listen_to_audio))) {
                        holdr.audioTitle.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(VideoPlayerFragment.ACTION_PLAY_AUDIO);
                        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                    } else {
                        // The label was the video offer, so it switches back to the audio offer
                        // and asks the player for video.
                        setAudioTitle(v.getContext());
                        Intent intent = new Intent(VideoPlayerFragment.ACTION_PLAY_VIDEO);
                        LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                    }
                }
            }
            //Otherwise the holder belongs to AudioBookActivity; a click goes back.
            else
            {
                // Any host that is not VideoOverviewActivity must be AudioBookActivity, otherwise
                // this cast throws ClassCastException.
                AudioBookActivity audioBookActivity = (AudioBookActivity) v.getContext();
                audioBookActivity.onBackPressed();
            }
        });

    }

    /**
     * A "color" extra wins over "button": true sets black, false sets grey. A "button" extra
     * re-shows the label with the offline text. An intent with neither key, or no extras, is
     * ignored. The context parameter shadows the field of the same name.
     */
    private BroadcastReceiver changeTextColor=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            if(bundle != null && bundle.containsKey("color") )
            {
                boolean isBlack=bundle.getBoolean("color");
                if(isBlack)
                {
                    holdr.audioTitle.setTextColor(Color.BLACK);
                }
                else
                {
                    holdr.audioTitle.setTextColor(Color.GRAY);
                }
            }
            else if(bundle != null && bundle.containsKey("button"))
            {
                holdr.audioTitle.setVisibility(View.VISIBLE);
                setAudioTitleOffline(context);
            }
        }
    };

    //Show the play audio text with the headphones icon.
    public void setAudioTitle(Context context)
    {
        // Leaves the text colour as it was, unlike setAudioTitleOffline.
        holdr.audioTitle.setText(context.getResources().getString(R.string.play_audio));
        holdr.audioTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_headphone, 0, 0, 0);
    }
    //Show the play video text with the camera icon.
    public void setVideoTitle(Context context)
    {
        holdr.audioTitle.setText(context.getResources().getString(R.string.play_video));
        holdr.audioTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.video_camera, 0, 0, 0);
    }
    //set the audio title,if the internet is not available.
    public void setAudioTitleOffline(Context context)
    {
        holdr.audioTitle.setText(context.getResources().getString(R.string.listen_to_audio));
        // Forces black so the offline label is never left grey from an earlier click.
        holdr.audioTitle.setTextColor(Color.BLACK);
        holdr.audioTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.audio_headphone, 0, 0, 0);
    }
}
