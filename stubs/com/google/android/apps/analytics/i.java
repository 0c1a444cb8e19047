// Stand-in for an analytics tracker library (com.google.android.apps.analytics), which no registry serves: it only logs.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class i {

	private static final String TAG = "analytics";
	private static final i INSTANCE = new i();

	public static i a() {
		return INSTANCE;
	}

	// start a session with the account id
	public void a(String id, Context context) {
		Log.d(TAG, "start " + id + " for " + context.getPackageName());
	}

	// custom variable: name and version
	public void a(String name, String version) {
		Log.d(TAG, "variable " + name + " = " + version);
	}

	// page view
	public void a(String page) {
		Log.d(TAG, "page " + page);
	}

	// stop the session
	public void d() {
		Log.d(TAG, "stop");
	}
}
