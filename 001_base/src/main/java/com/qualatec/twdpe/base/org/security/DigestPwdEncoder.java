/*
 * Turns a password into a lowercase hex SHA-256 digest, with an optional salt, and checks a raw
 * password by encoding it again and comparing the strings. The one-argument forms pass a null
 * salt.
 */
package com.qualatec.twdpe.base.org.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：SHA-256 摘要的十六进制串，盐以 "密码{盐}" 的形式并入
 */
public class DigestPwdEncoder implements PwdEncoder {

	@Override
	public String encodePassword(String rawPass) {
		return encodePassword(rawPass, null);
	}

	@Override
	public String encodePassword(String rawPass, String salt) {
		// Null password becomes "" and a null or empty salt adds nothing, so password "p" with
		// salt "s" hashes "p{s}".
		String merged = (rawPass == null ? "" : rawPass) + (salt == null || salt.length() == 0 ? "" : "{" + salt + "}");
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(merged.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each of the 32
				// bytes gives two hex digits, 64 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean isPasswordValid(String rawPass, String encPass) {
		return isPasswordValid(rawPass, encPass, null);
	}

	@Override
	public boolean isPasswordValid(String rawPass, String encPass, String salt) {
		// A null stored value never matches; any other must equal the new encoding exactly, case
		// included.
		return encPass != null && encPass.equals(encodePassword(rawPass, salt));
	}

}
