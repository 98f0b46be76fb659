/*
 * Manages one activity's ad slots (banner, splash, interstitial, floating and rewarded download)
 * on top of the ad SDK's IAdWorker. Each slot is called by its ID constant: loadAd adds a
 * container view and creates the slot's worker, showAd displays it, and onDestroy or onDestroyAll
 * recycle workers. SDK listener callbacks report progress to the host activity through addEvent
 * and grant rewards through buySuccess. init must run first, because every later method uses the
 * stored activity references. The static flag mHasStimulate links the rewarded worker's load
 * callbacks to showAd's choice between showing that ad and the fallback.
 */
package com.lantatra.ad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lantatra.adhltcs.mi.R;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.FloatAd;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import org.egret.java.H5AndroidProj.H5AndroidProj;

public class AdView {
	private static final String TAG = "AdView";
	/**
	 * Slot IDs are passed to the SDK's load calls. loadAd, showAd and onDestroy compare names
	 * against these fields with ==, which checks references, so callers should pass these
	 * constants rather than equal strings built elsewhere.
	 */
	public static final String down_ID = "YOUR_DOWN_AD_ID"; // 激励下载
	public static final String float_ID = "YOUR_FLOAT_AD_ID"; // 悬浮
	public static final String splash_ID = "YOUR_SPLASH_AD_ID"; // 开屏
	public static final String interstitial_ID = "YOUR_INTERSTITIAL_AD_ID"; // 插屏
	public static final String banner_ID = "YOUR_BANNER_AD_ID"; // banner
	
	/**
	 * Static and shared by every AdView. It is set true by the rewarded worker's onAdLoaded and
	 * false by its onAdDismissed or onAdFailed, and showAd reads it to choose between showing the
	 * rewarded ad and the fallback.
	 */
	public static boolean mHasStimulate = false; // 是否加载成功
	/**
	 * Set true only in showAd when an existing banner worker is asked to loadAndShow, and never
	 * cleared in this class.
	 */
	public static boolean isBannerShow = false; // banner是否显示
	
	/**
	 * Each worker stays null until loadAd or showAd creates it, and onDestroy does not reset it,
	 * so a recycled worker is still non-null.
	 */
	private IAdWorker mSplashAd = null;
	private IAdWorker mBannerAd = null;
	private IAdWorker mInterstitialAd = null;
	private IAdWorker mFloatAd = null;
	private IAdWorker mDownAd = null;
	
	private Activity m_activity = null;
	/**
	 * The same activity cast to the host class, which provides addEvent, buySuccess and
	 * showInterstitial. The cast in init throws ClassCastException for any other Activity.
	 */
	private H5AndroidProj _activity = null;
	private ViewGroup containerBanner = null;
	private ViewGroup containersplash = null;
	private ViewGroup containerInterstitial = null;
	private ViewGroup containerDown = null;
	
	/**
	 * Set by the rewarded-download branch of loadAd and read by its callbacks and by showAd, so
	 * that branch must run before those paths use it.
	 */
	public View downView = null;
	public Button bannerClose = null;
	public ImageView bannerImage = null;
	
