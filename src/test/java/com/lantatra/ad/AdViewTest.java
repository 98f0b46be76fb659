/*
 * Robolectric tests of AdView on a fully set-up H5AndroidProj activity. Each test calls show, load
 * or destroy for one slot id, then checks that slot's container child count, view visibility, and
 * the reports the local event server captures. Containers are read through reflection by field
 * name. Rewards are counted from the EgretGameEngine log, so the counts cover everything logged
 * during the test.
 */
package com.lantatra.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;

import org.egret.java.H5AndroidProj.H5AndroidProj;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	/**
	 * The rule starts a local server before each test, so reports sent at launch and by the ad
	 * calls land in its queue where await can find them.
	 */
	@Rule
	public EventServerRule events = new EventServerRule();

	private H5AndroidProj activity;
	private AdView ad;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(H5AndroidProj.class).setup().get();
		// The field is read by reflection, so renaming it breaks these tests at run time, not at
		// compile time.
		ad = ReflectionHelpers.getField(activity, "ad");
	}

	private ViewGroup container(String name) {
		return ReflectionHelpers.getField(ad, name);
	}

	/**
	 * Counts every buySuccess call logged during the test. The rewarded-download tests expect 2
	 * after a completed download click and 1 after the fallback path.
	 */
	private static int rewards() {
		return (int) ShadowLog.getLogsForTag("EgretGameEngine").stream()
				.filter(item -> item.msg.contains("callEgretInterface buySuccess")).count();
	}

	@Test
	public void bannerShowsWithItsImageAndCloseOrClickRecyclesIt() throws Exception {
		ad.showAd(AdView.banner_ID);
		events.await("banner显示成功");
		assertEquals(1, container("containerBanner").getChildCount());
		assertEquals(View.VISIBLE, ad.bannerImage.getVisibility());
		ad.bannerClose.performClick();
		assertEquals(0, container("containerBanner").getChildCount());
		assertFalse(ad.bannerImage.isShown());

		ad.showAd(AdView.banner_ID);
		container("containerBanner").getChildAt(0).performClick();
		assertEquals(0, container("containerBanner").getChildCount());
	}

	@Test
	public void bannerRefreshesOnlyWhileTheLinkIsUp() throws Exception {
		// Waiting for the sender first stops a pending launch report from overwriting isStartLine
		// after it is set here, which would otherwise flip the result of isLine.
		EventServerRule.awaitSends();
		ServerLink.isStartLine = false;
		ad.isLine();
		assertEquals(0, container("containerBanner").getChildCount());
		ServerLink.isStartLine = true;
		ad.isLine();
		assertEquals(1, container("containerBanner").getChildCount());
	}

	@Test
	public void splashLoadsAndShows() {
		ad.loadAd(AdView.splash_ID);
		assertEquals(1, container("containersplash").getChildCount());
	}

	@Test
	public void interstitialNotReadyIsLoadedThenShown() throws Exception {
		// onDestroy empties the interstitial slot first, so showAd meets the not-ready case that
		// the test name describes.
		ad.onDestroy(AdView.interstitial_ID);
		ad.showAd(AdView.interstitial_ID);
		assertEquals(1, container("containerInterstitial").getChildCount());
		events.await("插屏曝光成功");
	}

	@Test
	public void floatBallSitsOnTheDecorViewAtTheLeft() {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int before = decor.getChildCount();
		ad.loadAd(AdView.float_ID);
		ad.showAd(AdView.float_ID);
		assertEquals(before + 1, decor.getChildCount());
		View ball = decor.getChildAt(before);
		assertEquals(Gravity.LEFT | Gravity.CENTER, ((FrameLayout.LayoutParams) ball.getLayoutParams()).gravity);
	}

	@Test
	public void rewardedDownloadClickRewardsHidesAndReloads() throws Exception {
		ad.showAd(AdView.down_ID);
		assertEquals(View.VISIBLE, ad.downView.getVisibility());
		container("containerDown").getChildAt(0).performClick();
		events.await("完成激励下载任务");
		assertEquals(2, rewards());
		assertFalse(ad.downView.isShown());
		assertTrue(AdView.mHasStimulate);

		ad.showAd(AdView.down_ID);
		ad.downView.findViewById(com.lantatra.adhltcs.mi.R.id.button1).performClick();
		assertFalse(ad.downView.isShown());
	}

	@Test
	public void rewardedDownloadFallbackRewardsAndShowsTheInterstitial() throws Exception {
		// With mHasStimulate false after onDestroy, showAd takes the fallback path. That path
		// gives one reward, leaves the download container empty, and shows the interstitial only
		// after looper time passes.
		ad.onDestroy(AdView.down_ID);
		assertFalse(AdView.mHasStimulate);
		ad.showAd(AdView.down_ID);
		events.await("显示激励下载失败");
		assertEquals(1, rewards());
		assertEquals(0, container("containerDown").getChildCount());
		// idleFor moves the paused main looper's clock forward one second, which runs delayed work
		// such as the interstitial show.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, container("containerInterstitial").getChildCount());
	}

	@Test
	public void onDestroyRecyclesOneSlotAndOnDestroyAllTheRest() {
		ad.showAd(AdView.banner_ID);
		ad.showAd(AdView.interstitial_ID);
		ad.onDestroy(AdView.banner_ID);
		assertEquals(0, container("containerBanner").getChildCount());
		assertEquals(1, container("containerInterstitial").getChildCount());
		ad.onDestroyAll();
		assertEquals(0, container("containerInterstitial").getChildCount());
	}
}
