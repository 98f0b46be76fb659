package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the store's ad SDK entry (ad services are not rebuilt here): init only logs.
 */
public class MimoSdk {

	public static void init(Context context, String appId, String appKey, String appToken) {
		Log.i("MimoSdk", "init " + appId);
	}
}
