/*
 * Turns media button broadcasts into player service commands: each key release with a known media
 * key code becomes one action string passed to PlayerService.doSimplePlayerIntent.
 */
package com.zenvinor.android.ui.audiobook.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Handles media button events
 */
public class RemoteControlReceiver extends BroadcastReceiver {

  public RemoteControlReceiver() {
  }

  @Override public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
      KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
      // Only ACTION_UP is acted on, so a press and release sends one command rather than two; a
      // missing key event is ignored.
      if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
        switch (event.getKeyCode()) {
          case KeyEvent.KEYCODE_MEDIA_NEXT:
            onServiceAction(context, "com.zenvinor.learn.android.FWD_15");
            break;
          case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            onServiceAction(context, "com.zenvinor.learn.android.BACK_15");
            break;
          case KeyEvent.KEYCODE_MEDIA_STOP:
            onServiceAction(context, "com.zenvinor.learn.android.CLEAR_PLAYER");
            break;
          // Play, pause and play/pause all send the same toggle action, so the receiver never
          // tracks whether audio is playing; unlisted key codes do nothing.
          case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
          case KeyEvent.KEYCODE_MEDIA_PAUSE:
          case KeyEvent.KEYCODE_MEDIA_PLAY:
            onServiceAction(context, "com.zenvinor.learn.android.TOGGLE_PLAY");
            break;
        }
      }
    }
  }

  private void onServiceAction(Context context, String action) {
    PlayerService.doSimplePlayerIntent(context, action);
  }
}
