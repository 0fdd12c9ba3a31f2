package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import java.io.IOException;

import zenlano.sdk.serverApi.ServerControl;
import zenlano.sdk.serverApi.ServerResult;

/** Starts the back-end replacement once for the tests and waits for the app's calls to it. */
public class Server {
	private static Backend backend;

	public static Backend start() {
		try {
			if (backend == null) {
				backend = Backend.start(0);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return backend.useAsProxy();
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

	/** Sends sc (bare action names through startControl) and returns what its listener got. */
	public static ServerResult send(ServerControl sc) {
		final ServerResult[] got = new ServerResult[1];
		sc.serverListener = sr -> got[0] = sr;
		sc.startControl();
		await(() -> got[0] != null);
		return got[0];
	}
}
