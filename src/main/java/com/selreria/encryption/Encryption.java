package com.selreria.encryption;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts whole datagrams with AES (ECB, PKCS5 padding); the device uses the same
 * key. init() must run before the first datagram.
 */
public class Encryption
{
	private static final String PASSPHRASE = "selreria-udp";
	private static SecretKeySpec key;

	public static void init()
	{
		try
		{
			// the 128-bit key is the MD5 digest of the passphrase
			byte[] digest = MessageDigest.getInstance("MD5").digest(PASSPHRASE.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(digest, "AES");
		} catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static byte[] encrypt(byte[] plain) throws GeneralSecurityException
	{
		return run(Cipher.ENCRYPT_MODE, plain);
	}

	public static byte[] decrypt(byte[] secret) throws GeneralSecurityException
	{
		return run(Cipher.DECRYPT_MODE, secret);
	}

	private static byte[] run(int mode, byte[] data) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher.doFinal(data);
	}
}
