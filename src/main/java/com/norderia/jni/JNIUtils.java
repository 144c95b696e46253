/*
 * Native methods that Java calls to pass results back to native code.
 */
package com.norderia.jni;

public class JNIUtils {
	public static native void sendRet(String string);
	public static native void handlePurchaseResponse(int result);
}
