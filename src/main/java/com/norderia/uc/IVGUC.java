/*
 * Connects a game to the UC game SDK for login, payment and the user center. Every request is
 * posted as a message to a main-looper handler, so SDK calls and dialogs run on the UI thread.
 * initUC must come first: it stores the activity, callback sink, device fields and game id, and
 * builds the handler. login runs SDK init, whose success callback starts SDK login. pay stores the
 * uid that both the PAY branch and the later payment-status request read, and purchase outcomes go
 * back through JNIUtils.handlePurchaseResponse.
 */
package com.norderia.uc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.norderia.jni.JNIUtils;
import com.norderia.network.Config;
import com.norderia.network.INetworkListener;
import com.norderia.network.Network;

import org.json.JSONException;
import org.json.JSONObject;

public class IVGUC {

	/**
	 * Platform tag passed as the type argument to every UCInfo callback.
	 */
	public static final int UC = 13;

	/**
	 * Single instance handed out by sharedIVGUC; the private constructor keeps other code from
	 * making more.
	 */
	private static IVGUC	ivgUC				= null;
	/**
	 * Codes carried in Message.arg1 that select the handler branch, so they must stay distinct.
	 */
	private final int		LOGIN				= 0;
	private final int		PAY					= 1;
	private final int		SHOW_DIALOG			= 2;
	private final int		USER_CENTER			= 3;

	/**
	 * Result codes passed to JNIUtils.handlePurchaseResponse.
	 */
	private final int		PAY_SUCCEED			= 0;
	private final int		PAY_FAILED			= 1;

	/**
	 * Built by initUC; every public entry point posts to it, so calling them before initUC throws
	 * a NullPointerException.
	 */
	private Handler			handler				= null;

	private Activity		activity			= null;
	private UCInfo			ucInfo				= null;
	/**
	 * Shared OK dialog reused by every SHOW_DIALOG message; initUC resets it so it is rebuilt for
	 * the new activity.
	 */
	private AlertDialog		dialog				= null;
	/**
	 * Set by pay and read later by the PAY branch and the payment-status request, so a second pay
	 * before the first finishes replaces it.
	 */
	private String			uid					= "";
	private String			gid					= "";
	
	/**
	 * Set by the login hook when the game server accepts the credentials; the login callback then
	 * skips reporting the SDK sid.
	 */
	private boolean			isOldUser			= false;
	/**
	 * Checked on callback code -600: the process is killed only if no login has succeeded since
	 * the last login call.
	 */
	private boolean			isLogined			= false;
	
	// login
	private String opengl_vsn;
	/**
	 * These, with opengl_vsn, are passed unchanged to Network.check by the login hook.
	 */
	private String android_api_level;
	private String channel;
	private String version;
	private String device_id;

	private IVGUC() {
	}

	public static IVGUC sharedIVGUC() {
		if (ivgUC == null) {
			ivgUC = new IVGUC();
		}
		return ivgUC;
	}

