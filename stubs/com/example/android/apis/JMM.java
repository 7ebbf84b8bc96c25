// Replaces JMM of the author's library com.example.android.apis, which can't be had: only the
// members that the project calls, written from their callers.
package com.example.android.apis;

import java.util.Arrays;
import java.util.Random;

import android.app.AlertDialog;
import android.content.Context;

public final class JMM
{
	private static final Random RANDOM = new Random();

	public static void InitInt(int[] inArray, int inValue)
	{
		Arrays.fill(inArray, inValue);
	}

	/** 0 .. inMax - 1. */
	public static int rand(int inMax)
	{
		return RANDOM.nextInt(inMax);
	}

	/** Shuffles the whole array. */
	public static void randi(int[] inArray)
	{
		randi(inArray, 0);
	}

	/** Shuffles inArray[inFrom..] and leaves the slots before inFrom in place. */
	public static void randi(int[] inArray, int inFrom)
	{
		for (int i = inArray.length - 1; i > inFrom; i--)
		{
			int j = inFrom + rand(i - inFrom + 1);
			int t = inArray[i];
			inArray[i] = inArray[j];
			inArray[j] = t;
		}
	}

	/** inTime as a part of inMax: 0 at 0, 1 at inMax. */
	public static float getpi(int inMax, int inTime)
	{
		return (float) inTime / inMax;
	}

	public static int lerpi(int inFrom, int inTo, float inPi)
	{
		return (int) (inFrom + (inTo - inFrom) * inPi);
	}

	/** A blink: rises from 0 to 1 over the first half of inMax and falls back to 0 by its end. */
	public static float abcd(int inMax, int inTime)
	{
		float p = getpi(inMax, inTime) * 2.0f;
		return (p <= 1.0f) ? p : 2.0f - p;
	}

	/** The alpha bits of a fade in from inA to inB, full up to inC and out by inD. */
	public static int abcdAlpha(int inA, int inB, int inC, int inD, int inTime)
	{
		float a;
		if (inTime < inA || inTime >= inD)
			a = 0.0f;
		else if (inTime < inB)
			a = getpi(inB - inA, inTime - inA);
		else if (inTime < inC)
			a = 1.0f;
		else
			a = 1.0f - getpi(inD - inC, inTime - inC);
		return Alpha(a);
	}

	/** The alpha bits (<< 24) of 0..1. */
	public static int Alpha(float inPi)
	{
		return mByte(inPi) << 24;
	}

	/** White with the alpha of 0..1. */
	public static int Alpha2(float inPi)
	{
		return Alpha(inPi) | 0xffffff;
	}

	/** The grey RGB of 0..1, with no alpha bits. */
	public static int Color(float inPi)
	{
		int c = mByte(inPi);
		return (c << 16) | (c << 8) | c;
	}

	/** The value of a string of hex digits. */
	public static int PassToInt(String inStr)
	{
		return Integer.parseInt(inStr, 16);
	}

	public static void MessageBox(Context inContext, String inText, String inTitle)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(inContext);
		if (inTitle != null)
			builder.setTitle(inTitle);
		builder.setMessage(inText);
		builder.setPositiveButton("確定(OK)", null);
		builder.show();
	}

	private static int mByte(float inPi)
	{
		return (int) (255 * Math.max(0.0f, Math.min(1.0f, inPi)));
	}
}
