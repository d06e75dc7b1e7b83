package com.Tools.Encryption;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import android.util.Base64;

/**
 * Body cipher of the client/server traffic: Triple DES (DESede/ECB/PKCS5Padding, no IV),
 * UTF-8 text in, Base64 text out (no line breaks). Both directions use the same key.
 */
public class DES {

	// 24 byte Triple DES key shared with the server
	private static final String KEY = "LinQuanBbs@cyvimex#2015!";
	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
	private static final String CHARSET = "UTF-8";

	private static SecretKey getKey() throws Exception {
		// The key text is encoded as UTF-8. DESedeKeySpec needs at least 24 bytes and uses the
		// first 24.
		DESedeKeySpec spec = new DESedeKeySpec(KEY.getBytes(CHARSET));
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
	}

	/** Encrypts a request body. */
	public static String encryptDesNoIps(String plainText) throws Exception {
		// A new Cipher is made on every call because Cipher objects are not thread-safe and these
		// methods are static.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey());
		byte[] data = cipher.doFinal(plainText.getBytes(CHARSET));
		// A 5 byte text is padded to one 8 byte block, which encodes to 12 Base64 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Decrypts a response body; the second argument is not used. */
	public static String decrypt3DesNOIps(String cipherText, String unused) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey());
		// trim() drops whitespace around the text. A wrong key or cut-off text makes doFinal
		// throw.
		byte[] data = cipher.doFinal(Base64.decode(cipherText.trim(), Base64.DEFAULT));
		return new String(data, CHARSET);
	}
}
