/* Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here): the members IVGUC calls, answered
 * from its own state with the codes IVGUC handles. The person at its login and pay screens is played by the caller:
 * enterGameAccount, enterUcAccount and leave at the login screen; the pay screen answers unpaid (-500) unless a
 * test's own call to setPaid says the person paid. */
package cn.uc.gamesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();

	private Context app; // the application the SDK was initialized for
	private String sid;
	private boolean paid;
	private UCCallbackListener<String> loginListener;
	private IGameUserLogin loginHook;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			listener.callback(-100, "no network");
			return;
		}
		app = context;
		sid = null;
		paid = false;
		loginListener = null;
		listener.callback(0, "initialized");
	}

	public void login(Context context, UCCallbackListener<String> listener, IGameUserLogin hook,
			String gameAccountTitle) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		if (context != app) {
			listener.callback(-10, "not initialized");
			return;
		}
		loginListener = listener;
		loginHook = hook;
	}

	public String getSid() {
		return sid;
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) {
		listener.callback(context != app ? -10 : sid == null ? -11 : 0, null);
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener) {
		if (context != app) {
			listener.callback(-10, null);
		} else if (paid) {
			listener.callback(0, new OrderInfo(info.getAmount(), UUID.randomUUID().toString()));
		} else {
			listener.callback(-500, null);
		}
	}

	/** At the login screen: a game account, which the game's hook checks. */
	public void enterGameAccount(String userName, String passWord) {
		GameUserLoginResult result = loginHook.process(userName, passWord);
		if (result.loginResult == 0) {
			closeLoginScreen(0, result.sid);
		}
	}

	/** At the login screen: a UC account, signed in with a new sid. */
	public void enterUcAccount() {
		closeLoginScreen(0, UUID.randomUUID().toString());
	}

	/** The person leaves the login screen. */
	public void leave() {
		closeLoginScreen(-600, sid);
	}

	/** Only a test's own call: the person pays at the next pay screen. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	private void closeLoginScreen(int code, String newSid) {
		UCCallbackListener<String> listener = loginListener;
		loginListener = null;
		sid = newSid;
		listener.callback(code, newSid);
	}
}
