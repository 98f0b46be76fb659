/*
 * Tests ServerLink against a live local event server and against no server at all. Each test
 * checks the decoded report body and the isStartLine flag after the single sender thread has
 * finished its queue.
 */
package com.lantatra.ad;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerLinkTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void eventReachesTheServerWithChannelAndAppAndSetsTheLinkUp() throws Exception {
		EventServerRule events = new EventServerRule();
		// The rule is driven by hand here rather than through @Rule, so the second test runs with
		// nothing listening on the port.
		events.before();
		try {
			ServerLink.isStartLine = false;
			ServerLink.init(activity, "渠道7", "app9");
			ServerLink.sendEventInfo("通关");
			assertEquals("channel=渠道7&app=app9&event=通关", events.await("通关"));
			EventServerRule.awaitSends();
			assertTrue(ServerLink.isStartLine);
		} finally {
			events.after();
		}
	}

	@Test
	public void withNoServerListeningTheLinkIsDownAndNothingThrows() throws Exception {
		ServerLink.isStartLine = true;
		ServerLink.init(activity, "渠道7", "app9");
		ServerLink.sendEventInfo("通关");
		// Waiting for the sender is required: until the queued sends fail, the flag still holds
		// the true value set above.
		EventServerRule.awaitSends();
		assertFalse(ServerLink.isStartLine);
	}
}
