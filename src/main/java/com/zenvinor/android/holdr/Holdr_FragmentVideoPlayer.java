/*
 * Gathers the views of fragment_video_player: a preview image, the NexVideoRenderer and WebVTT
 * caption renderer, an audio-only container with a play button, an unavailable message and a
 * toolbar. Three further regions get their own Holdr wrappers. All lookups happen once in the
 * constructor.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlaza.nexplayerengine.NexCaptionRendererForWebVTT;
import com.lanlaza.nexplayerengine.NexVideoRenderer;
import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

/**
 * Holdr implementation for R.layout.fragment_video_player
 */
public class Holdr_FragmentVideoPlayer extends Holdr {
    public static final int LAYOUT = R.layout.fragment_video_player;

    public ImageView videoPreviewImage;
    /**
     * The renderer fields are typed to the player engine's view classes, so the layout must
     * declare those exact classes at these ids.
     */
    public NexVideoRenderer videoRenderer;
    public NexCaptionRendererForWebVTT captionRenderer;
    public FrameLayout audioStreamGraphicContainer;
    public Button playAudioButton;
    public TextView videoUnavailableText;
    public Holdr_PlayerOverlay overlay;
    public Holdr_SpeedOverlay speedOverlay;
    public Holdr_Progress progress;
    public Toolbar toolbar;

    public Holdr_FragmentVideoPlayer(View view) {
        super(view);
        videoPreviewImage = (ImageView) view.findViewById(R.id.video_preview_image);
        videoRenderer = (NexVideoRenderer) view.findViewById(R.id.video_renderer);
        captionRenderer = (NexCaptionRendererForWebVTT) view.findViewById(R.id.caption_renderer);
        audioStreamGraphicContainer = (FrameLayout) view.findViewById(R.id.audio_stream_graphic_container);
        playAudioButton = (Button) view.findViewById(R.id.play_audio_button);
        videoUnavailableText = (TextView) view.findViewById(R.id.video_unavailable_text);
        // The overlay, speed overlay and progress views are wrapped in nested Holdr classes built
        // from the found view, not cast to a widget.
        overlay = new Holdr_PlayerOverlay(view.findViewById(R.id.overlay));
        speedOverlay = new Holdr_SpeedOverlay(view.findViewById(R.id.speed_overlay));
        progress = new Holdr_Progress(view.findViewById(R.id.progress));
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }
}
