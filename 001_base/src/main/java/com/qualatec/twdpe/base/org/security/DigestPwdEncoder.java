/*
 * Hashes passwords with PBKDF2-HMAC-SHA256 (100000 iterations, 256-bit key) and checks them by
 * hashing again. encodePassword returns the salt, a '$' and the lowercase hex digest; with no salt
 * it draws 16 random bytes and uses their 32-character hex text as the salt. isPasswordValid takes
 * the salt from the stored value when none is given, then compares the whole re-encoded string
 * with it.
 */
package com.qualatec.twdpe.base.org.security;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 密码加密：PBKDF2WithHmacSHA256 摘要，结果为 "盐$摘要的十六进制串"；未给盐时取随机盐
 */
public class DigestPwdEncoder implements PwdEncoder {

	private static final int ITERATIONS = 100000;

	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	public String encodePassword(String rawPass) {
		return encodePassword(rawPass, null);
	}

	@Override
	public String encodePassword(String rawPass, String salt) {
		if (salt == null || salt.length() == 0) {
			byte[] random = new byte[16];
			RANDOM.nextBytes(random);
			salt = toHex(random);
		}
		// A null password is hashed as the empty string. The salt enters as the UTF-8 bytes of its
		// text, so a random salt contributes its hex characters, not the 16 raw bytes.
		PBEKeySpec spec = new PBEKeySpec((rawPass == null ? "" : rawPass).toCharArray(), salt.getBytes(Charset.forName("UTF-8")), ITERATIONS, 256);
		try {
			byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return salt + "$" + toHex(digest);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff keeps negative bytes to two digits, so -1 becomes "ff", not
			// "ffffffff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	@Override
	public boolean isPasswordValid(String rawPass, String encPass) {
		return isPasswordValid(rawPass, encPass, null);
	}

	@Override
	public boolean isPasswordValid(String rawPass, String encPass, String salt) {
		if (encPass == null || encPass.indexOf('$') < 0) {
			return false;
		}
		// 未给盐时使用加密结果中保存的盐
		if (salt == null || salt.length() == 0) {
			// lastIndexOf splits off only the final digest, so a salt that itself contains '$' is
			// kept whole.
			salt = encPass.substring(0, encPass.lastIndexOf('$'));
		}
		return encPass.equals(encodePassword(rawPass, salt));
	}

}
