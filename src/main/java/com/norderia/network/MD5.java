/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 uppercase hex digits.
 */
package com.norderia.network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static String toMD5(String string) {
		StringBuilder sb = new StringBuilder();
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
			for (byte b : digest) {
				// Masking with 0xff makes each byte a value from 0 to 255, so it always prints as
				// two digits; for example, byte -1 gives FF.
				sb.append(String.format("%02X", b & 0xff));
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 or UTF-8 is unavailable, the error is only printed, the builder stays empty
			// and an empty string is returned.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
