/* Stand-in for the game's native (C++) side of JNIUtils: a Robolectric shadow that records what the game receives. */
package com.norderia.jni;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIUtils.class)
public class ShadowJNIUtils {
	public static final List<String> sent = new CopyOnWriteArrayList<String>();
	public static final List<Integer> purchases = new CopyOnWriteArrayList<Integer>();

	@Implementation
	protected static void sendRet(String string) {
		sent.add(string);
	}

	@Implementation
	protected static void handlePurchaseResponse(int result) {
		purchases.add(result);
	}

	public static void reset() {
		sent.clear();
		purchases.clear();
	}
}
