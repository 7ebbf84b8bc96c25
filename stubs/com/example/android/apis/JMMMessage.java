// Replaces JMMMessage of the author's library com.example.android.apis, which can't be had.
package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;

/** Posts messages to the main thread, where the listener gets them after the sender returns. */
public class JMMMessage
{
	public interface JMMMessageListen
	{
		void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2);
	}

	private final Handler _mHandler = new Handler(Looper.getMainLooper());
	private final JMMMessageListen _mListen;

	public JMMMessage(JMMMessageListen inListen)
	{
		_mListen = inListen;
	}

	public void SendMessage(int inWhat)
	{
		SendMessage(inWhat, null, 0, 0);
	}

	public void SendMessage(final int inWhat, final Object inObj, final int inArg1, final int inArg2)
	{
		_mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				_mListen.JMMMessageListen_OnMsg(inWhat, inObj, inArg1, inArg2);
			}
		});
	}
}
