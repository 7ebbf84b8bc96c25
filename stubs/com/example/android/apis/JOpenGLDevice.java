// Replaces JOpenGLDevice of the author's library com.example.android.apis, which can't be had.
// A renderer is not rebuilt: this is a plain stand-in that draws no pixels. Each Render call of
// an image adds a line to the frame that Begin2D opens and End2D closes, and the last closed
// frame is kept as text.
package com.example.android.apis;

public class JOpenGLDevice
{
	private final JOpenGLTextureBuffer _mTex = new JOpenGLTextureBuffer(this);
	private StringBuilder _mFrame = null;
	private String _mLastFrame = "";
	private int _mFactor = -1;

	public JOpenGLTextureBuffer GetTextureBuffer()
	{
		return _mTex;
	}

	public void Clear()
	{
	}

	public void Begin2D()
	{
		_mFrame = new StringBuilder();
		_mFactor = -1;
	}

	public void End2D()
	{
		if (_mFrame != null)
			_mLastFrame = _mFrame.toString();
		_mFrame = null;
	}

	public void Present()
	{
	}

	public void DisableColorPoint()
	{
	}

	public void EnableColorPoint()
	{
	}

	/** The colour that the next images are drawn with, until SRSTFactor(). */
	public void SRSTFactor(int inColor)
	{
		_mFactor = inColor;
	}

	public void SRSTFactor()
	{
		_mFactor = -1;
	}

	/** The last frame that End2D closed, a line an image. */
	public String LastFrame()
	{
		return _mLastFrame;
	}

	void Draw(String inName, int inX, int inY, int inColor, String inText)
	{
		if (_mFrame == null)
			return;
		int c = (inColor == -1) ? _mFactor : inColor;
		_mFrame.append(inName).append(' ').append(inX).append(',').append(inY);
		if (c != -1)
			_mFrame.append(String.format(" #%08x", c));
		if (inText != null)
			_mFrame.append(" \"").append(inText).append('"');
		_mFrame.append('\n');
	}
}
