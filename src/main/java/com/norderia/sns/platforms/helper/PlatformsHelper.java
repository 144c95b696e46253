/*
 * Connects the game to an SNS platform service over HTTP. A sign-in posts to Config.sns +
 * "/login", and the token in the answer is kept per platform number and sent with every later
 * request for that platform. A call made before sign-in puts a null token in its parameters, and
 * whatever the server answers, an error included, is passed to the game. Text answers go through
 * JNIUtils.sendRet, while downloaded pictures are written to a file whose path goes to
 * JNIUtils1.getPhotoPath. One shared instance is reached through sharedPlatformsHelper.
 */
package com.norderia.sns.platforms.helper;

import android.app.Activity;
import android.util.Base64;

import com.norderia.jni.JNIUtils;
import com.norderia.jni.JNIUtils1;
import com.norderia.network.Config;
import com.norderia.network.NetworkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformsHelper {
	private static PlatformsHelper platformsHelper = null;
	// what each platform's sign-in answered, for the later calls
	private Map<Integer, String> tokens = new HashMap<Integer, String>();

	private PlatformsHelper() {
	}

	public static PlatformsHelper sharedPlatformsHelper() {
		if (platformsHelper == null) {
			platformsHelper = new PlatformsHelper();
		}
		return platformsHelper;
	}

	public void loginPlatforms(int platform, Activity activity) {
		String ret = NetworkHelper.sharedNetworkHelper().doPost(Config.sns + "/login", params(platform), 0);
		try {
			JSONObject obj = new JSONObject(ret);
			// Only an answer with no error field stores a token. The token is also removed from
			// the JSON before it is passed on, so {"uid":"1001","token":"t"} reaches the game as
			// {"uid":"1001"}.
			if (obj.isNull("error")) {
				tokens.put(platform, (String) obj.remove("token"));
				ret = obj.toString();
			}
		} catch (JSONException e) {
			// An answer that is not JSON still reaches the game unchanged, and no token is kept.
			e.printStackTrace();
		}
		JNIUtils.sendRet(ret);
	}

	public void getMyInfo(int platform) {
		JNIUtils.sendRet(get(platform, "/me"));
	}

	public void getFans(int platform) {
		JNIUtils.sendRet(get(platform, "/fans"));
	}

	/**
	 * Downloads the picture at the face URL from /me to path. If the answer is not JSON or has no
	 * face field, for example a not-signed-in error, that raw answer goes to the game instead.
	 */
	public void getMeFace(int platform, String path) {
		String ret = get(platform, "/me");
		try {
			download(new JSONObject(ret).getString("face"), path);
		} catch (JSONException e) {
			JNIUtils.sendRet(ret);
		}
	}

	/**
	 * Saves each fan's picture in the directory path, under a file named by the fan's uid with no
	 * extension. An error object fails at the JSONArray parse, before any download. A JSON error
	 * partway through stops the loop and sends the raw answer, but the files already written stay.
	 */
	public void getFriendsFace(int platform, String path) {
		String ret = get(platform, "/fans");
		try {
			JSONArray fans = new JSONArray(ret);
			for (int i = 0; i < fans.length(); i++) {
				JSONObject fan = fans.getJSONObject(i);
				download(fan.getString("face"), new File(path, fan.getString("uid")).getPath());
			}
		} catch (JSONException e) {
			JNIUtils.sendRet(ret);
		}
	}

	public void publish(Activity activity, int platform, String jsonToIds, String title, String content,
			String touchLink, String photoPath) {
		Map<String, String> map = params(platform);
		map.put("to", jsonToIds);
		map.put("title", title);
		map.put("content", content);
		map.put("link", touchLink);
		try {
			// The photo is required: a path that cannot be read sends "IOException" to the game
			// and nothing is posted.
			RandomAccessFile file = new RandomAccessFile(photoPath, "r");
			byte[] photo = new byte[(int) file.length()];
			file.readFully(photo);
			file.close();
			// NO_WRAP keeps the Base64 text on a single line.
			map.put("photo", Base64.encodeToString(photo, Base64.NO_WRAP));
		} catch (IOException e) {
			e.printStackTrace();
			JNIUtils.sendRet("IOException");
			return;
		}
		JNIUtils.sendRet(NetworkHelper.sharedNetworkHelper().doPost(Config.sns + "/publish", map, 0));
	}

	public void savePicture(Activity activity, String url, String path) {
		download(url, path);
	}

	/**
	 * Every request carries the platform number and the token from that platform's last successful
	 * sign-in, or null if there was none.
	 */
	private Map<String, String> params(int platform) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("platform", "" + platform);
		map.put("token", tokens.get(platform));
		return map;
	}

	/**
	 * method is the path after Config.sns, such as "/me" or "/fans".
	 */
	private String get(int platform, String method) {
		return NetworkHelper.sharedNetworkHelper().doGet(Config.sns + method, params(platform), 0);
	}

	// writes the picture's bytes as they come, then hands the file to the game
	private void download(String url, String path) {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(new HttpGet(url));
			// Any status other than 200 goes to the catch below. The game then gets "IOException",
			// no file is created and getPhotoPath is not called.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				client.getConnectionManager().shutdown();
				throw new IOException("status = " + response.getStatusLine().getStatusCode());
			}
			FileOutputStream out = new FileOutputStream(path);
			response.getEntity().writeTo(out);
			out.close();
			// Reached only once the whole body is written and the file is closed.
			JNIUtils1.getPhotoPath(path);
		} catch (IOException e) {
			e.printStackTrace();
			JNIUtils.sendRet("IOException");
		}
	}
}
