package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.io.IOException;

import zenlano.kit.MyApplication;
import zenlano.sdk.config.SystemConfig;
import zenlano.sdk.init.ActivityManager;
import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/** Starts the back-end replacement once for the tests and waits for the app's calls to it. */
public class Server {
	private static Backend backend;

	/** The replacement on the port of the proxy that the build sets (pom: proxy.port). */
	public static Backend start() {
		// the app's statics outlive a test in Robolectric's sandbox: no screen of an earlier test stays current
		if (ActivityManager.getInstance().activityStack != null) {
			ActivityManager.getInstance().activityStack.clear();
		}
		MyApplication.ls = null;
		// a new device id each test, so that what the replacement keeps per device starts empty
		try {
			java.lang.reflect.Field sc = SystemConfig.class.getDeclaredField("sc");
			sc.setAccessible(true);
			sc.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		try {
			if (backend == null) {
				backend = Backend.start(Integer.getInteger("http.proxyPort"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return backend;
	}

	/** Runs the main looper until cond holds or 10 s pass. */
	public static void await(java.util.function.BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the app's calls to the replacement have been answered and handled. */
	public static void settle() {
		long start = System.currentTimeMillis();
		long end = start + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			// a call just sent may take a moment to reach the replacement
		} while ((System.currentTimeMillis() - start < 200 || !backend.quietFor(200)) && System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what with the app's calls refused on the network (the proxy on a closed port) until they are handled. */
	public static void offline(Runnable what) {
		String port = System.getProperty("http.proxyPort");
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		try {
			what.run();
			settle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Sends sc (bare action names through startControl) and returns what its listener got. */
	public static ServerResult send(ServerControl sc) {
		final ServerResult[] got = new ServerResult[1];
		sc.serverListener = sr -> got[0] = sr;
		sc.startControl();
		await(() -> got[0] != null);
		return got[0];
	}
}
