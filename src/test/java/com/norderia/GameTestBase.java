/*
 * Gives each Robolectric test a fresh start. Recorded JNI calls are cleared, a new StubServer
 * runs, the telephony shadow reports this test's device id, and GameActivity is built through
 * setup so that onCreate has already run. The server is stopped after each test. Subclasses use
 * device, server and activity directly, and call idle to run work posted to the main thread.
 */
package com.norderia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.norderia.jni.ShadowJNIUtils;
import com.norderia.jni.ShadowJNIUtils1;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server and launches the game's activity as Android does, on a device with an id. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	final String device = "86" + System.nanoTime(); // a new device each test, so no test rests on an earlier one
	StubServer server;
	GameActivity activity;

	@Before
	public void launch() throws IOException {
		// The order matters here. The server must exist before the activity because it repoints
		// Config's URLs, and the device id must be set first because onCreate reads it through
		// getPhoneIMEI.
		ShadowJNIUtils.reset();
		ShadowJNIUtils1.reset();
		server = new StubServer();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(device);
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Runs the tasks already queued on the main looper, so work posted by the code under test
	 * happens before the test checks it.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
