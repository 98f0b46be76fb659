package com.lantatra.ad;

import com.lantatra.adhltcs.mi.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: an event server on the port that the event_server setting names, keeping each
 * report it receives.
 */
public class EventServerRule extends ExternalResource {
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
	private HttpServer server;

	@Override
	protected void before() throws IOException {
		URI url = URI.create(RuntimeEnvironment.getApplication().getString(R.string.event_server));
		// A URL with no port gives -1 here, which InetSocketAddress rejects.
		server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			reports.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8"));
			// This answers 200 with length -1, meaning no body, and 200 is the status ServerLink
			// counts as link up.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	/** Waits up to five seconds for a report that holds the text, and returns it. */
	public String await(String text) throws InterruptedException {
		// Reports that don't match are dropped, and each poll gets its own five seconds.
		for (String report; (report = reports.poll(5, TimeUnit.SECONDS)) != null;) {
			if (report.contains(text)) {
				return report;
			}
		}
		throw new AssertionError("no report holds " + text);
	}

	/** Waits until ServerLink has finished every send asked of it so far. */
	public static void awaitSends() throws Exception {
		ExecutorService sender = ReflectionHelpers.getStaticField(ServerLink.class, "sender");
		// The executor has one thread and runs tasks in order, so this empty task finishing means
		// every earlier send has finished.
		sender.submit(() -> { }).get();
	}
}
