/*
 * Drives IVGUC through the UCGameSDK stub, with the test playing the person at its login and pay
 * screens. It checks what reaches the game through ShadowJNIUtils and which dialogs appear.
 * Sign-in tests open the login screen with JNIUtilities.ivgLogin(IVGUC.UC) and then enter an
 * account. Payment tests call goToPay and wait for ShadowJNIUtils.purchases to grow, because the
 * result arrives asynchronously. StubServer supplies the game accounts and the paid orders.
 */
package com.norderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import cn.uc.gamesdk.UCGameSDK;

import com.norderia.jni.JNIUtilities;
import com.norderia.jni.ShadowJNIUtils;
import com.norderia.network.MD5;
import com.norderia.uc.IVGUC;
import com.norderia.uc.R;
import com.norderia.uc.UCSdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class IVGUCTest extends GameTestBase {
	/**
	 * The goods as goToPay takes them: a JSON string with an id and a price.
	 */
	private static final String GEM = "{\"id\":\"gem\",\"price\":\"6\"}";

	private static void openLoginScreen() {
		JNIUtilities.ivgLogin(IVGUC.UC);
		idle();
	}

	private String lastDialogText() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Polls for up to about five seconds, 50 rounds of 100 ms, running the main looper each round
	 * until a new purchase result is recorded. It does not fail on timeout, so a missing result is
	 * caught by the caller's asserts. The final idle shows any dialog posted with the result.
	 */
	private void payAndWaitForTheGame(int uid) throws InterruptedException {
		int before = ShadowJNIUtils.purchases.size();
		JNIUtilities.goToPay(GEM, uid);
		for (int i = 0; i < 50 && ShadowJNIUtils.purchases.size() == before; i++) {
			Thread.sleep(100);
			idle();
		}
		idle();
	}

	@Test
	public void gameAccountSignsInWithTheLoginServersSidAndLogsNoPassword() throws Exception {
		server.addAccount("player", "secret");
		openLoginScreen();
		// System.out is captured during sign-in so the test can show that neither the lowercase
		// MD5 of the password nor the device id is printed. It is restored in finally, so a
		// failing sign-in cannot leave output redirected.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			UCGameSDK.defaultSDK().enterGameAccount("player", "secret");
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains(MD5.toMD5("secret").toLowerCase()));
		assertFalse(log.toString().contains(device));
		assertEquals(1, ShadowJNIUtils.sent.size());
		// The sid in the login server's JSON that reaches the game must be the same sid the SDK
		// now holds.
		String sid = new JSONObject(ShadowJNIUtils.sent.get(0)).getString("sid");
		assertEquals(sid, UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void wrongPasswordReachesTheGameAndSignsNobodyIn() throws Exception {
		server.addAccount("player", "secret");
		openLoginScreen();
		UCGameSDK.defaultSDK().enterGameAccount("player", "guess");
		// The game gets the server's error. The SDK's sid stays null, because the stub closes the
		// login screen only when the result is 0.
		assertTrue(new JSONObject(ShadowJNIUtils.sent.get(0)).has("error"));
		assertNull(UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void ucAccountReachesTheGameThroughGetMe() throws Exception {
		openLoginScreen();
		UCGameSDK.defaultSDK().enterUcAccount();
		JSONObject me = new JSONObject(ShadowJNIUtils.sent.get(0));
		// For a UC account the uid is the SDK's sid, and name and face are empty strings.
		assertEquals(UCGameSDK.defaultSDK().getSid(), me.getString("uid"));
		assertEquals("", me.getString("name"));
		assertEquals("", me.getString("face"));
	}

	@Test
	public void leavingTheLoginScreenBeforeSignInEndsTheProcess() {
		openLoginScreen();
		// The stub answers leaving with code -600, and IVGUC must then end the process, which is
		// checked through ShadowProcess.
		UCGameSDK.defaultSDK().leave();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void initWithoutNetworkLeadsToTheSettingsAndBackToLogin() {
		// The current network is saved so it can be restored after the start without a network.
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network the stub's initSDK answers -100. This must lead to a dialog whose
		// positive button opens the system settings for a result.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		openLoginScreen();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("android.settings.SETTINGS", settings.getAction());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Coming back from settings, even cancelled, with the network restored must make sign-in
		// possible again, so that the UC account entered next sends exactly one message.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		UCGameSDK.defaultSDK().enterUcAccount();
		assertEquals(1, ShadowJNIUtils.sent.size());
	}

	@Test
	public void paymentIsConfirmedByTheBillingServer() throws Exception {
		openLoginScreen();
		UCGameSDK.defaultSDK().enterUcAccount();
		// setPaid makes the stub's pay screen succeed. markPaid makes the billing server answer
		// Completed only for user 7 with this game id. So user 7 gets purchase result 0 and the
		// paySucceed dialog.
		UCGameSDK.defaultSDK().setPaid(true);
		server.markPaid("7", "" + UCSdkConfig.gameId);
		payAndWaitForTheGame(7);
		assertEquals(Collections.singletonList(0), ShadowJNIUtils.purchases);
		assertEquals(activity.getString(R.string.paySucceed), lastDialogText());
		// User 8 also pays at the SDK, but the billing server answers failed, so the result is 1
		// and the dialog is getPaymentFailed.
		payAndWaitForTheGame(8);
		assertEquals(Arrays.asList(0, 1), ShadowJNIUtils.purchases);
		assertEquals(activity.getString(R.string.getPaymentFailed), lastDialogText());
	}

	@Test
	public void paymentFailsBeforeInitAndEndsQuietlyWhenUnpaid() {
		// Before any init the stub's pay answers -10, and the game gets result 1 with the
		// payFailed dialog. After init but unpaid it answers -500, and neither a new result nor a
		// new dialog follows.
		JNIUtilities.goToPay(GEM, 7);
		idle();
		assertEquals(Collections.singletonList(1), ShadowJNIUtils.purchases);
		assertEquals(activity.getString(R.string.payFailed), lastDialogText());
		openLoginScreen();
		int dialogs = ShadowDialog.getShownDialogs().size();
		JNIUtilities.goToPay(GEM, 7);
		idle();
		assertEquals(1, ShadowJNIUtils.purchases.size());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void userCenterStartsTheLoginUntilSignedIn() {
		// Each call before sign-in must show one more dialog, two in all. After a UC account is
		// entered, a further call leaves the count at two.
		JNIUtilities.enterUserCenter();
		idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		JNIUtilities.enterUserCenter();
		idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		UCGameSDK.defaultSDK().enterUcAccount();
		JNIUtilities.enterUserCenter();
		idle();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
