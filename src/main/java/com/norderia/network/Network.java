/*
 * Lazily created singleton that builds request parameters and hands them to NetworkHelper. check
 * posts login details synchronously and returns the raw reply or an error string. getPaymentStatus
 * polls the billing URL on a background task and passes the final text to
 * NetworkHelper.checkResult, which calls the listener. The result field doubles as a busy flag:
 * "start" means idle, so a call made while polling starts nothing.
 */
package com.norderia.network;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class Network {
	public static Network network = null;
	public static Network sharedNetwork() {
        if (network == null) {
            network = new Network();
        }
        return network;
    }
	
	public void initNetwork(String uuid) {
		NetworkHelper.sharedNetworkHelper().initNetworkHelper(uuid);
	}
	
	private String result = "start";
	private int time = 0;
		
	public String check(String userName, String password, String opengl_vsn, String android_api_level, String channel, String version, String device_id) {
		Map<String,String> map = new HashMap<String,String>();
		map.put("name", userName);
		// Only the lowercased MD5 of the password is sent.
		map.put("pass", MD5.toMD5(password).toLowerCase());
		map.put("opengl_vsn", opengl_vsn);
		map.put("android_api_level", android_api_level);
		map.put("channel", channel);
		map.put("version", version);
		map.put("device_id", device_id);
		// Timeout 0 keeps the client's default timeouts, and doPost adds the uuid given to
		// initNetwork.
		String ret = NetworkHelper.sharedNetworkHelper().doPost(Config.login, map, 0);
		System.out.println("Config.login = " + Config.login + "   check ret = " + ret);
		return ret;
	}
	
	public void getPaymentStatus(final String uid, final String gid, final INetworkListener listener) {
		time = 0;
		if("start".equals(result)){
			result = "";
			AsyncTask<Void, Void, String> at = new AsyncTask<Void, Void, String>(){

				@Override
				protected String doInBackground(Void... params) {
					Map<String,String> map = new HashMap<String,String>();
					map.put("user_id", uid);
					map.put("game_id", gid); 
					
					// Poll once a second until a result arrives, giving up after about 300 tries
					while(result.equals("")){
						System.out.println("result = null ---- Config.redis = " + Config.redis + " --- params = " + map.toString() + "time = " + time);
						// Only an empty body keeps the loop going, because doGet's error strings
						// end it at once. time is checked after each fetch, so "failed" is set on
						// the 302nd empty reply, and the one-second sleep still runs once after
						// the last fetch.
						result = NetworkHelper.sharedNetworkHelper().doGet(Config.redis, map, 0);
						if(time++ > 300) result = "failed";
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					result.trim();
					System.out.println("result = " + result);
					return result;
				}
				
				@Override
				protected void onPostExecute(String _result) {
					super.onPostExecute(result);
					NetworkHelper.sharedNetworkHelper().checkResult(result, listener);
					// Resetting to "start" after reporting reopens the guard for the next call.
					result = "start";
				}
				
			};
			at.execute();
		}
	}
}
