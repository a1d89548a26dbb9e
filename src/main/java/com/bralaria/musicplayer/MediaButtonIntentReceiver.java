package com.bralaria.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import unnamed.MediaButtonRunnable;

/**
 * Turns media button presses into PlaybackService actions. A press held longer than
 * LONG_PRESS_DELAY is ignored.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
    private static final long LONG_PRESS_DELAY = 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean ignoreMediaButton;
    private static Runnable longPress;

    public static void setIgnoreMediaButton(boolean ignore) {
        ignoreMediaButton = ignore;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) return;
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) return;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                ignoreMediaButton = false;
                handler.removeCallbacks(longPress);
                longPress = new MediaButtonRunnable(this);
                handler.postDelayed(longPress, LONG_PRESS_DELAY);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            handler.removeCallbacks(longPress);
            if (!ignoreMediaButton) dispatch(context, event.getKeyCode());
        }
        if (isOrderedBroadcast()) abortBroadcast();
    }

    private static void dispatch(Context context, int keyCode) {
        PlaybackService service = PlaybackService.getInstance();
        boolean playing = service != null && service.playing;
        String action;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                action = "ACTION_TOGGLE";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                action = playing ? null : "ACTION_TOGGLE";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                action = playing ? "ACTION_TOGGLE" : null;
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                action = "ACTION_NEXT";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                action = "ACTION_PREVIOUS";
                break;
            default:
                action = null;
        }
        if (action != null) {
            context.startService(new Intent(context, PlaybackService.class)
                    .setAction("media.music.mp3player.musicplayer." + action));
        }
    }
}
