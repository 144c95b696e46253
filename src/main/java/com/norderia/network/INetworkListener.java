/*
 * Callback for a network request: an error message or the returned data.
 */
package com.norderia.network;

public interface INetworkListener {
	public void onError(String msg);

	public void onComplete(String data);
}
