/*
 * Robolectric tests of the H5AndroidProj activity from launch to exit. They cover window setup,
 * engine start logs, ad slot loading and the permission request. They also cover game calls routed
 * through callFromGame to AdView and ServerLink, the back-key exit dialog, and lifecycle
 * forwarding to the engine. Each test gets a fresh activity and a local event server, and it reads
 * the engine and AdView through reflection.
 */
package org.egret.java.H5AndroidProj;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lantatra.ad.AdView;
import com.lantatra.ad.EventServerRule;
import com.lantatra.ad.ServerLink;

import java.time.Duration;
import java.util.Arrays;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5AndroidProjTest {

	@Rule
	public EventServerRule events = new EventServerRule();

	private ActivityController<H5AndroidProj> controller;
	private H5AndroidProj activity;
	private EgretGameEngine engine;
	private AdView ad;

	@Before
	public void launch() {
		// The static flag is reset before launch because statics are not rebuilt with each test's
		// activity, so a true value could otherwise carry over between tests.
		AdView.isBannerShow = false;
		controller = Robolectric.buildActivity(H5AndroidProj.class).setup();
		activity = controller.get();
		engine = ReflectionHelpers.getField(activity, "gameEngine");
		ad = ReflectionHelpers.getField(activity, "ad");
	}

	/**
	 * Idles the main looper after the call so the work the game call posts runs before the
	 * assertions. Delayed posts still need idleFor.
	 */
	private void game(String name, String message) {
		engine.callFromGame(name, message);
		shadowOf(getMainLooper()).idle();
	}

	static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	private static ViewGroup field(AdView ad, String name) {
		return ReflectionHelpers.getField(ad, name);
	}

	@Test
	public void processStartInitialisesBothSdks() {
		assertTrue(logged("MiCommplatform", "appId=YOUR_MI_APP_ID appKey=YOUR_MI_APP_KEY"));
		assertTrue(logged("MimoSdk", "init YOUR_MI_APP_ID"));
	}

	@Test
	public void launchBuildsTheGameScreenAndLoadsTheSlots() throws Exception {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(logged("EgretGameEngine", "egret.runtime.gameId=local"));
		assertTrue(logged("EgretGameEngine", "files/egret,"));
		assertTrue(logged("EgretGameEngine", "egret.runtime.loaderUrl=}"));
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(engine.game_engine_get_view(), content.getChildAt(0));
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(1) instanceof GameLoadingView);
		// The count fixes how many views sit in the content frame after launch, so adding or
		// removing one there breaks this check.
		assertEquals(4, content.getChildCount());
		assertTrue(ad.bannerImage != null && ad.downView != null && field(ad, "containerInterstitial") != null);
		assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.READ_PHONE_STATE));
		// The first report comes from ServerLink.init, which sends the start event with the
		// channel and app ids.
		assertEquals("channel=YOUR_CHANNEL_ID&app=YOUR_APP_ID&event=启动", events.await("启动"));
		assertTrue(logged("ydSendLogUtil", "start"));
	}

	@Test
	public void buyItemReportsAndShowsTheDownloadAd() throws Exception {
		game("buyItem", "宝剑");
		events.await("购买物品:宝剑");
		assertEquals(View.VISIBLE, ad.downView.getVisibility());
		assertEquals(1, field(ad, "containerDown").getChildCount());
	}

	@Test
	public void buyVIPItemIsLogged() {
		game("buyVIPItem", "vip1");
		assertTrue(logged(H5AndroidProj.TAG, "vip1"));
	}

	@Test
	public void showInterstitialShowsItOneSecondLater() throws Exception {
		game("showInterstitial", "");
		ViewGroup container = field(ad, "containerInterstitial");
		// Nothing is shown right after the call; the interstitial appears only once the looper
		// clock passes one second.
		assertEquals(0, container.getChildCount());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, container.getChildCount());
		events.await("显示插屏");
	}

	@Test
	public void showBannerShowsTheBannerAndRefreshesItEveryFiveMinutes() {
		// isStartLine is set true so the refresh's isLine check shows the banner again.
		ServerLink.isStartLine = true;
		game("showBanner", "");
		assertTrue(AdView.isBannerShow);
		assertEquals(View.VISIBLE, ad.bannerImage.getVisibility());
		ad.onDestroy(AdView.banner_ID);
		// The slot was emptied just before, so after five minutes of looper time the single child
		// can only come from the refresh.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(1, field(ad, "containerBanner").getChildCount());
	}

	@Test
	public void passOverShowsTheInterstitialThenTheVideo() throws Exception {
		ServerLink.isStartLine = true;
		game("passOver", "");
		assertEquals(1, field(ad, "containerInterstitial").getChildCount());
		assertEquals(0, field(ad, "containerBanner").getChildCount());
		// The video report appears only after 500 ms of looper time, once the interstitial is
		// already in its slot and the banner slot is empty.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		events.await("显示视频");
	}

	@Test
	public void showAdReportsTheVideo() throws Exception {
		game("showAd", "");
		events.await("显示视频");
	}

	@Test
	public void addEventReachesTheEventServer() throws Exception {
		game("addEvent", "第一关");
		assertEquals("channel=YOUR_CHANNEL_ID&app=YOUR_APP_ID&event=第一关", events.await("第一关"));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		// onKeyDown returns true for the back key, and false for other keys as the last line
		// checks.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定退出吗", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The negative button closes the dialog and leaves the activity running.
		assertFalse(dialog.isShowing() || activity.isFinishing());

		// exit raises the same confirm dialog. Its positive button stops the engine and finishes
		// the activity.
		activity.exit();
		shadowOf(getMainLooper()).idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(logged("EgretGameEngine", "game_engine_onStop"));
		assertTrue(activity.isFinishing());

		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void lifecycleReachesTheEngineTheLinkAndTheScreen() throws Exception {
		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertTrue((activity.getWindow().getAttributes().flags & keepOn) != 0);
		events.await("会话开始");
		// Pausing and stopping reach the engine, clear FLAG_KEEP_SCREEN_ON and send the report
		// from ServerLink.onStop. Start and resume then reach the engine again.
		controller.pause().stop();
		assertTrue(logged("EgretGameEngine", "game_engine_onPause"));
		assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
		events.await("会话结束");
		controller.start().resume();
		assertTrue(logged("EgretGameEngine", "game_engine_onResume"));

		// The toast is checked only after idling the main looper, so ShadowToast sees it even if
		// showToast posts it to that looper.
		H5AndroidProj.showToast("你好");
		shadowOf(getMainLooper()).idle();
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}
}
