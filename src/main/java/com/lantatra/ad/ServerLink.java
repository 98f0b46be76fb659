package com.lantatra.ad;

import android.app.Activity;
import android.util.Log;

import com.lantatra.adhltcs.mi.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reports the app's events for one channel and app id to the event server that the setting
 * event_server names. Sends run in order off the UI thread; a failed one is logged and marks the
 * link as down.
 */
public class ServerLink {
	private static final String TAG = "ServerLink";

	public static volatile boolean isStartLine = false; // 服务器是否连通

	private static String channelId;
	private static String appId;
	private static String serverUrl;
	/**
	 * One thread runs the sends in the order asked, so isStartLine ends on the latest answer.
	 * EventServerRule reaches this field by name.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();

	/**
	 * A send queued before init reads null fields and falls into the catch, marking the link down.
	 */
	public static void init(Activity activity, String channel, String app) {
		channelId = channel;
		appId = app;
		serverUrl = activity.getString(R.string.event_server);
		send("启动");
	}

	public static void sendEventInfo(String event) {
		send(event);
	}

	public static void onStart() {
		send("会话开始");
	}

	public static void onStop() {
		send("会话结束");
	}

	private static void send(final String event) {
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
					connection.setDoOutput(true);
					String report = "channel=" + URLEncoder.encode(channelId, "UTF-8")
							+ "&app=" + URLEncoder.encode(appId, "UTF-8")
							+ "&event=" + URLEncoder.encode(event, "UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(report.getBytes("UTF-8"));
					out.close();
					// Only a 200 answer marks the link up. Any other code marks it down with no
					// log line.
					isStartLine = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
					connection.disconnect();
				} catch (Exception e) {
					isStartLine = false;
					Log.e(TAG, "send " + event + " failed: " + e);
				}
			}
		});
	}
}
