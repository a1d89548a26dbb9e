/*
 * Sets up the app-wide singletons once at process start and keeps the application in a static
 * field, so getAppContext returns null until onCreate has run.
 */
package com.bralaria.musicplayer;

import android.app.Application;
import android.content.Context;

import unnamed.EqualizerController;
import unnamed.ImageLoader;
import unnamed.ImageLoader2;
import unnamed.MusicSettings;

public class PlayerApplication extends Application {

	private static Context appContext;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		MusicSettings.init(this);
		ImageLoader2.init(this);
		ImageLoader.init(this);
		EqualizerController.init(this);
	}

	public static Context getAppContext() {
		return appContext;
	}
	
}
