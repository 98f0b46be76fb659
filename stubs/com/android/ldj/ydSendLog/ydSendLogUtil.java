package com.android.ldj.ydSendLog;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the log library that H5AndroidProj starts: one instance, and start logs that it ran.
 */
public class ydSendLogUtil {

	private static ydSendLogUtil instance;

	public static ydSendLogUtil GetInstance() {
		if (instance == null) {
			instance = new ydSendLogUtil();
		}
		return instance;
	}

	public void start(Activity activity, boolean debug) {
		Log.i("ydSendLogUtil", "start " + activity.getLocalClassName() + " debug=" + debug);
	}
}
