/*
 * Wraps the host Activity with the services the game loop uses each frame. Poker5PKActivity calls
 * Tick once per drawn frame to measure the elapsed time and pass on the touches; game code then
 * reads Time, draws through GetD3D and plays cues. Sounds go through two ToneGenerators on the
 * music stream, built on first use and rebuilt after a volume change.
 */
package zennelio.android.Poker5PK.Engine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.TextView;

import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.google.ads.InterstitialAd;

import zennelio.android.Poker5PK.Lib.R;

/**
 * What the game reaches of its host: the Activity, the device, the touches, the frame clock, the
 * debug text, the sounds (Android's ToneGenerator), the maker's pages and the ad.
 */
public class RUI
{
	private final Activity _mActivity;
	private final JOpenGLDevice _mD3D = new JOpenGLDevice();
	private final JMMUI _mUI = new JMMUI(RConfig.WIDTH, RConfig.HEIGHT);
	private final InterstitialAd _mAd;
	/**
	 * Holds -1 until the first Tick, so that frame reports 0 ms rather than the whole uptime.
	 */
	private long _mLastTick = -1;
	private int _mTime = 0;

	/**
	 * Volumes run 0..100 as ToneGenerator takes them; 0 mutes that channel because the play
	 * methods then return early.
	 */
	private int _mSoundVolume = 100;
	private int _mWaveVolume = 100;
	/**
	 * Both are built lazily on first play: _mSound carries the 3000 ms tones that StopSound can
	 * cut short, and _mWave carries the short cues with their own lengths.
	 */
	private ToneGenerator _mSound = null;
	private ToneGenerator _mWave = null;

	public RUI(Activity inActivity)
	{
		_mActivity = inActivity;
		_mAd = new InterstitialAd(inActivity);
	}

	public Activity GetActivity()
	{
		return _mActivity;
	}

	public JOpenGLDevice GetD3D()
	{
		return _mD3D;
	}

	public JMMUI GetUI()
	{
		return _mUI;
	}

	/** Starts a frame: the clock moves on and the touches of the last frame are taken. */
	public void Tick()
	{
		long now = SystemClock.uptimeMillis();
		// Ticks at uptime 1000 and 1050 give Time() = 50.
		_mTime = (_mLastTick < 0) ? 0 : (int) (now - _mLastTick);
		_mLastTick = now;
		_mUI.Frame();
	}

	/** The milliseconds between the last two frames. */
	public int Time()
	{
		return _mTime;
	}

	public void Debug(String inStr)
	{
		// When RConfig.DEBUG is set, the current layout needs a TextView with id debug_00.
		if (RConfig.DEBUG)
			((TextView) _mActivity.findViewById(R.id.debug_00)).setText(inStr);
	}

	public void Debug()
	{
		Debug("");
	}

	// ---------------------------
	// sound
	// ---------------------------
	public void SoundVolume(int inVolume)
	{
		// A ToneGenerator's volume is fixed when it is built, so the old one is released and the
		// next play builds a new one at the new volume.
		if (_mSound != null)
			_mSound.release();
		_mSoundVolume = inVolume;
		_mSound = null;
	}

	public void WaveVolume(int inVolume)
	{
		if (_mWave != null)
			_mWave.release();
		_mWaveVolume = inVolume;
		_mWave = null;
	}

	public void PlayBN()
	{
		mPlayWave(ToneGenerator.TONE_PROP_BEEP, 100);
	}

	public void PlayError()
	{
		mPlayWave(ToneGenerator.TONE_PROP_NACK, 300);
	}

	public void PlayNote()
	{
		mPlayWave(ToneGenerator.TONE_PROP_ACK, 150);
	}

	public void PlayShowCard()
	{
		mPlayWave(ToneGenerator.TONE_PROP_PROMPT, 100);
	}

	public void PlayHold()
	{
		mPlayWave(ToneGenerator.TONE_PROP_BEEP2, 150);
	}

	public void PlayMoney()
	{
		mPlayWave(ToneGenerator.TONE_CDMA_ALERT_AUTOREDIAL_LITE, 600);
	}

	public void PlayWin(int inWinId)
	{
		mPlayWave(inWinId > 0 ? ToneGenerator.TONE_CDMA_HIGH_L : ToneGenerator.TONE_CDMA_LOW_L, 500);
	}

	public void PlayDouble(boolean inIsWin)
	{
		mPlayWave(inIsWin ? ToneGenerator.TONE_CDMA_HIGH_PBX_L : ToneGenerator.TONE_CDMA_LOW_PBX_L, 500);
	}

	public void PlayGame()
	{
		mPlaySound(ToneGenerator.TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL);
	}

	public void PlayDouble()
	{
		mPlaySound(ToneGenerator.TONE_CDMA_CALL_SIGNAL_ISDN_INTERGROUP);
	}

	public void PlaySound()
	{
		mPlaySound(ToneGenerator.TONE_CDMA_CALL_SIGNAL_ISDN_SP_PRI);
	}

	/**
	 * Only _mSound is stopped; a short cue on _mWave runs to its end.
	 */
	public void StopSound()
	{
		if (_mSound != null)
			_mSound.stopTone();
	}

	/** A volume of 0 plays nothing. */
	private void mPlayWave(int inTone, int inMs)
	{
		if (_mWaveVolume == 0)
			return;
		if (_mWave == null)
			_mWave = new ToneGenerator(AudioManager.STREAM_MUSIC, _mWaveVolume);
		_mWave.startTone(inTone, inMs);
	}

	private void mPlaySound(int inTone)
	{
		if (_mSoundVolume == 0)
			return;
		if (_mSound == null)
			_mSound = new ToneGenerator(AudioManager.STREAM_MUSIC, _mSoundVolume);
		_mSound.startTone(inTone, 3000);
	}

	// ---------------------------
	// pages and ads
	// ---------------------------
	/** With no app to open the page, nothing opens and the game goes on. */
	public void ToMyHome()
	{
		try
		{
			_mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RConfig.MYHOME_URL)));
		} catch (ActivityNotFoundException e)
		{
		}
	}

	public void ToMyApps()
	{
		try
		{
			_mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RConfig.MYAPPS_URL)));
		} catch (ActivityNotFoundException e)
		{
		}
	}

	public void ShowInterstitialAdMobView()
	{
		// _mAd exists from the constructor on, and RConfig.ADMOB alone decides whether show is
		// called.
		if (RConfig.ADMOB)
			_mAd.show();
	}
}
