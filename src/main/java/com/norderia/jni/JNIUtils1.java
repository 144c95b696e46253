/*
 * Native method that Java calls to hand a photo path to native code.
 */
package com.norderia.jni;

public class JNIUtils1 {
	public static native void getPhotoPath(String string);
}
