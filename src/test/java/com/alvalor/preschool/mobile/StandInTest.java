package com.alvalor.preschool.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvalor.preschool.mobile.activity.FirstActivity;
import com.alvalor.preschool.mobile.activity.MainActivity;
import com.alvalor.utils.DES;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/** Runs the app's screens against the backend stand-in, started on stubs/server/data and the test's own answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
	protected SchoolServer server;
	protected Path data;

	@Before
	public void startServer() throws Exception {
		data = Files.createTempDirectory("data");
		try (java.util.stream.Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.copy(f, data.resolve(f.getFileName()));
			}
		}
		server = SchoolServer.start(0, data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Adds or replaces the answer to a call. */
	protected void answer(String name, String json) throws Exception {
		Files.write(data.resolve(name + ".json"), json.getBytes("UTF-8"));
	}

	/** Runs the main looper until the condition holds, for up to thirty seconds (a machine may have only two cores). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out; requests: " + server.requests());
	}

	/** Runs the main looper for half a second, so that replies already on their way are handled. */
	protected void settle() throws Exception {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The screen that the activity starts next, set up from its Intent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** Starts the app as a user whose account is remembered: the start logs in and opens the home screen. */
	protected MainActivity startApp() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("CJXXT_LOGININFO", Context.MODE_PRIVATE).edit()
				.putString("username", "13800000000").putString("userpwd", DES.encode("12345678", "123456"))
				.putBoolean("remember_pwd", true).commit();
		return next(Robolectric.setupActivity(FirstActivity.class));
	}

	/** The recorded request of the named call, or null. */
	protected String request(String name) {
		for (String r : server.requests()) {
			if (r.contains("=" + name + " ")) {
				return r;
			}
		}
		return null;
	}
}
