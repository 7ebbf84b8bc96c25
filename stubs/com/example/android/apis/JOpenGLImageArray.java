// Replaces JOpenGLImageArray of the author's library com.example.android.apis, which can't be
// had. Part of the renderer stand-in (see JOpenGLDevice): it draws no pixels.
package com.example.android.apis;

import android.content.res.AssetManager;

public class JOpenGLImageArray
{
	private final JOpenGLImage[] _mImage;

	private JOpenGLImageArray(JOpenGLImage[] inImage)
	{
		_mImage = inImage;
	}

	/** inCount rows, named by inFormat with the index. */
	public static JOpenGLImageArray Create(JOpenGLTextureBuffer inTex, JMMStringArray inCSV, AssetManager inFile, String inFormat, int inCount)
	{
		JOpenGLImage[] p = new JOpenGLImage[inCount];
		for (int i = 0; i < inCount; i++)
			p[i] = JOpenGLImage.NewImage(inTex, inCSV, inFile, String.format(inFormat, i));
		return new JOpenGLImageArray(p);
	}

	/** One row whose image holds inCount frames side by side. */
	public static JOpenGLImageArray CreateCartoon(JOpenGLTextureBuffer inTex, JMMStringArray inCSV, AssetManager inFile, String inName, int inCount)
	{
		return new JOpenGLImageArray(JOpenGLImage.NewFrames(inTex, inCSV, inFile, inName, inCount));
	}

	public JOpenGLImage GetAt(int inIndex)
	{
		return _mImage[inIndex];
	}

	public int GetCount()
	{
		return _mImage.length;
	}

	/** The text in the digit frames from inX: inAlign 0 starts there, 1 centres on it, 2 ends there. */
	public void RenderMath(int inX, int inY, int inAlign, String inText)
	{
		int w = _mImage[0].Width() * inText.length();
		_mImage[0].RenderText(inX - w * inAlign / 2, inY, inText);
	}
}
