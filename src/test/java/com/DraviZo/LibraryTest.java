/*
 * Drives the cooldown tracker, the relay client and the message queue against real time and a
 * local HTTP server. It checks the query each call sends, the reply it hands back and the queue's
 * round trip through the relay.
 */
package com.DraviZo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.*;

public class LibraryTest {

	@Test
	public void cooldownsKeepTheirFirstStartAndExpireInTime() throws Exception {
		CooldownTracker timers = new CooldownTracker();
		timers.setScale(2f);
		// The second start comes while the first is still running. The 150 ms sleep outlasts the
		// first cooldown but not a 10-long one, so expiry afterwards shows the first start kept
		// its place.
		timers.start(1, 0.05f);
		timers.setScale(1f);
		timers.start(1, 10f);
		assertTrue(timers.isRunning(1));
		assertFalse(timers.isExpired(1));
		Thread.sleep(150);
		assertEquals(1f, timers.getProgress(1), 0);
		assertTrue(timers.isExpired(1));
		// Once cancelled, the key is gone, and a missing key reads as not expired with progress 0.
		timers.cancel(1);
		assertFalse(timers.contains(1));
		assertFalse(timers.isExpired(1));
		assertEquals(0f, timers.getProgress(1), 0);
	}

	@Test
	public void relayClientSendsIdsAndReadsTheReply() throws Exception {
		assertEquals("a value ends at its '|'", 12, AppUtils.parseIntAfter("NOP=12|MOVES=CARD|1;", "NOP="));
		System.clearProperty("indio.relay.url");
		assertEquals("no server set", -1, InternetClient.pollMoves(3, 4, new StringBuffer()));

		final StringBuilder asked = new StringBuilder();
		// Port 0 lets the system pick a free port, which is read back below for the relay address.
		// The raw query is logged so that the percent-encoded form is what gets compared.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.append(exchange.getRequestURI().getRawQuery()).append('\n');
			byte[] body = "TIME=5;MOVES=CARD|1~".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.start();
		try {
			System.setProperty("indio.relay.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/relay");
			StringBuffer reply = new StringBuffer();
			assertEquals(200, InternetClient.sendCommandAndPoll(3, 4, "CARD|2~", reply));
			assertEquals("TIME=5;MOVES=CARD|1~", reply.toString());
			assertEquals(200, InternetClient.sendParams(3, 4, 7, 8));
			assertEquals("action=commandpoll&game=3&player=4&command=CARD%7C2%7E\naction=params&game=3&player=4&x=7&y=8\n",
				asked.toString());

			MessageQueue queue = new MessageQueue();
			queue.sendCommand("CARD|3");
			queue.setIds(3, 4);
			// Waits up to 300 × 10 ms for the queue's own polling to bring in the server's fixed
			// reply. The queue got its ids only after the command, and the assertion below expects
			// it to send that command with a '~' added.
			for (int i = 0; i < 300 && !queue.hasMessages(); i++) Thread.sleep(10);
			queue.stop();
			assertEquals("the relay's move is handed on", "1", queue.pollMessage("CARD"));
			assertTrue(asked.toString().contains("action=command&game=3&player=4&command=CARD%7C3%7E\n"));
		} finally {
			server.stop(0);
			System.clearProperty("indio.relay.url");
		}
	}
}
