package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for the store ad SDK's worker factory (ad services are not rebuilt here). A worker holds
 * an ad once loaded and shows it as a plain placeholder, a solid colour with a word naming the ad
 * type; a click on it is an ad click, and on a rewarded download it also completes the task.
 * Callbacks run on the calling thread.
 */
public class AdWorkerFactory {

	private static final String[] WORDS = { "横幅广告", "开屏广告", "插屏广告", "悬浮球", "激励下载" };
	private static final int[] COLOURS = { 0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A, 0xFFEF6C00, 0xFFC62828 };

	public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
		return new Worker(context, container, listener, type);
	}

	private static class Worker implements IAdWorker {
		private final Context context;
		private final ViewGroup container;
		private final MimoAdListener listener;
		private final AdType type;
		private String adId;
		private View placeholder;

		Worker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
			this.context = context;
			this.container = container;
			this.listener = listener;
			this.type = type;
		}

		public void load(String adId) {
			this.adId = adId;
			listener.onAdLoaded(1);
		}

		public boolean isReady() {
			return adId != null;
		}

		public void show() {
			if (adId == null) {
				listener.onAdFailed("no ad loaded");
				return;
			}
			container.removeView(placeholder);
			TextView view = new TextView(context);
			view.setText(WORDS[type.ordinal()]);
			view.setTextColor(Color.WHITE);
			view.setBackgroundColor(COLOURS[type.ordinal()]);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAdClick();
					if (type == AdType.AD_STIMULATE_DOWNLOAD) {
						listener.onStimulateSuccess();
					}
				}
			});
			container.addView(view, new FrameLayout.LayoutParams(-2, -2, type == AdType.AD_FLOAT_AD ? FloatAd.gravity : -1));
			placeholder = view;
			listener.onAdPresent();
		}

		public void loadAndShow(String adId) {
			load(adId);
			show();
		}

		public void recycle() {
			container.removeView(placeholder);
			placeholder = null;
			adId = null;
			listener.onAdDismissed();
		}
	}
}
