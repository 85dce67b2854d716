/*
 * Initialises AppContext and then DeviceInfo once, when the application process starts.
 */
package com.solrolor.lib;

import android.app.Application;

import unnamed.AppContext;

public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(this);
		DeviceInfo.init(this);
	}
}
