/* Stand-in for the game's native (C++) side of JNIUtils1: a Robolectric shadow that records what the game receives. */
package com.norderia.jni;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIUtils1.class)
public class ShadowJNIUtils1 {
	public static final List<String> photoPaths = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void getPhotoPath(String string) {
		photoPaths.add(string);
	}

	public static void reset() {
		photoPaths.clear();
	}
}
