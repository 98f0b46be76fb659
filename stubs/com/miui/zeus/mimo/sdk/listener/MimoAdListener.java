package com.miui.zeus.mimo.sdk.listener;

/**
 * Stand-in for the store ad SDK's ad listener: the callbacks an ad worker makes.
 */
public interface MimoAdListener {

	void onAdPresent();

	void onAdClick();

	void onAdDismissed();

	void onAdFailed(String message);

	void onAdLoaded(int size);

	void onStimulateSuccess();
}
