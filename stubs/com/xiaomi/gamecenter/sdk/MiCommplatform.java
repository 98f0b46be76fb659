package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * Stand-in for the store game-centre SDK (sign-in services are not rebuilt here): Init keeps the
 * app info and logs it.
 */
public class MiCommplatform {

	private static MiAppInfo appInfo;

	public static void Init(Context context, MiAppInfo info) {
		appInfo = info;
		Log.i("MiCommplatform", "Init " + appInfo);
	}
}
