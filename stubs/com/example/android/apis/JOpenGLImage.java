// Replaces JOpenGLImage of the author's library com.example.android.apis, which can't be had.
// Part of the renderer stand-in (see JOpenGLDevice): it draws no pixels.
package com.example.android.apis;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

/**
 * An image placed by its CSV row (NAME,FILE,X,Y,R) and sized by its file under point/; a row
 * with no file is a place of size 0. It is drawn and hit-tested at its place moved by the x, y
 * given.
 */
public class JOpenGLImage
{
	private JOpenGLTextureBuffer _mTex;
	private String _mRow = "";
	private String _mName = "";
	private int _mX;
	private int _mY;
	private int _mR;
	private int _mWidth;
	private int _mHeight;

	private JOpenGLImage()
	{
	}

	public static JOpenGLImage NewImage(JOpenGLTextureBuffer inTex, JMMStringArray inCSV, AssetManager inFile, String inName)
	{
		return NewFrames(inTex, inCSV, inFile, inName, 1)[0];
	}

	/** The row's image cut into inCount frames side by side, named NAME[i]. */
	static JOpenGLImage[] NewFrames(JOpenGLTextureBuffer inTex, JMMStringArray inCSV, AssetManager inFile, String inName, int inCount)
	{
		String[] row = inCSV.Find(inName);
		int w = 0;
		int h = 0;
		if (row[1].length() > 0)
		{
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (InputStream in = inFile.open("point/" + row[1]))
			{
				BitmapFactory.decodeStream(in, null, o);
			} catch (IOException e)
			{
				throw new IllegalArgumentException("no image " + row[1] + " for " + inName, e);
			}
			w = o.outWidth;
			h = o.outHeight;
		}
		JOpenGLImage[] res = new JOpenGLImage[inCount];
		for (int i = 0; i < inCount; i++)
		{
			JOpenGLImage p = res[i] = new JOpenGLImage();
			p._mTex = inTex;
			p._mRow = inName;
			p._mName = (inCount == 1) ? inName : inName + "[" + i + "]";
			p._mX = Integer.parseInt(row[2]);
			p._mY = Integer.parseInt(row[3]);
			p._mR = Integer.parseInt(row[4]);
			p._mWidth = w / inCount;
			p._mHeight = h;
		}
		return res;
	}

	public void Render()
	{
		Render(0, 0);
	}

	public void Render(int inX, int inY)
	{
		RenderColor(_mTex._mDevice, inX, inY, -1);
	}

	public void RenderColor(JOpenGLDevice inDevice, int inX, int inY, int inColor)
	{
		inDevice.Draw(_mName, _mX + inX, _mY + inY, inColor, null);
	}

	public void RenderRotate(int inX, int inY, float inDegrees)
	{
		Render(inX, inY);
	}

	public void RenderScale(int inX, int inY, float inScaleX, float inScaleY)
	{
		Render(inX, inY);
	}

	void RenderText(int inX, int inY, String inText)
	{
		_mTex._mDevice.Draw(_mRow, _mX + inX, _mY + inY, -1, inText);
	}

	public void RemoveTexture(JOpenGLTextureBuffer inTex)
	{
	}

	public boolean HitTest(int inX, int inY)
	{
		return HitTest(0, 0, inX, inY);
	}

	public boolean HitTest(JOpenGLImage inPos, int inX, int inY)
	{
		return HitTest(inPos.X(), inPos.Y(), inX, inY);
	}

	public boolean HitTest(int inPosX, int inPosY, int inX, int inY)
	{
		int x = _mX + inPosX;
		int y = _mY + inPosY;
		return inX >= x && inX < x + _mWidth && inY >= y && inY < y + _mHeight;
	}

	public int X()
	{
		return _mX;
	}

	public int Y()
	{
		return _mY;
	}

	public int R()
	{
		return _mR;
	}

	int Width()
	{
		return _mWidth;
	}
}
