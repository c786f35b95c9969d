package com.asiainfo.openapi.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the open API platform's DES helper (com.asiainfo.openapi.encrypt.DesUtils), which the platform
 * does not ship: DES/ECB/PKCS5Padding with the first 8 bytes of the access key, cipher text in Base64.
 * The open-API stand-in (stubs/openapi) encrypts the REST gateway's RespData the same way.
 */
public class DesUtils {

	/** Encrypts UTF-8 text with the key; returns Base64. */
	public static String encrypt(String data, String key) {
		return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8), key));
	}

	/** Decrypts Base64 cipher text with the key; returns the UTF-8 text. */
	public static String decrypt(String data, String key) {
		return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data.trim()), key), StandardCharsets.UTF_8);
	}

	private static byte[] crypt(int mode, byte[] input, String key) {
		try {
			byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
			return cipher.doFinal(input);
		} catch (Exception e) {
			throw new IllegalArgumentException("DES failed: " + e.getMessage(), e);
		}
	}
}