	/**
	 * Stores the activity and, on API 23 or higher, requests all three permissions together if any
	 * one is missing. Request code 0 is fixed, and the result is not handled here.
	 */
	public void init(Activity activity) {
		m_activity = activity;
		_activity = (H5AndroidProj)activity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(m_activity,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(m_activity,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(m_activity,
							Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
				// 进行权限请求
				ActivityCompat.requestPermissions(
						m_activity,
						new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.INTERNET },
						0);
			}
		}
	}
	/**
	 * When ServerLink.isStartLine is set and a banner worker exists, recycles it and then calls
	 * showAd(banner_ID). Because onDestroy keeps the field non-null, showAd takes its loadAndShow
	 * branch on that same worker.
	 */
	public void isLine() {
		if(ServerLink.isStartLine)
		{
			if (mBannerAd != null)
			{
				onDestroy(banner_ID);
				showAd(banner_ID); 
			}
		}
	}
	public void loadAd(String name) {
		// Each branch creates a new container and worker, so calling loadAd twice for one slot
		// adds a second container to the content view and replaces the earlier worker reference.
		if(name == banner_ID){
            
			FrameLayout.LayoutParams frLayout = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			View adContainer = LayoutInflater.from(m_activity).
					inflate(R.layout.banner_ad, null);
			containerBanner = adContainer.findViewById(R.id.container);
			// addContentView places the inflated layout over the activity's existing content with
			// full width and wrapped height.
			m_activity.addContentView(adContainer, frLayout);
			bannerClose = adContainer.findViewById(R.id.button1);
			bannerImage = adContainer.findViewById(R.id.imageView1);
			bannerClose.setVisibility(255);
			bannerImage.setVisibility(255);
			
			// The close button hides the banner's controls and recycles the worker, but only once
			// a worker exists.
			bannerClose.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "button1 :onClick ");
					if (mBannerAd != null)
					{
						showBannerClose(false);
						onDestroy(banner_ID); 
					}
				}
			});
			
			// The banner branch only creates the worker. Nothing is loaded until showAd(banner_ID)
			// calls loadAndShow.
			try{   
				mBannerAd = AdWorkerFactory.getAdWorker(m_activity, containerBanner,
						new MimoAdListener(){
					@Override
					public void onStimulateSuccess() {
						Log.e(TAG, "onStimulateSuccess");
					}
		
					@Override
					public void onAdPresent() {
						Log.e(TAG, "onAdPresent");
				        _activity.addEvent("banner显示成功");
				        // The banner's close button and image are shown only after the SDK reports
				        // the ad as presented.
				        showBannerClose(true);
					}
		
					@Override
					public void onAdClick() {
						Log.e(TAG, "onAdClick");
						// A click is handled like the close button: the controls are hidden and
						// the worker recycled.
						showBannerClose(false);
						onDestroy(banner_ID); 
					}
		
					@Override
					public void onAdDismissed() {
						Log.e(TAG, "onAdDismissed");
					}
		
					@Override
					public void onAdFailed(String msg) {
						Log.e(TAG, "onAdFailed");
					}
		
					@Override
					public void onAdLoaded(int size) {
						Log.e(TAG, "onAdLoaded");
					}
				}, AdType.AD_BANNER);
			}catch (Exception e) {
				e.printStackTrace();
				_activity.addEvent("banner加载异常");
			}
		}
		else if(name == splash_ID)
		{
			FrameLayout.LayoutParams frLayout = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			View adContainer = LayoutInflater.from(m_activity).
					inflate(R.layout.splash_ad, null);
			containersplash = adContainer.findViewById(R.id.container);
			m_activity.addContentView(adContainer, frLayout);
			
			try {   
				mSplashAd = AdWorkerFactory.getAdWorker(m_activity, containersplash,
						new MimoAdListener(){
					@Override
					public void onStimulateSuccess() {
						
					}
		
					@Override
					public void onAdPresent() {
						Log.d(TAG, "onAdPresent");
					}
		
					@Override
					public void onAdClick() {
						Log.d(TAG, "onAdClick");
					}
		
					@Override
					public void onAdDismissed() {
						Log.d(TAG, "onAdDismissed");
					}
		
					@Override
					public void onAdFailed(String msg) {
						Log.e(TAG, "ad fail message : " + msg);
					}
		
					@Override
					public void onAdLoaded(int size) {
					}
				}, AdType.AD_SPLASH);
				// Splash is the only slot that loads and shows at once from loadAd.
				mSplashAd.loadAndShow(splash_ID);
			}catch (Exception e) {
				e.printStackTrace();
			}
		} else if(name == interstitial_ID) // 插屏广告
		{
			// The interstitial reuses the splash layout for its own container.
			FrameLayout.LayoutParams frLayout = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			View adContainer = LayoutInflater.from(m_activity).
					inflate(R.layout.splash_ad, null);
			containerInterstitial = adContainer.findViewById(R.id.container);
			m_activity.addContentView(adContainer, frLayout);
			try {   
				mInterstitialAd = AdWorkerFactory.getAdWorker(m_activity, 
						containerInterstitial, new MimoAdListener(){
					@Override
					public void onStimulateSuccess() {
						_activity.addEvent("插屏加载成功");
					}
		
					@Override
					public void onAdPresent() {
						_activity.addEvent("插屏曝光成功");
						Log.e(TAG, "onAdPresent");
					}
		
					@Override
					public void onAdClick() {
						Log.e(TAG, "onAdClick");
					}
		
					@Override
					public void onAdDismissed() {
						Log.e(TAG, "onAdDismissed");
					}
		
					@Override
					public void onAdFailed(String msg) {
						Log.e(TAG, "onAdFailed");
						_activity.addEvent("插屏加载失败:" + msg);
					}
		
					@Override
					public void onAdLoaded(int size) {
						Log.e(TAG, "ad loaded");
					}
				}, AdType.AD_INTERSTITIAL);
				// Only loads, so that showAd can find it ready later.
				mInterstitialAd.load(interstitial_ID);
			}catch (Exception e) {
				e.printStackTrace();
				_activity.addEvent("插屏加载异常");
			}
		} else if(name==float_ID) // 悬浮球
		{
			// The floating ad uses the window's decor view as its parent, so it needs no inflated
			// container.
			try {   
				mFloatAd = AdWorkerFactory.getAdWorker(m_activity, 
						(ViewGroup) m_activity.getWindow().getDecorView(), 
						new MimoAdListener(){
					@Override
					public void onStimulateSuccess() {
						
					}
		
					@Override
					public void onAdPresent() {
						Log.e(TAG, "onAdPresent");
					}
		
					@Override
					public void onAdClick() {
						Log.e(TAG, "onAdClick");
					}
		
					@Override
					public void onAdDismissed() {
						Log.e(TAG, "onAdDismissed");
					}
		
					@Override
					public void onAdFailed(String msg) {
						
					}
		
					@Override
					public void onAdLoaded(int size) {
						
					}
				}, AdType.AD_FLOAT_AD);
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Runs outside the try, so the gravity is set even when creating the worker threw.
			FloatAd.setGravity(Gravity.LEFT|Gravity.CENTER);
		} 
		else{
			// Any name that matches none of the IDs above, down_ID included, sets up the
			// rewarded-download slot.
			try{
				FrameLayout.LayoutParams frLayout = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, 
						FrameLayout.LayoutParams.WRAP_CONTENT);
				
				downView = LayoutInflater.from(m_activity).
						inflate(R.layout.stimulate_ad_layout, null);
				// 内容显示区
				containerDown = downView.findViewById(R.id.container);
				m_activity.addContentView(downView, frLayout);
				// 默认不出现 
				downView.setVisibility(255);
				// This worker gets the application context rather than the activity, unlike every
				// other slot.
				mDownAd = AdWorkerFactory.getAdWorker(m_activity.getApplicationContext(), 
						containerDown, new MimoAdListener(){
					@Override
					public void onStimulateSuccess() {
						Log.e(TAG, "onStimulateSuccess");
						_activity.addEvent("完成激励下载任务");
						// 设置激励完成 此时关闭页面 就可以给奖励
						downView.setVisibility(255);
						// The reward is granted, then the next rewarded ad is loaded so that
						// onAdLoaded can set mHasStimulate true again.
						_activity.buySuccess();
						// 给奖励之后 重新加载激励下载广告
						try {   
							mDownAd.load(down_ID); // 激励下载
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
		
					@Override
					public void onAdPresent() {
						Log.e(TAG,"onAdPresent");
						_activity.addEvent("激励下载曝光成功");
					}
		
					@Override
					public void onAdClick() {
						Log.e(TAG,"onAdClick");
						_activity.addEvent("激励下载点击");
						// A click also calls buySuccess, so one ad can trigger it both here and in
						// onStimulateSuccess.
						_activity.buySuccess();
					}
		
					@Override
					public void onAdDismissed() {
						Log.e(TAG,"onAdDismissed");
						mHasStimulate = false;
					}
		
					@Override
					public void onAdFailed(String msg) {
						Log.e(TAG, "onAdFailed : " + msg);
						mHasStimulate = false;
						_activity.addEvent("激励下载加载失败:" + msg);
					}
		
					@Override
					public void onAdLoaded(int size) {
						Log.e(TAG, "onAdLoaded : " + size);
						mHasStimulate = true;
					}
				}, AdType.AD_STIMULATE_DOWNLOAD);
				// button1 only changes downView's visibility. It neither recycles the worker nor
				// resets mHasStimulate.
				downView.findViewById(R.id.button1).setOnClickListener(
						new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e(TAG, "button1 :onClick ");
						_activity.addEvent("激励下载加载关闭");
						downView.setVisibility(255);
					}
				});
				downView.findViewById(R.id.button2).setOnClickListener(
						new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e(TAG, "button2 :onClick ");
						
					}
				});
		        // The first rewarded ad loads at setup, and mHasStimulate becomes true only when
		        // onAdLoaded fires.
		        mDownAd.load(down_ID);					
			}catch (Exception e) {
				e.printStackTrace();
				_activity.addEvent("激励下载加载异常");
			}
		}
	}
	
	/*
	 * 设置banner关闭按钮和图片的显示状态
	 */
	public void showBannerClose(boolean isShow)
	{
		// Requires that loadAd(banner_ID) has found bannerClose and bannerImage, or this throws
		// NullPointerException. Only the true case sets the image to View.VISIBLE.
		if (isShow) {
			bannerClose.setVisibility(255);
			bannerImage.setVisibility(View.VISIBLE);
		} else {
			bannerClose.setVisibility(255);
			bannerImage.setVisibility(255);
		}
	}
	
	/*
	 *  展示广告 
	 */
	public void showAd(String name) {
		// Any exception, such as a NullPointerException when loadAd never created the slot's
		// worker, is printed and otherwise ignored.
		try{  
			if(name == banner_ID){
				_activity.addEvent("显示banner");
		        // 显示广告
				if (mBannerAd == null)
				{
					// With no banner worker yet, this call only creates one with a listener that
					// just logs, so a second showAd(banner_ID) is needed to load and show.
					mBannerAd = AdWorkerFactory.getAdWorker(m_activity, containerBanner,
						new MimoAdListener(){
							@Override
							public void onStimulateSuccess() {
								Log.e(TAG, "onStimulateSuccess");
							}
				
							@Override
							public void onAdPresent() {
								Log.e(TAG, "onAdPresent");
							}
				
							@Override
							public void onAdClick() {
								Log.e(TAG, "onAdClick");
							}
				
							@Override
							public void onAdDismissed() {
								Log.e(TAG, "onAdDismissed");
							}
				
							@Override
							public void onAdFailed(String msg) {
								Log.e(TAG, "onAdFailed");
							}
				
							@Override
							public void onAdLoaded(int size) {
								Log.e(TAG, "onAdLoaded");
							}
					} ,AdType.AD_BANNER);
				}else{
					mBannerAd.loadAndShow(banner_ID);
		        	isBannerShow = true;
				}
			} else if(name == interstitial_ID) {
				_activity.addEvent("显示插屏");
				// When ready, the interstitial shows and the next one starts loading at once.
				// Otherwise load is called and show follows immediately.
				if (mInterstitialAd.isReady()) {
					mInterstitialAd.show();
					mInterstitialAd.load(interstitial_ID);						
				} else{
					mInterstitialAd.load(interstitial_ID);
					mInterstitialAd.show();
				}
			} else if(name==float_ID)
			{
				// Requires loadAd(float_ID) to have created mFloatAd first.
				mFloatAd.loadAndShow(float_ID);
			} else if(mHasStimulate) // 有效的激励下载任务
			{
				// Any name not matched above, splash_ID included, reaches the rewarded branch. It
				// shows only after onAdLoaded has set mHasStimulate.
				_activity.addEvent("显示激励下载");
				downView.setVisibility(View.VISIBLE);
				mDownAd.show();
			}
			else{
				// With no rewarded ad loaded, the host shows an interstitial and buySuccess still
				// runs, so the reward is granted without this ad.
				_activity.addEvent("显示激励下载失败");
				_activity.showInterstitial();
				_activity.buySuccess();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 * 释放指定广告位的广告资源
	 */
	public void onDestroy(String name) {
		// Recycles only the worker whose ID matches by reference. Exceptions are dropped without
		// any output.
		try{
			if (mBannerAd != null && name == banner_ID)
				mBannerAd.recycle();
			if(mInterstitialAd != null && name == interstitial_ID)
				mInterstitialAd.recycle();
			if(mSplashAd != null && name == splash_ID)
				mSplashAd.recycle();
			if(mFloatAd != null && name == float_ID)
				mFloatAd.recycle();
			if(mDownAd != null && name == down_ID)
				mDownAd.recycle();
		}catch (Exception e) {
		}
        	
	}
	
	/**
	 * Recycles every worker created so far, in a fixed order. An exception in one recycle skips
	 * the ones after it.
	 */
	public void onDestroyAll() {
		try{
			if (mBannerAd != null)
				mBannerAd.recycle();
			if(mInterstitialAd != null)
				mInterstitialAd.recycle();
			if(mSplashAd != null)
				mSplashAd.recycle();
			if(mFloatAd != null)
				mFloatAd.recycle();
			if(mDownAd != null)
				mDownAd.recycle();
		}catch (Exception e) {
		}
        	
	}
}
