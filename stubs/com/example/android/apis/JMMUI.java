// Replaces JMMUI of the author's library com.example.android.apis, which can't be had.
package com.example.android.apis;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch state of one frame. The view's touches are scaled to the layout's size; a lift is
 * taken into the next frame by Frame(), and cleared by the Frame() after it.
 */
public class JMMUI implements View.OnTouchListener
{
	private final int _mWidth;
	private final int _mHeight;
	private boolean _mUp = false;
	private boolean _mUpNext = false;
	private int _mX = 0;
	private int _mY = 0;
	private int _mXNext = 0;
	private int _mYNext = 0;

	public JMMUI(int inWidth, int inHeight)
	{
		_mWidth = inWidth;
		_mHeight = inHeight;
	}

	@Override
	public synchronized boolean onTouch(View inView, MotionEvent inEvent)
	{
		if (inEvent.getActionMasked() == MotionEvent.ACTION_UP && inView.getWidth() > 0 && inView.getHeight() > 0)
		{
			_mXNext = (int) (inEvent.getX() * _mWidth / inView.getWidth());
			_mYNext = (int) (inEvent.getY() * _mHeight / inView.getHeight());
			_mUpNext = true;
		}
		return true;
	}

	/** Starts a frame: the last lift, if any, is this frame's. */
	public synchronized void Frame()
	{
		_mUp = _mUpNext;
		_mUpNext = false;
		_mX = _mXNext;
		_mY = _mYNext;
	}

	public synchronized boolean BN0Up()
	{
		return _mUp;
	}

	public synchronized int X()
	{
		return _mX;
	}

	public synchronized int Y()
	{
		return _mY;
	}
}
