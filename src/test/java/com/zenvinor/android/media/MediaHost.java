package com.zenvinor.android.media;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/** The host's part that Robolectric leaves out: its media sessions have no system service behind
 * them, so a controller's commands never reach the session, and its MediaPlayer keeps no playback
 * speed. These shadows hand controller commands and media keys to the live session's callback
 * binder, as the system's media session service does, and keep the speed last set. */
final class MediaHost {
    private MediaHost() {}

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        static final List<MediaSession> live = new ArrayList<>();
        @RealObject MediaSession session;
        PendingIntent mediaButtonReceiver;

        @Implementation
        @Override
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            live.add(session);
        }

        @Implementation
        protected void setMediaButtonReceiver(PendingIntent receiver) {
            mediaButtonReceiver = receiver;
            reflector(Real.class, session).setMediaButtonReceiver(receiver);
        }

        @Implementation
        protected void release() {
            live.remove(session);
            reflector(Real.class, session).release();
        }

        @ForType(MediaSession.class)
        interface Real {
            @Direct
            void setMediaButtonReceiver(PendingIntent receiver);

            @Direct
            void release();
        }
    }

    /** The session that last started and is not released. */
    static MediaSession session() {
        return Session.live.isEmpty() ? null : Session.live.get(Session.live.size() - 1);
    }

    /** The media-button receiver the live session set. */
    static PendingIntent mediaButtonReceiver() {
        return ((Session) org.robolectric.shadow.api.Shadow.extract(session())).mediaButtonReceiver;
    }

    /** A press and release of a media key, sent to the live session as the system does. */
    static void pressKey(int keyCode) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            callback("onMediaButton", new Class<?>[] {Intent.class, int.class, android.os.ResultReceiver.class},
                    intent, 0, null);
        }
    }

    private static void callback(String method, Class<?>[] types, Object... args) {
        MediaSession session = session();
        if (session == null) return;
        Object stub = ReflectionHelpers.getField(session, "mCbStub");
        Class<?>[] all = new Class<?>[types.length + 3];
        Object[] values = new Object[args.length + 3];
        all[0] = String.class;
        all[1] = int.class;
        all[2] = int.class;
        values[0] = "android";
        values[1] = Process.myPid();
        values[2] = Process.myUid();
        System.arraycopy(types, 0, all, 3, types.length);
        System.arraycopy(args, 0, values, 3, args.length);
        try {
            stub.getClass().getMethod(method, all).invoke(stub, values);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void play() {
            callback("onPlay", new Class<?>[0]);
        }

        @Implementation
        protected void pause() {
            callback("onPause", new Class<?>[0]);
        }

        @Implementation
        protected void stop() {
            callback("onStop", new Class<?>[0]);
        }

        @Implementation
        protected void fastForward() {
            callback("onFastForward", new Class<?>[0]);
        }

        @Implementation
        protected void rewind() {
            callback("onRewind", new Class<?>[0]);
        }

        @Implementation
        protected void seekTo(long position) {
            callback("onSeekTo", new Class<?>[] {long.class}, position);
        }
    }

    /** Keeps the params set for the tests to read; getPlaybackParams stays the host's (null). */
    @Implements(MediaPlayer.class)
    public static class Speed extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }

        static float of(MediaPlayer player) {
            return ((Speed) org.robolectric.shadow.api.Shadow.extract(player)).params.getSpeed();
        }
    }
}
