/*
 * Sends real Api calls through a local HTTP server and checks what reaches the server and what
 * comes back to the CallBack. Before each test, startServer writes the one canned reply and points
 * the JVM's HTTP proxy properties at the server; stopServer undoes both after each test. Replies
 * arrive on the main looper, so awaitAnswer idles that looper while it waits for the single
 * callback.
 */
package com.alvalor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/** An Api call goes through Client and the HTTP library to the backend stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	/**
	 * Started fresh for each test and stopped by stopServer, so no recorded requests carry over
	 * between tests.
	 */
	private SchoolServer server;
	/**
	 * Collects every callback as "success …" or "failure …", so one assertion on the list covers
	 * both the outcome and that exactly one callback fired.
	 */
	private final List<String> answers = new ArrayList<String>();

	private final CallBack callBack = new CallBack() {
		@Override
		public void onSuccess(String response) {
			answers.add("success " + response);
		}

		@Override
		public void onFailure(String message) {
			answers.add("failure " + message);
		}
	};

	/**
	 * Only a reply for fun_famlogin is written, so any other operation gets no canned answer;
	 * aCallWithoutAnAnswerFails relies on this.
	 */
	@Before
	public void startServer() throws Exception {
		Path data = Files.createTempDirectory("data");
		Files.write(data.resolve("fun_famlogin.json"), "{\"reCode\":\"0\"}".getBytes("UTF-8"));
		// Port 0 lets the server take any free port, which port() then reports for the proxy
		// setting.
		server = SchoolServer.start(0, data);
		// With the proxy properties set, plain http requests that honour them go to the local
		// server instead of the named host, and the request line carries the full URL that the
		// login test checks.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Waits up to 500 rounds of 10 ms, about five seconds, and idles the main looper each round so
	 * that callbacks posted to it can run.
	 */
	private String awaitAnswer() throws InterruptedException {
		for (int i = 0; i < 500 && answers.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Exactly one callback is required: a call that answered both success and failure would
		// fail here.
		assertEquals(1, answers.size());
		return answers.get(0);
	}

	@Test
	public void loginReachesTheServerAndItsAnswerComesBack() throws Exception {
		new Api(RuntimeEnvironment.getApplication(), callBack).mobile_login_new("13800000000", "secret", false);

		assertEquals("success {\"reCode\":\"0\"}", awaitAnswer());
		String request = server.requests().get(0);
		assertTrue(request, request.contains("http://default-info.example/yerapi/info/MobileLogin.ashx"));
		assertTrue(request, request.contains("requestmethod_opera=fun_famlogin"));
		// The clear password must not appear anywhere in the recorded request.
		assertFalse("the password travels DES-encoded", request.contains("secret"));
	}

	@Test
	public void aCallWithoutAnAnswerFails() throws Exception {
		new Api(RuntimeEnvironment.getApplication(), callBack).getNotice("13800000000", "1", "1", false);

		assertTrue(awaitAnswer().startsWith("failure "));
	}
}
