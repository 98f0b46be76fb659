package org.egret.egretframeworknative;

import android.util.Log;

import java.util.HashMap;

import org.egret.egretframeworknative.engine.EgretNativeUI;

/**
 * Stand-in for the Egret runtime's logger (the engine is not rebuilt here): log lines go to
 * android.util.Log, tasks to the UI thread, and the objects the engine registers can be found by
 * name.
 */
public class EgretLogger {

	private static final HashMap<String, Object> objects = new HashMap<String, Object>();

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static void post(Runnable task) {
		EgretNativeUI.runOnUIThread(task);
	}

	public static void register(String name, Object object) {
		objects.put(name, object);
	}

	public static Object findObject(String name) {
		return objects.get(name);
	}
}
