package com.miui.zeus.mimo.sdk.ad;

import android.view.Gravity;

/**
 * Stand-in for the store ad SDK's float ball settings: where the float ball sits.
 */
public class FloatAd {

	static int gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

	public static void setGravity(int newGravity) {
		gravity = newGravity;
	}
}
