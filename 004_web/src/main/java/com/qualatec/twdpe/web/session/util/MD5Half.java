/*
 * Returns 16 hex characters from the MD5 digest of the UTF-8 bytes of source.
 */
package com.qualatec.twdpe.web.session.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * 功能：MD5摘要工具类
 * 说明：取32位十六进制MD5摘要的中间16位
 * 
 */
public class MD5Half {

	public static String makeCryptographByMD5(String source){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest){
				// b & 0xff stops sign extension, so each byte gives exactly two lowercase digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			// The full digest is 32 characters; substring(8, 24) keeps characters 8 to 23, the
			// middle 16, i.e. bytes 4 to 11.
			return sb.substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
