/*
 * Hashes text with MD5 and writes the 16-byte digest as hex.
 */
package com.ralsanix.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as text.
 */
public class MD5 {

	/** MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits. */
	public static String getMD5(String text) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		// Encoding as UTF-8 makes the digest independent of the platform's default charset.
		byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder(32);
		for (byte b : bytes) {
			// Masking with 0xf drops the sign bits that >> copies from a negative byte. Byte 0xA5
			// (-91) shifts to -6, masks to 10 and prints a, then its low nibble prints 5; forDigit
			// gives lowercase letters.
			hex.append(Character.forDigit((b >> 4) & 0xf, 16));
			hex.append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
