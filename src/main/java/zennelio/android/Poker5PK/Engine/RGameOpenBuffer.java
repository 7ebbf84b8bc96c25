/*
 * Keeps running totals of bets, payouts and rounds across restarts and turns them into a cap on
 * each round's pay. The constructor loads the totals from the OPEN preferences, GetRate adds the
 * stake and works out the cap, and NextRoundAndSave adds what was really paid and writes all three
 * back, so a round calls GetRate first.
 */
package zennelio.android.Poker5PK.Engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The round ledger that decides how much a round may pay: what the bets left for the player after
 * the water, less what was paid, plus a bonus for the win mode. It is saved after each round.
 */
class RGameOpenBuffer
{
	/**
	 * Names both the preferences file and the key prefix: OPEN0 holds the bet total, OPEN1 the
	 * paid total and OPEN2 the round count.
	 */
	private static final String KEY = "OPEN";

	/** The bonus per note, indexed like RConfig._mWinModeName. */
	private static final int[] WIN_MODE_BONUS =
	{ 0, 5, 10, 20 };

	private long _mBet = 0;
	private long _mPaid = 0;
	private int _mRound = 0;

	public RGameOpenBuffer(REngineListen inListen)
	{
		SharedPreferences sp = inListen.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		_mBet = sp.getLong(KEY + 0, 0);
		_mPaid = sp.getLong(KEY + 1, 0);
		_mRound = sp.getInt(KEY + 2, 0);
	}

	/**
	 * Counts inNote as bet and returns the most this round may pay, never below 0. For example,
	 * bets of 1000 in all, water 9800 and 500 paid leave 480; note 10 in mode 1 adds 50.
	 */
	public int GetRate(int inNote, int inWinSubMode, int inWaterBase)
	{
		_mBet += inNote;
		// Long arithmetic keeps the bet total times the water from overflowing, and the division
		// truncates, so 1010 * 9800 / 10000 gives 989.
		long res = _mBet * inWaterBase / 10000 - _mPaid + (long) inNote * WIN_MODE_BONUS[inWinSubMode];
		return (int) Math.max(0, res);
	}

	public void NextRoundAndSave(int inWin, Activity inActivity)
	{
		_mPaid += inWin;
		_mRound++;
		SharedPreferences.Editor edit = inActivity.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		edit.putLong(KEY + 0, _mBet);
		edit.putLong(KEY + 1, _mPaid);
		edit.putInt(KEY + 2, _mRound);
		edit.commit();
	}

	public String GetRunStr()
	{
		return String.format("bet:%d paid:%d round:%d", _mBet, _mPaid, _mRound);
	}
}
