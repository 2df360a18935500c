/*
 * Checks the download report sent when the menu opens. A loopback HttpServer counts requests and
 * answers each one with the status field, and the JVM proxy properties send the app's plain HTTP
 * to it. A 200 leaves the file sponsormobDownloadReported and a relaunch sends nothing; a 500
 * leaves no file and a relaunch reports again.
 */
package com.soldaria.sponsormob;

import static org.junit.Assert.*;

import com.soldaria.slotsfree.SlotsMain;
import com.soldaria.slotsfree.TestApp;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The report server can't be had here: the JVM's proxy setting sends the app's request to a small
 * HTTP stand-in on 127.0.0.1 that answers with the status this test sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class SponsormobHelperAdvTest {
	HttpServer server;
	AtomicInteger requests = new AtomicInteger();
	/**
	 * Volatile, since the handler reads it on the server's thread.
	 */
	volatile int status;

	@Before
	public void startReportServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			byte[] body = "OK\n".getBytes();
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void stopReportServer() {
		// Clearing the proxy keeps later tests from sending through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	static boolean marked(SlotsMain main) {
		return Arrays.asList(main.fileList()).contains("sponsormobDownloadReported");
	}

	@Test
	public void aReportAnsweredWithOkIsMarkedAndSentOnce() throws Exception {
		status = 200;
		SlotsMain main = TestApp.launch();
		assertEquals(1, requests.get());
		assertTrue(marked(main));
		// The first menu is destroyed so the relaunch runs its start-up again.
		TestApp.controller.pause().stop().destroy();
		TestApp.launch();
		assertEquals(1, requests.get());
	}

	@Test
	public void aFailedReportIsNotMarkedAndIsSentAgain() throws Exception {
		status = 500;
		SlotsMain main = TestApp.launch();
		assertEquals(1, requests.get());
		assertFalse(marked(main));
		TestApp.controller.pause().stop().destroy();
		TestApp.launch();
		assertEquals(2, requests.get());
	}
}
