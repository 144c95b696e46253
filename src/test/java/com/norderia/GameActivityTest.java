/*
 * Checks what JNIUtilities reports and starts through the activity that GameTestBase launches.
 * Results are read from Robolectric shadows of the activity, the activity manager and the package
 * manager, and from the ShadowJNIUtils.sent list of messages to the game.
 */
package com.norderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import cn.uc.gamesdk.UCGameSDK;

import com.norderia.jni.JNIUtilities;
import com.norderia.jni.ShadowJNIUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

public class GameActivityTest extends GameTestBase {

	@Test
	public void startHandsTheActivityToTheGameAndActivityResultsToIVGUC() {
		assertSame(activity, JNIUtilities.getActivity());
		// Passing on a result with null data must leave sign-in working: a UC account entered
		// afterwards must still send the game exactly one message.
		activity.onActivityResult(0, Activity.RESULT_OK, null);
		UCGameSDK.defaultSDK().enterUcAccount();
		assertEquals(1, ShadowJNIUtils.sent.size());
	}

	@Test
	public void deviceAndAppFacts() {
		ConfigurationInfo gl = new ConfigurationInfo();
		// 0x20000 is 131072 in decimal, which is the string getGLVersion is expected to return.
		gl.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
		assertEquals(device, JNIUtilities.getPhoneIMEI());
		assertEquals(35, JNIUtilities.getAndroidApiLevel());
		assertEquals("131072", JNIUtilities.getGLVersion());
		assertEquals("1.0.3", JNIUtilities.getVersion());
		assertEquals("UC", JNIUtilities.getChannel());
		assertEquals("en", JNIUtilities.getFileSysLanguage());
		assertEquals("en_US", JNIUtilities.getCurLanguage());
		// Without mounted external storage getSDPath gives an empty string. Once the state is
		// MEDIA_MOUNTED, it gives the external storage directory.
		assertEquals("", JNIUtilities.getSDPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(Environment.getExternalStorageDirectory().toString(), JNIUtilities.getSDPath());
	}

	@Test
	public void viewMarketOpensTheUri() {
		JNIUtilities.viewMarket("market://details?id=com.example.game");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.game", intent.getDataString());
	}

	@Test
	public void isPackageInstalledAsksThePackageManagerForThatPackage() {
		// The same call goes from false to true only because the shadow package manager is told
		// about the package in between.
		assertFalse(JNIUtilities.isPackageInstalled("com.example.game"));
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		shadowOf(activity.getPackageManager()).installPackage(game);
		assertTrue(JNIUtilities.isPackageInstalled("com.example.game"));
	}

	@Test
	public void rerootFinishesAndStartsTheOtherComponent() {
		// reroot must both finish this activity and start an ACTION_MAIN intent aimed at an
		// explicit component.
		JNIUtilities.reroot();
		assertTrue(activity.isFinishing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, intent.getAction());
		assertNotNull(intent.getComponent());
	}
}
