/*
 * Keeps home-screen playback widgets in step with PlaybackService. The system calls onUpdate,
 * which fills each widget with a prompt to choose a song and wires its buttons. updateWidgets is
 * called with the running service and redraws title, artist, artwork and the play/pause icon from
 * the service state. Both paths end in bindClickIntents, so every redraw reattaches the four
 * buttons that send actions back to PlaybackService.
 */
package com.bralaria.musicplayer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import unnamed.ImageLoader2;

public class PlaybackWidget extends AppWidgetProvider {
	
	/**
	 * Pixel size of the artwork, read in onEnabled and again on each update, since onEnabled does
	 * not run again for existing widgets after the process restarts.
	 */
	private static int artworkSize;

	public static void updateWidgets(PlaybackService service, int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) { 
			// With a null service the loop still runs but no widget is changed.
			if (service != null) {
				AppWidgetManager gm = AppWidgetManager.getInstance(service);
				artworkSize = service.getResources().getDimensionPixelSize(R.dimen.widget_art_size);
				RemoteViews remoteViews = new RemoteViews(service.getPackageName(),
						R.layout.playback_widget);
				remoteViews.setTextViewText(R.id.title, service.getTitle());
				remoteViews.setTextViewText(R.id.artist, service.getArtist());
				
				// The default artwork is used whenever the loader returns no bitmap for this album
				// id.
				Bitmap art = ImageLoader2.getInstance().getBitmap(service.getAlbumId(), artworkSize, artworkSize);
				if (art != null) {
					remoteViews.setImageViewBitmap(R.id.album_artwork, art);
				} else {
					remoteViews.setImageViewResource(R.id.album_artwork, R.drawable.default_artwork);
				}
				
				
				// The icon shows what a tap will do: pause while playing, play otherwise.
				if (service.isPlaying) {
					remoteViews.setImageViewResource(R.id.play_pause_toggle, R.drawable.ic_pause_notifi);
				} else {
					remoteViews.setImageViewResource(R.id.play_pause_toggle, R.drawable.ic_play_small);
				}
	
				bindClickIntents(service, remoteViews);
				gm.updateAppWidget(widgetId, remoteViews);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager gm, int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.playback_widget);
			
			// Only the title is set here, so artist and artwork keep what the layout defines until
			// updateWidgets runs with a service.
			remoteViews.setTextViewText(R.id.title, context.getResources().getString(R.string.touch_to_select_a_song));
			
			bindClickIntents(context, remoteViews);
			gm.updateAppWidget(widgetId, remoteViews);
		}
	}

	@Override
	public void onEnabled(Context context) {
		artworkSize = context.getResources().getDimensionPixelSize(R.dimen.widget_art_size);
	}

	@Override
	public void onDisabled(Context context) {
	}

	/**
	 * All four PendingIntents share request code 0 but stay separate because their actions differ,
	 * and PendingIntent matching compares the action.
	 */
	private static void bindClickIntents(Context context, RemoteViews view) {
		Intent i = new Intent(context, PlaybackService.class);
		Intent chooseSong = i.setAction("media.music.mp3player.musicplayer.ACTION_CHOOSE_SONG");
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, chooseSong, 0);
		view.setOnClickPendingIntent(R.id.song_info, pendingIntent);

		i = new Intent(context, PlaybackService.class);
		Intent play = i.setAction("media.music.mp3player.musicplayer.ACTION_TOGGLE");
		pendingIntent = PendingIntent.getService(context, 0, play, 0);
		view.setOnClickPendingIntent(R.id.play_pause_toggle, pendingIntent);

		i = new Intent(context, PlaybackService.class);
		Intent next = i.setAction("media.music.mp3player.musicplayer.ACTION_NEXT");
		pendingIntent = PendingIntent.getService(context, 0, next, 0);
		view.setOnClickPendingIntent(R.id.next, pendingIntent);
		
		i = new Intent(context, PlaybackService.class);
		Intent prev = i.setAction("media.music.mp3player.musicplayer.ACTION_PREVIOUS");
		pendingIntent = PendingIntent.getService(context, 0, prev, 0);
		view.setOnClickPendingIntent(R.id.prev, pendingIntent);
		
	}

}
