/*
 * Lazily created singleton that makes blocking HTTP POST and GET calls with the Apache client and
 * reports failures as fixed strings instead of exceptions. doPost sends a form with the uuid from
 * initNetworkHelper added, and doGet builds a query string and requires status 200. checkResult
 * then sorts a reply: known error strings go to the listener's onError, "start" is ignored and
 * anything else is treated as success.
 */
package com.norderia.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetworkHelper {
	private static NetworkHelper networkHelper = null;
	/**
	 * Empty until initNetworkHelper is called; doPost sends it as the uuid field.
	 */
	private String uuid = "";

	public static NetworkHelper sharedNetworkHelper() {
		if (networkHelper == null) {
			networkHelper = new NetworkHelper();
		}
		return networkHelper;
	}

	public void initNetworkHelper(String uuid) {
		this.uuid = uuid;
	}

	public String doPost(String url, Map<String, String> params, int timeout) {
		if (params != null) {
			// Writes into the caller's map, so the caller also sees the added uuid entry.
			params.put("uuid", uuid);
		}
		HttpParams httpParams = new BasicHttpParams();
		// Timeout is in milliseconds, and 0 keeps the client defaults.
		if (timeout != 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
		}

		DefaultHttpClient client = new DefaultHttpClient(httpParams);

		String result;
		HttpPost httpPost = null;
		// An empty url yields the "HttpPost init failed!" string instead of a request.
		if (!"".equals(url)) {
			httpPost = new HttpPost(url);
		}
		if (httpPost != null) {
			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			if (params != null) {
				Set<String> keys = params.keySet();
				for (Iterator<String> i = keys.iterator(); i.hasNext();) {
					String key = i.next();
					pairs.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			try {
				// The form body is UTF-8 URL-encoded, so {name=a b} becomes name=a+b.
				UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "utf-8");
				httpPost.setEntity(p_entity);
				HttpResponse response = client.execute(httpPost);
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				// The status code is not checked here, so any body is returned as read.
				result = convertStreamToString(content);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				// These strings match the error cases in checkResult, which turns them into
				// onError calls.
				result = "Timeout";
			} catch (IllegalStateException e) {
				e.printStackTrace();
				result = "IllegalStateException";
			} catch (IOException e) {
				e.printStackTrace();
				result = "IOException";
			}
		} else {
			result = "HttpPost init failed!";
		}
		return result;
	}

	/**
	 * Unlike doPost, this adds no uuid parameter.
	 */
	public String doGet(String url, Map<String, String> params, int timeout) {
		String query = "";
		String result;
		try {
			if (params != null) {
				Set<String> keys = params.keySet();
				Iterator<String> it = keys.iterator();
				boolean isFirst = true;
				// Keys and values are appended as given, without encoding. For example,
				// {user_id=7, game_id=3} gives url?user_id=7&game_id=3 or the reverse order, since
				// HashMap iteration order is not fixed.
				while (it.hasNext()) {
					String key = it.next();
					if (isFirst) {
						isFirst = false;
						query = query + "?" + key + "=" + params.get(key);
					} else {
						query = query + "&" + key + "=" + params.get(key);
					}
				}
			} // 建立一个新的 GET 连接
			HttpGet httpGet = new HttpGet(url + query);
			HttpParams httpParams = new BasicHttpParams();
			if (timeout != 0) {
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);
			}

			DefaultHttpClient client = new DefaultHttpClient(httpParams);
			httpGet.setHeader("Connection", "Keep-Alive");
			HttpResponse response = client.execute(httpGet);
			int status = response.getStatusLine().getStatusCode();
			System.out.println("status = " + status);
			// Only status 200 returns the body; any other status throws, so the catch below
			// returns "Exception".
			if (status == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				client.getConnectionManager().shutdown();
				throw new Exception("");
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = "Timeout";
		} catch (Exception e) {
			e.printStackTrace();
			result = "Exception";
		}
		return result;
	}

	public static String convertStreamToString(InputStream is) {
		// Decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so "a\nb" comes back as "ab".
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closes the stream even when reading fails, and returns whatever was read so far.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * A null result is passed to onError as null. "failed" from the payment poll is not in this
	 * list, so it reaches onComplete.
	 */
	public void checkResult(String result, INetworkListener listener) {
		if (result == null) {
			listener.onError(result);
		} else if ("null".equals(result)) {
			listener.onError(result);
		} else if ("Method is null".equals(result)) {
			listener.onError(result);
		} else if ("HttpPost init failed!".equals(result)) {
			listener.onError(result);
		} else if ("IllegalStateException".equals(result)) {
			listener.onError(result);
		} else if ("IOException".equals(result)) {
			listener.onError(result);
		} else if ("Exception".equals(result)) {
			listener.onError(result);
		} else if ("request failed, sorry".equals(result)) {
			listener.onError(result);
		} else if ("Timeout".equals(result)) {
			listener.onError(result);
		} else if("start".equals(result)){
			// not started yet: nothing to report
		} else {
			listener.onComplete(result);
		}
	}
}
