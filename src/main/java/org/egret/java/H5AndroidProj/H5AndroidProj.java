/*
 * Main activity that hosts the Egret game engine full screen and links it to ad display and event
 * reporting. onCreate configures and starts the engine, then loads ads, while setInterfaces
 * registers named callbacks the game script can call. Those callbacks post ad displays to the UI
 * thread, send events through ServerLink and start a banner refresh loop on a shared handler. The
 * static m_activity set in onCreate is how the callbacks and static helpers reach this activity.
 * Lifecycle methods forward pause and resume to the engine and toggle keep-screen-on, and the back
 * key asks for confirmation before stopping the engine.
 */
package org.egret.java.H5AndroidProj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.ldj.ydSendLog.ydSendLogUtil;
import com.lantatra.ad.AdView;
import com.lantatra.ad.ServerLink;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.egret.egretframeworknative.engine.EgretGameEngine;

public class H5AndroidProj extends Activity {

	private EgretGameEngine gameEngine;

	private String egretRoot;

	private String gameId;
	private String loaderUrl;
	private String updateUrl;
	/**
	 * Archive name used by setLoaderUrl in mode 1 and in the default case.
	 */
	private static final String EGRET_PUBLISH_ZIP = "game_code_0123456789.zip";
	private static final String EGRET_ROOT = "egret";

	private boolean bUsingPlugin = false;
	private String videoAppId = "YOUR_VIDEO_APP_ID";
	private String videoAdId = "YOUR_VIDEO_AD_ID";
	private int videoReloadingTime = 20000;
	private int bannerRefreshTime = 300000;
	/**
	 * A single handler is shared by every banner refresh, so one removeCallbacksAndMessages call
	 * clears the whole chain.
	 */
	private Handler bannerHandler = new Handler();

	private  AdView ad;

	/**
	 * Assigned in onCreate. The callbacks registered before that point, and the static showToast,
	 * dereference it when they run.
	 */
	static H5AndroidProj m_activity;

	private static final Map<String, String> CodeType = new HashMap<String, String>() {
		{
			put("1", "001");
			put("2", "002");
			put("3", "003");
			put("4", "004");
			put("5", "005");
			put("6", "006");
		}
	};
	protected static final String TAG = "H5AndroidProj";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, which happens below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		egretRoot = new File(this.getFilesDir(), EGRET_ROOT)
				.getAbsolutePath();
		gameId = "local";
		// Mode 2 leaves both the loader and update URLs empty.
		setLoaderUrl(2);

		gameEngine = new EgretGameEngine();
		// Options, the loading view and the runtime interfaces are all supplied before
		// game_engine_init, and the engine's view is fetched only after init.
		gameEngine.game_engine_set_options(this.getGameOptions());
		gameEngine.game_engine_set_loading_view(new GameLoadingView(this));
		this.setInterfaces();
		gameEngine.game_engine_init(this);
		setContentView(gameEngine.game_engine_get_view());

		m_activity = this;

		ServerLink.init(m_activity,"YOUR_CHANNEL_ID","YOUR_APP_ID");
		ad = new AdView();
		ad.init(m_activity);
		// The banner, interstitial and download ad slots are loaded up front so later showAd calls
		// can display them.
		ad.loadAd(AdView.banner_ID);
		ad.loadAd(AdView.interstitial_ID);
		ad.loadAd(AdView.down_ID);

