// Replaces JMMTime of the author's library com.example.android.apis, which can't be had.
package com.example.android.apis;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class JMMTime
{
	/** Now, in the given date pattern. */
	public static String TIME(String inPattern)
	{
		return new SimpleDateFormat(inPattern).format(new Date());
	}
}
