package com.brirevo.core.network;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of stored columns and of the backend envelope, plus the digests sent as hashed
 * device ids. The key is derived from the key id, so both ends that know the id share it. Every
 * method gives null for a null input.
 */
public class CryptoHelper {
	/** Key id of this build: invoker columns and the backend envelope ("key" in SecureRequest). */
	public static final int flavorId = 1;
	/** Key id of the client info and statistics columns. */
	public static final int DEFAULT_KEY = 0;

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int IV_LENGTH = 16;
	private static final SecureRandom random = new SecureRandom();

	private final SecretKeySpec cipherKey;
	private final SecretKeySpec ivKey;

	public CryptoHelper(int keyId) {
		byte[] material = digest("SHA-256", ("com.brirevo.core:" + keyId).getBytes(UTF8));
		cipherKey = new SecretKeySpec(Arrays.copyOfRange(material, 0, 16), "AES");
		ivKey = new SecretKeySpec(Arrays.copyOfRange(material, 16, 32), "HmacSHA256");
	}

	/**
	 * Deterministic: the same text gives the same Base64 value, so a stored column can be matched
	 * in a WHERE clause.
	 */
	public String encrypt(String plain) {
		return plain == null ? null : Base64.encodeToString(seal(plain, syntheticIv(plain)), Base64.NO_WRAP);
	}

	public String decrypt(String encrypted) {
		return encrypted == null ? null : open(Base64.decode(encrypted, Base64.NO_WRAP));
	}

	/**
	 * Deterministic, and URL-safe Base64 without padding, so the value is a single URI path segment
	 * (no '/', '?', '#', '=').
	 */
	public String encryptTimed(String plain) {
		return plain == null ? null : Base64.encodeToString(seal(plain, syntheticIv(plain)), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	public String decryptTimed(String encrypted) {
		return encrypted == null ? null : open(Base64.decode(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
	}

	/**
	 * AES/CBC with a fresh random IV in front of the cipher text, in standard Base64: the "data"
	 * of the backend envelope.
	 */
	public String encryptCbc(String plain) {
		if (plain == null)
			return null;
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		return Base64.encodeToString(seal(plain, iv), Base64.NO_WRAP);
	}

	public String decryptCbc(String encrypted) {
		return encrypted == null ? null : open(Base64.decode(encrypted, Base64.NO_WRAP));
	}

	/**
	 * Plain Base64 decoding; line breaks in the input are skipped.
	 */
	public byte[] base64Decode(String encoded) {
		return encoded == null ? null : Base64.decode(encoded, Base64.DEFAULT);
	}

	public String md5Hex(String text) {
		return text == null ? null : toHex(digest("MD5", text.getBytes(UTF8)));
	}

	public String sha1Hex(String text) {
		return text == null ? null : toHex(digest("SHA-1", text.getBytes(UTF8)));
	}

	private byte[] syntheticIv(String plain) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(ivKey);
			return Arrays.copyOf(mac.doFinal(plain.getBytes(UTF8)), IV_LENGTH);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Returns the IV followed by the AES/CBC cipher text. */
	private byte[] seal(String plain, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, cipherKey, new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(plain.getBytes(UTF8));
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, result, IV_LENGTH, body.length);
			return result;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private String open(byte[] sealed) {
		if (sealed.length < IV_LENGTH)
			throw new IllegalArgumentException("Encrypted value too short");
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, cipherKey, new IvParameterSpec(sealed, 0, IV_LENGTH));
			return new String(cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH), UTF8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Value was not encrypted with this key", e);
		}
	}

	private static byte[] digest(String algorithm, byte[] data) {
		try {
			return MessageDigest.getInstance(algorithm).digest(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
