// Replaces JMMMd5 of the author's library com.example.android.apis, which can't be had.
package com.example.android.apis;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class JMMMd5
{
	/** The MD5 of the string's UTF-8 bytes, in lower-case hex. */
	public static String Md5(String inStr)
	{
		try
		{
			byte[] d = MessageDigest.getInstance("MD5").digest(inStr.getBytes(StandardCharsets.UTF_8));
			StringBuilder res = new StringBuilder();
			for (byte b : d)
				res.append(String.format("%02x", b & 0xff));
			return res.toString();
		} catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
