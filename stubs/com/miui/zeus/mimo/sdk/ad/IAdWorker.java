package com.miui.zeus.mimo.sdk.ad;

/**
 * Stand-in for the store ad SDK's ad worker: one ad slot in one container.
 */
public interface IAdWorker {

	void load(String adId);

	boolean isReady();

	void show();

	void loadAndShow(String adId);

	void recycle();
}
