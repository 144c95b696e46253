/*
 * Starts the game on Android. On creation the activity registers itself with JNIUtilities, reads
 * the device id and gives it to Network. It then initializes IVGUC with the game settings and
 * device facts, naming itself as the UCInfo listener. IVGUC later reports sign-in through these
 * callbacks: a login request goes to JNIUtilities.ivgLogin, and results reach the game as strings
 * through JNIUtils.sendRet. Activity results are passed on to IVGUC.
 */
package com.norderia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norderia.jni.JNIUtilities;
import com.norderia.jni.JNIUtils;
import com.norderia.network.Network;
import com.norderia.uc.IVGUC;
import com.norderia.uc.UCSdkConfig;

public class GameActivity extends Activity implements IVGUC.UCInfo {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JNIUtilities.setActivity(this);
		String deviceId = JNIUtilities.getPhoneIMEI();
		Network.sharedNetwork().initNetwork(deviceId);
		// The game id and API level become strings by concatenation with an empty string. The same
		// device id that Network got is passed last.
		IVGUC.sharedIVGUC().initUC(this, "" + UCSdkConfig.gameId, this, UCSdkConfig.debugMode,
				JNIUtilities.getGLVersion(), "" + JNIUtilities.getAndroidApiLevel(),
				JNIUtilities.getChannel(), JNIUtilities.getVersion(), deviceId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		IVGUC.sharedIVGUC().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void login(int type) {
		JNIUtilities.ivgLogin(type);
	}

	@Override
	public void loginError(int type, boolean canTryAgain) {
		// The type and retry flag are ignored, so the game always gets this same fixed JSON error.
		JNIUtils.sendRet("{\"error\":\"login failed\"}");
	}

	@Override
	public void getMe(int type, String userInfo, String accessToken) {
		// The user info string reaches the game unchanged, and the type and access token are not
		// passed on.
		JNIUtils.sendRet(userInfo);
	}
}