	@SuppressLint("HandlerLeak")
	public void initUC(Activity act, String tempGid,
			UCInfo currentUCInfo, boolean isDebug, 
			String tempOpengl_vsn, String tempAndroid_api_level,
			String tempChannel, String tempVersion,
			String tempDevice_id) {

		activity = act;
		dialog = null;
		ucInfo = currentUCInfo;
		gid = tempGid;
		
		opengl_vsn = tempOpengl_vsn;
		android_api_level = tempAndroid_api_level;
		channel = tempChannel;
		version = tempVersion;
		device_id = tempDevice_id;

		// Outside debug mode, replaces the Config endpoints and zeroes the SDK ids before
		// ucSdkInit reads them.
		if (isDebug == false) {
			Config.redis = "http://billing.example:20080/billing_v4/complete.php";
			Config.login = "http://login.example:7777/uc_login_v1";
			UCSdkConfig.cpId=0;
			UCSdkConfig.gameId=0;
			UCSdkConfig.serverId=0;
		}
		UCSdkConfig.debugMode = isDebug;

		// Bound to the main looper, so the branches below run on the UI thread whichever thread
		// posts.
		handler = new Handler(act.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dispatches on arg1, not msg.what.
				switch (msg.arg1) {
				
				case LOGIN:
					ucSdkInit();
					break;
					
				case USER_CENTER:
					ucSdkEnterUserCenter();
					break;

				case PAY:
					/* 构造支付信息 */
					PaymentInfo paymentInfo = new PaymentInfo();
					JSONObject p;
					try {
						// The message carries product JSON with price and id; for example
						// {"price":"6","id":"gem"} gives amount 6.0 and custom info
						// {"uid":<uid>,"item_id":"gem"}.
						p = new JSONObject((String) msg.obj);
						paymentInfo.setAmount(Float
								.valueOf(p.getString("price")));

						JSONObject obj = new JSONObject();
						obj.put("uid", uid);
						obj.put("item_id", p.getString("id"));

						paymentInfo.setCustomInfo(obj.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					try {
						UCCallbackListener<OrderInfo> payCallbackListener = new UCCallbackListener<OrderInfo>() {

							@Override
							public void callback(int statusCode,
									OrderInfo orderInfo) {
								String texts = "";
								switch (statusCode) {
								case -10: // 未初始化
									texts += "UCGameSDK调用支付接口失败，未初始化\n";
									Log.e("UCGameSDK", texts);
									// 未初始化或初始化过程没有完成，请重新初始化SDK
									showDialog(activity
											.getString(R.string.payFailed));
									
									// Reports failure to native code alongside the dialog.
									JNIUtils.handlePurchaseResponse(PAY_FAILED);
									
									break;
								case 0: // 成功
									// A success with a null orderInfo reports nothing to native
									// code, and neither do -500 or other codes.
									if (null != orderInfo) {
										String txt = orderInfo.getOrderAmount()
												+ ","
												+ orderInfo.getOrderId()
												+ ","
												+ orderInfo.getPayWay();

										Log.d("UCGameSDK",
												"UCGameSDK调用支付下订单成功。支付回调信息＝"
														+ txt);
										
										// 充值流程结束, 等待服务端校验
										INetworkListener networkListener = new INetworkListener() {
											@Override
											public void onError(String msg) {
												showDialog(activity
														.getString(R.string.getPaymentFailed));
												
												JNIUtils.handlePurchaseResponse(PAY_FAILED);
											}

											@Override
											public void onComplete(String data) {
												// Only the exact replies Completed and failed
												// produce a result; "null" or any other reply leaves
												// the purchase unreported.
												if (!data.equals("null")) {
													if (data.equals("Completed")) {
														showDialog(activity
																.getString(R.string.paySucceed));
														
														JNIUtils.handlePurchaseResponse(PAY_SUCCEED);
													}
													else if (data.equals("failed")){
														showDialog(activity.getString(R.string.getPaymentFailed));
														
														JNIUtils.handlePurchaseResponse(PAY_FAILED);
													}
												}
											};
										};
										Network.sharedNetwork()
												.getPaymentStatus(uid, gid,
														networkListener);
									}
									break;
								case -500: // 用户退出支付界面
									texts += "UCGameSDK支付界面退出\n";
									Log.e("UCGameSDK", texts);
									
									break;
								default:
									break;
								}
							}

						};

						// Any exception from building the listener or calling pay is reported as
						// PAY_FAILED.
						UCGameSDK.defaultSDK().pay(
								activity.getApplicationContext(), paymentInfo,
								payCallbackListener);
					} catch (Exception e) {
						/* 处理其他异常 */
						Log.e("UCGameSDK", "UCGameSDK支付接口调用异常", e);
						
						showDialog(activity.getString(R.string.payFailed));
						
						JNIUtils.handlePurchaseResponse(PAY_FAILED);
					}

					break;

				case SHOW_DIALOG:

					try {
						String txt = (String) msg.obj;

						// Built once and reused; an open dialog is dismissed before its message is
						// replaced, then shown again.
						if (dialog == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									activity);
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialogs,
												int which) {

											dialogs.dismiss();
										}
									});

							dialog = builder.create();
						}

						if (dialog.isShowing()) {

							dialog.dismiss();
						}
						// A null text shows a fixed fallback message.
						dialog.setMessage(txt == null ? "Undefined error" : txt);
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
			}
		};
	}

	public void login() {
		// Clears both flags so a new login reports the new user and the -600 check applies again.
		isOldUser	= false;
		isLogined	= false;
		
		
		Message msg = new Message();
		msg.arg1 = LOGIN;
		handler.sendMessage(msg);
	}

	public void pay(String product, String tempUid) {
		System.out.println("pay :  product = " + product + "  uid = "
				+ tempUid);
		// Stored before posting, because the handler reads the field when the message is handled,
		// not when it is sent.
		uid = tempUid;
		Message msg = new Message();
		msg.arg1 = PAY;
		msg.obj = product;
		handler.sendMessage(msg);
	}


	/**
	 * Ignores its arguments and reruns SDK init, which starts login on success.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ucSdkInit();
	}

	/**
	 * 功能：判断是否有网络，没有网络时提示网络设置，否则提示网络不可用
	 */
	private void ucNetworkAndInitUCGameSDK() {

		// With no network, offers the settings screen or ends the process; with a network, init
		// failed for another reason and only a dialog is shown.
		if (APNUtil.isNetworkAvailable(activity) == false) {
			AlertDialog.Builder ab = new AlertDialog.Builder(activity);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent("android.settings.SETTINGS");
					activity.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					android.os.Process
							.killProcess(android.os.Process.myPid());
				}
			});
			ab.show();
		} else {
			showDialog("网络不可用!");
		}
	}

	/**
	 * 功能：初始化SDK
	 */
	private void ucSdkInit() {

		// Non-cancellable progress dialog, dismissed only in the init callback.
		final ProgressDialog dialog = ProgressDialog.show(activity, "", "正在初始化", true);
		dialog.setCancelable(false);
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);
			UCCallbackListener<String> ucCallbackListener = new UCCallbackListener<String>() {

				@Override
				public void callback(int code, String msg) {

					dialog.dismiss();
					
					Log.e("UCGameSDK",
							"UCGameSDK" + "初始化接口返回数据" + " msg:" + msg + ",code:" + code + ",debug:"
									+ UCSdkConfig.debugMode + "\n");
					// Success leads straight into ucSdkLogin, -100 goes to the network check, and
					// other codes are only logged.
					switch (code) {
					case 0: // 成功
						ucSdkLogin();
						break;
					case -100: // 初始化SDK失败
						ucNetworkAndInitUCGameSDK();
						break;
					default:
						break;
					}
				}
			};

			UCGameSDK.defaultSDK().initSDK(activity.getApplicationContext(),
					UCLogLevel.DEBUG, UCSdkConfig.debugMode, gpi, ucCallbackListener);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：登陆和获得用户信息
	 */
	private void ucSdkLogin() {
		try {
			String gameAccountTitle = "官方注册用户";

			UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

				@Override
				public void callback(int code, String msg) {
					Log.e("UCGameSDK",
							"UCGameSdk登录接口返回数据:" + "code=" + code + ",msg="
									+ msg);
					if (code == 0) {
						//成功登录
						if(isOldUser != true){
							String sid = UCGameSDK.defaultSDK().getSid();
							
							try {
								JSONObject obj = new JSONObject();
								// The SDK sid is sent as uid, with empty name and face, to
								// UCInfo.getMe.
								obj.put("uid", sid);
								obj.put("name", "");
								obj.put("face", "");

								if (ucInfo != null) {
									// 调用回调函数
									ucInfo.getMe(UC,
											obj.toString(), "");
								}
								isLogined = true;
							} catch (JSONException e) {
								e.printStackTrace();
								if (ucInfo != null) {
									// 调用回调函数
									ucInfo.loginError(UC, false);
								}
							}
						}
					}
					if (code == -10) {
						System.out.println("UCGameSDKStatusCode.NO_INIT");
						if (ucInfo != null) {
							// 调用回调函数
							ucInfo.loginError(UC, false);
						}
					}
					if (code == -600) {
						// 未登录就退出登录界面时结束进程
						if(isLogined == false){
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				}
			};

			// The SDK calls this with the typed credentials; it checks them with the game server
			// synchronously, forwards the raw reply to native code, and returns success only for a
			// reply without an error value and with a non-empty sid.
			IGameUserLogin gameUserLoginHook = new IGameUserLogin() {

				@Override
				public GameUserLoginResult process(String userName,
						String passWord) {
					GameUserLoginResult loginResult = new GameUserLoginResult();
					String ret = Network.sharedNetwork()
								.check( userName, 
										passWord, 
										opengl_vsn, 
										android_api_level, 
										channel, 
										version,  
										device_id);
					JNIUtils.sendRet(ret);
					try {
						JSONObject obj = new JSONObject(ret);
						// For example {"sid":"abc"} yields 0 and sid abc, while {"error":1},
						// {"sid":""}, a reply lacking sid or an unparsable reply yields -201 with
						// an empty sid.
						if(obj.isNull("error") == false){
							loginResult.setLoginResult(-201);
							loginResult.setSid("");
						}
						else{
							String sid = obj.getString("sid");
							if(sid.length() > 0){
								loginResult.setLoginResult(0);
								loginResult.setSid(sid);
								isLogined = true;
								isOldUser = true;
							}
							else{
								loginResult.setLoginResult(-201);
								loginResult.setSid("");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loginResult.setLoginResult(-201);
						loginResult.setSid("");
					}

					return loginResult;
				}
			};

			UCGameSDK.defaultSDK().login(activity.getApplicationContext(),
					loginCallbackListener, gameUserLoginHook, gameAccountTitle);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts to the handler so the user center opens on the UI thread.
	 */
	public void ivgEnterUserCenter(){
		Message msg = new Message();
		msg.arg1 = USER_CENTER;
		handler.sendMessage(msg);
	}

	private void ucSdkEnterUserCenter() {
		try {
			UCGameSDK.defaultSDK().enterUserCenter(activity.getApplicationContext(), 
					new UCCallbackListener<String>() {
						
						@Override
						public void callback(int statuscode, String data) {
							String msg = null;
							// Not logged in and not initialized both rerun login, which starts
							// init again.
							switch (statuscode) {
							case -11: // 没有登录
								msg = "调用个人中心失败，没有登录";
								login();
								break;
							case -10: // 未初始化
								msg = "调用个人中心失败，SDK没有初始化成功";
								login();
								break;
							case 0:
								msg = "个人中心退出code=" + statuscode;
								break;
							default:
								break;
							}
							System.out.println(msg);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posting instead of building the dialog here lets SDK and network callbacks show it from any
	 * thread.
	 */
	private void showDialog(String text) {
		Message message = new Message();
		message.obj = text;
		message.arg1 = SHOW_DIALOG;
		handler.sendMessage(message);
	}

	/**
	 * Callback sink given to initUC; each method receives UC as its type.
	 */
	public interface UCInfo {

		public void login(int type);
		
		public void loginError(int type, boolean canTryAgain);
		// 传递用户信息
		public void getMe(int type, String userInfo, String accessToken);
	}

}
