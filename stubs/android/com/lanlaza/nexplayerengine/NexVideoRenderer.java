// Stand-in for com.lanlaza.nexplayerengine.NexVideoRenderer (NexPlayer engine): a view whose SurfaceView shows the bound player's video at the output rectangle.
package com.lanlaza.nexplayerengine;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class NexVideoRenderer extends FrameLayout {

    public interface IListener {
        void onVideoSizeChanged();

        void onSizeChanged();

        void onDisplayedRectChanged();

        void onFirstVideoRenderCreate();
    }

    /** Bytes per pixel of the RGBA surface. */
    private static final int COLOR_DEPTH = 4;

    private final SurfaceView surfaceView;
    private NexPlayer player;
    private IListener listener;
    private SurfaceHolder surfaceHolder;
    private boolean firstRenderReported;
    private boolean activityPaused;
    private int videoWidth;
    private int videoHeight;

    public NexVideoRenderer(Context context) {
        this(context, null);
    }

    public NexVideoRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) player.setDisplay(holder);
                if (!firstRenderReported && listener != null) {
                    firstRenderReported = true;
                    listener.onFirstVideoRenderCreate();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) player.setDisplay(null);
            }
        });
    }

    /** Binds the player whose video this view shows. */
    public void init(NexPlayer player) {
        this.player = player;
        player.renderer = this;
        if (surfaceHolder != null) player.setDisplay(surfaceHolder);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public int getColorDepth() {
        return COLOR_DEPTH;
    }

    /** Writes the size of the current video into size. */
    public void getVideoSize(Point size) {
        size.set(videoWidth, videoHeight);
    }

    /**
     * Places the video at x,y with size w,h inside this view. A zero size fills the view.
     */
    public void setOutputPos(int x, int y, int w, int h) {
        LayoutParams params = new LayoutParams(w > 0 && h > 0 ? w : LayoutParams.MATCH_PARENT,
                w > 0 && h > 0 ? h : LayoutParams.MATCH_PARENT);
        params.leftMargin = x;
        params.topMargin = y;
        surfaceView.setLayoutParams(params);
        if (listener != null) listener.onDisplayedRectChanged();
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
    }

    public void onPause() {
        surfaceView.setVisibility(INVISIBLE);
    }

    /** Shows the video again unless the activity is still marked paused. */
    public void onResume() {
        if (!activityPaused) surfaceView.setVisibility(VISIBLE);
    }

    public void release() {
        if (player != null) {
            player.setDisplay(null);
            player.renderer = null;
            player = null;
        }
        listener = null;
    }

    /** Called by the player when the video size becomes known or changes. */
    void onVideoSize(int width, int height) {
        if (width == videoWidth && height == videoHeight) return;
        videoWidth = width;
        videoHeight = height;
        if (listener != null && width > 0 && height > 0) listener.onVideoSizeChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) listener.onSizeChanged();
    }
}
