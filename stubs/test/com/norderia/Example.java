/* The example: the game's part. Starts the stand-in server, launches the game's activity under Robolectric and calls
 * JNIUtilities as the game would, printing what the game receives. The README's start command runs it. */
package com.norderia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.UCGameSDK;

import com.norderia.jni.JNIUtilities;
import com.norderia.jni.ShadowJNIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void play() throws Exception {
		StubServer server = new StubServer();
		server.addAccount("player", "secret");
		server.addUser("1001", "Lin", new byte[] { 1, 2, 3 }, "860000000000001");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(GameActivity.class).setup();

		print("getPhoneIMEI", JNIUtilities.getPhoneIMEI());
		print("getAndroidApiLevel", JNIUtilities.getAndroidApiLevel());
		print("getGLVersion", JNIUtilities.getGLVersion());
		print("getSDPath", JNIUtilities.getSDPath());
		print("getVersion", JNIUtilities.getVersion());
		print("getChannel", JNIUtilities.getChannel());
		print("getFileSysLanguage", JNIUtilities.getFileSysLanguage());
		print("getCurLanguage", JNIUtilities.getCurLanguage());

		JNIUtilities.ivgLogin(13);
		shadowOf(Looper.getMainLooper()).idle();
		UCGameSDK.defaultSDK().enterGameAccount("player", "secret");
		print("ivgLogin(13), game account player", ShadowJNIUtils.sent);

		ShadowJNIUtils.sent.clear();
		JNIUtilities.ivgLogin(2);
		JNIUtilities.getMyInfo(2);
		print("ivgLogin(2), getMyInfo(2)", ShadowJNIUtils.sent);
		server.stop();
	}

	private static void print(String job, Object answer) {
		System.out.println("game <- " + job + ": " + answer);
	}
}
