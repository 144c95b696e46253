/* The example: the game's part. On the test base's stand-in server and launched activity it calls JNIUtilities
 * as the game would, printing what the game receives. The README's start command runs it. */
package com.norderia;

import android.os.Environment;

import cn.uc.gamesdk.UCGameSDK;

import com.norderia.jni.JNIUtilities;
import com.norderia.jni.ShadowJNIUtils;
import com.norderia.uc.IVGUC;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class Example extends GameTestBase {

	@Test
	public void play() throws Exception {
		server.addAccount("player", "secret");
		server.addUser("1001", "Lin", new byte[] { 1, 2, 3 }, device);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		print("getPhoneIMEI", JNIUtilities.getPhoneIMEI());
		print("getAndroidApiLevel", JNIUtilities.getAndroidApiLevel());
		print("getGLVersion", JNIUtilities.getGLVersion());
		print("getSDPath", JNIUtilities.getSDPath());
		print("getVersion", JNIUtilities.getVersion());
		print("getChannel", JNIUtilities.getChannel());
		print("getFileSysLanguage", JNIUtilities.getFileSysLanguage());
		print("getCurLanguage", JNIUtilities.getCurLanguage());

		JNIUtilities.ivgLogin(IVGUC.UC);
		idle();
		UCGameSDK.defaultSDK().enterGameAccount("player", "secret");
		print("ivgLogin(13), game account player", ShadowJNIUtils.sent);

		ShadowJNIUtils.sent.clear();
		JNIUtilities.ivgLogin(2);
		JNIUtilities.getMyInfo(2);
		print("ivgLogin(2), getMyInfo(2)", ShadowJNIUtils.sent);
	}

	private static void print(String job, Object answer) {
		System.out.println("game <- " + job + ": " + answer);
	}
}
