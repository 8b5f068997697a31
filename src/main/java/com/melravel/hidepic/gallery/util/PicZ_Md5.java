/*
 * Turns a string into the 32-character lowercase hex MD5 of its UTF-8 bytes, the form in which the
 * lock password is stored and compared.
 */
package com.melravel.hidepic.gallery.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PicZ_Md5 {

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff gives a value from 0 to 255, so a byte of -1 prints as "ff"
				// and every byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