		ydSendLogUtil.GetInstance().start(m_activity, true);
	}

	private interface IRuntimeInterface {
		void callback(String message);
	}

	/**
	 * Each name registered here is a callback the game can invoke; every callback logs the message
	 * it receives. buyItem also reports the purchase and shows the download ad, and buyVIPItem
	 * only logs.
	 */
	private void setInterfaces() {
		//购买物品
		gameEngine.setRuntimeInterface("buyItem", new IRuntimeInterface() {

			@Override
			public void callback(String message) {
				Log.d(TAG, message);
				addEvent("购买物品:"+message);
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ad.showAd(AdView.down_ID);
					}
				});
			}
		});
		//购买VIP
		gameEngine.setRuntimeInterface("buyVIPItem", new IRuntimeInterface() {

			@Override
			public void callback(String message) {
				Log.d(TAG, message);
			}
		});
		//显示插页广告
		gameEngine.setRuntimeInterface("showInterstitial", new IRuntimeInterface() {

			@Override
			public void callback(String message) {
				Log.d(TAG, message);
				showInterstitial();
			}
		});
		//显示底部Banner广告
		gameEngine.setRuntimeInterface("showBanner", new IRuntimeInterface() {

			@Override
			public void callback(String message) {
				Log.d(TAG, message);
				showBanner();
			}
		});
		//过关
		gameEngine.setRuntimeInterface("passOver", new IRuntimeInterface() {

			@Override
			public void callback(String message) {
				Log.d(TAG, message);
				passOver();
			}
		});
		//显示广告，可根据情况自行添加参数
		gameEngine.setRuntimeInterface("showAd", new IRuntimeInterface() {

			@Override
			public void callback(String message) {
				Log.d(TAG, message);
				showAd();
			}
		});
		//添加事件，可根据情况自行添加参数
		gameEngine.setRuntimeInterface("addEvent", new IRuntimeInterface() {

			@Override
			public void callback(String message) {
				Log.d(TAG, message);
				addEvent(message);
			}
		});
	}

	public void buySuccess(){
		m_activity.gameEngine.callEgretInterface("buySuccess", "");
	}
	public void addEvent(String event){
		ServerLink.sendEventInfo(event);
	}

	public void selectedSuccess(){
	}

	public void selectedFail(){
	}

	/**
	 * Reports a video event through showAd, then tells the game the purchase succeeded.
	 */
	public void getItem(){
		showAd(videoAdId);
		buySuccess();
	}

	/**
	 * new Handler() binds to the calling thread's looper, which runs the interstitial after one
	 * second.
	 */
	public void showInterstitial() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ad.showAd(AdView.interstitial_ID);
			}
		},1000);
	}

	/**
	 * Does nothing while AdView reports the banner as shown. Otherwise it calls isLine on the UI
	 * thread and starts the refresh loop.
	 */
	public void showBanner() {
		if (!AdView.isBannerShow) {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ad.isLine();
					scheduleBannerRefresh();
				}
			});
		}
	}
	/**
	 * The interstitial is shown at once on the UI thread. The video event follows 500 ms later on
	 * the calling thread's looper.
	 */
	public void passOver() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ad.showAd(AdView.interstitial_ID);
			}
		});
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showAd(videoAdId);
			}
		},500);
	}

	/**
	 * This re-posts itself every bannerRefreshTime (300000 ms, five minutes) on bannerHandler. A new
	 * chain replaces the one before, and onDestroy ends it.
	 */
	private void scheduleBannerRefresh() {
		bannerHandler.removeCallbacksAndMessages(null);
		bannerHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ad.isLine();
				scheduleBannerRefresh();
			}
		},bannerRefreshTime);
	}
	public void showAd(){
		showAd(videoAdId);
	}

	/**
	 * Reports the video event through ServerLink, then posts a runnable to the UI thread.
	 */
	private void showAd(String adSlotId) {
		addEvent("显示视频");
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	protected void onStart() {
		super.onStart();
		ServerLink.onStart();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	protected void onStop() {
		super.onStop();
		ServerLink.onStop();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		// Pending banner refreshes are removed before destruction so none run against a destroyed
		// activity.
		bannerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	public static void payOffLine(String code) {
	}

	/**
	 * The four runtime keys are always set. The plugin keys are added only when bUsingPlugin is
	 * true, and it is false here.
	 */
	private HashMap<String, Object> getGameOptions() {
		HashMap<String, Object> options = new HashMap<String, Object>();

		options.put("egret.runtime.egretRoot", egretRoot);
		options.put("egret.runtime.gameId", gameId);
		options.put("egret.runtime.loaderUrl", loaderUrl);
		options.put("egret.runtime.updateUrl", updateUrl);

		if (bUsingPlugin) {
			String pluginConf = "{'plugins':[{'name':'androidca','class':'org.egret.egretframeworknative.CameraAudio','types':'jar,so'}]}";

			options.put("egret.runtime.gl2jniview", "true");
			options.put("egret.runtime.pluginconfiguration", pluginConf);

		}
		return options;
	}

	/**
	 * Mode 1 points to a remote archive and update root, mode 2 empties both, and any other mode
	 * loads the bundled archive name with no update URL.
	 */
	private void setLoaderUrl(int mode) {
		switch (mode) {
			case 1:
				loaderUrl = "http://www.example.com/" + EGRET_PUBLISH_ZIP;
				updateUrl = "http://www.example.com/";
				break;
			case 2:
				loaderUrl = "";
				updateUrl = "";
				break;
			default:
				loaderUrl = EGRET_PUBLISH_ZIP;
				updateUrl = "";
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		gameEngine.game_engine_onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		gameEngine.game_engine_onResume();
	}

	/**
	 * Back is always consumed, returning true, and opens the exit dialog. Every other key goes to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bRet = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exit();
				break;
			default:
				bRet = super.onKeyDown(keyCode, event);
				break;
		}

		return bRet;
	}
	/**
	 * Static, so it relies on m_activity already being set.
	 */
	public static void showToast(final String text) {
		Log.e(TAG, "showToast="+text);
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(m_activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Confirming stops the engine before finishing the activity, and cancelling only dismisses the
	 * dialog.
	 */
	public void exit() {
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
				builder.setTitle("提示");
				builder.setMessage("确定退出吗");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								gameEngine.game_engine_onStop();
								finish();
							}
						}
				);
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
	}
}
