/*
 * Drives the whole app through Poker5PKRun and checks what a user would see: dialog titles and
 * messages, the numbers and images recorded in the last drawn frame, and the preferences left
 * behind. Each new Poker5PKRun starts the Activity again over the same preferences, so a test can
 * save state, restart and check that it survived. Places come by name from the game's CSV, and tap
 * positions are offsets from them.
 */
package zennelio.android.Poker5PK.Engine;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import zennelio.android.Poker5PK.Lib.Poker5PKRun;
import zennelio.android.Poker5PK.Lib.R;

/** One test a job, each run through the launcher Activity as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class Poker5PKJobsTest
{
	/** Starts, logs in with no password and adds 100 or 500 credit. */
	private Poker5PKRun mBetting(int inCreditItem) throws Exception
	{
		Poker5PKRun run = new Poker5PKRun();
		run.Login(null, false);
		run.ToBetting();
		run.AddCredit(inCreditItem, null);
		return run;
	}

	/** Bets 10, deals and draws with no card held; returns the frame's result. */
	private void mPlayRound(Poker5PKRun inRun)
	{
		// BNPOS_01 adds 10 to the bet, BNPOS_00 deals and BNPOS_09 draws; the 80 frames let each
		// deal finish before the next tap.
		inRun.Tap("BNPOS_01");
		inRun.Tap("BNPOS_00");
		inRun.Frames(80);
		inRun.Tap("BNPOS_09");
		inRun.Frames(80);
	}

	/** The pay shown in the pay table's lit row, or 0 when every row is dimmed. */
	private int mLitPay(Poker5PKRun inRun)
	{
		// Rows 1..10 are the win ids that RConfig.RATE is indexed by, and the first row with a
		// MATH_IMAGE number at its y is taken as lit.
		for (int i = 1; i < 11; i++)
		{
			int y = inRun.Place(String.format("RATE_POS_%02d", i))[1];
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("MATH_IMAGE \\d+," + y + " \"(\\d+)\"\n").matcher(inRun.Frame());
			if (m.find())
				return Integer.parseInt(m.group(1));
		}
		return 0;
	}

	private SharedPreferences mPrefs(Poker5PKRun inRun, String inName)
	{
		return inRun._mActivity.getSharedPreferences(inName, Context.MODE_PRIVATE);
	}

	@Test
	public void Start() throws Exception
	{
		Poker5PKRun run = new Poker5PKRun();
		run.Frames(30);
		// A first start with no saved state shows the login dialog over the title backdrop.
		assertEquals("登入─1.請輸入密碼", run.DialogTitle());
		assertTrue(run.Dialog().isShowing());
		assertTrue(run.Frame().contains("BACK_TITLE 0,0"));
	}

	@Test
	public void LoginSetsThePasswordThenChecksIt() throws Exception
	{
		Poker5PKRun run = new Poker5PKRun();
		// With no password saved yet, an empty entry is refused and the first non-empty one
		// becomes the password.
		run.Login("", false);
		assertEquals("密碼錯誤", run.DialogTitle());
		run.Click(BUTTON_POSITIVE);
		assertEquals("登入─1.請輸入密碼", run.DialogTitle());
		run.Login("1234", false);
		assertEquals("登入─2.登入完成", run.DialogTitle());

		run = new Poker5PKRun();
		// Once a password exists, login_01 is hidden and only the saved password passes.
		assertEquals(View.GONE, run.Dialog().findViewById(R.id.login_01).getVisibility());
		run.Login("999", false);
		assertEquals("密碼錯誤", run.DialogTitle());
		run.Click(BUTTON_POSITIVE);
		run.Login("1234", false);
		assertEquals("登入─2.登入完成", run.DialogTitle());

		run = new Poker5PKRun();
		run.Login("999", false);
		run.Click(BUTTON_NEGATIVE);
		assertTrue(run._mActivity.isFinishing());
	}

	@Test
	public void LoginWithNoPasswordAndNoAskIsNotAskedAgain() throws Exception
	{
		Poker5PKRun run = new Poker5PKRun();
		run.Login(null, true);
		run.Frames(5);
		// Ticking no password and don't ask shows no login dialog, either now or after a restart.
		assertFalse(run.Dialog().isShowing());
		run = new Poker5PKRun();
		assertFalse(run.Dialog().isShowing());
	}

	@Test
	public void RemovePasswordShowsTheCoinsAndClearsThem() throws Exception
	{
		Poker5PKRun run = new Poker5PKRun();
		run.Login("1234", false);
		run.Click(BUTTON_POSITIVE);
		run.ToBetting();
		// 100 credit added under password 1234 is still there after a restart, so the
		// remove-password dialog reports it before clearing it.
		run.AddCredit(0, "1234");
		run = new Poker5PKRun();
		run.Dialog().findViewById(R.id.login_bn_removepass).performClick();
		assertEquals("移除密碼", run.DialogTitle());
		assertTrue(shadowOf(run.Dialog()).getMessage().toString().contains("未洗分數：100"));
		run.Click(BUTTON_POSITIVE);
		assertEquals("移除密碼完成", run.DialogTitle());
		run.Click(BUTTON_POSITIVE);
		run.Login(null, false);
		run.ToBetting();
		// After removal, the coins start at 0 and nothing is drawn at 130,290 any more.
		assertEquals(0, run.Number("BN_11"));
		assertNull(run.Text("MATH_IMAGE 130,290"));
	}

	@Test
	public void AbnormalExitNoteIsShownAndCredited() throws Exception
	{
		Poker5PKRun run = mBetting(0);
		run.Tap("BNPOS_01");
		assertEquals(90, run.Number("BN_11"));
		// A restart with a bet placed but no round started counts as an abnormal exit: the dialog
		// reports the 10, and the 10 goes back to the coins.
		run = new Poker5PKRun();
		assertEquals("不正常離線", run.DialogTitle());
		assertEquals("未開局，反還押注金：10", shadowOf(run.Dialog()).getMessage().toString());
		run.Click(BUTTON_POSITIVE);
		run.Login(null, false);
		run.ToBetting();
		assertEquals(100, run.Number("BN_11"));
		assertEquals(0, run.Number("BN_12"));
	}

	@Test
	public void OperatorMenuAddsClearsAndSets() throws Exception
	{
		Poker5PKRun run = new Poker5PKRun();
		run.Login("1234", false);
		run.Click(BUTTON_POSITIVE);
		run.ToBetting();
		run.Tap("BNPOS_01");
		// With no credit yet, the bet tap does nothing.
		assertEquals(0, run.Number("BN_12"));
		run.Tap("BN_10");
		assertEquals("請選擇", run.DialogTitle());
		// Item 0 of the operator menu is add credit, and its item 1 is 500, which asks for the
		// password; a wrong password shows an error, and negative returns to the entry.
		run.Item(0);
		run.Item(1);
		run.Type(R.id.openscore_01, "1");
		run.Click(BUTTON_POSITIVE);
		assertEquals("密碼輸入錯誤", run.DialogTitle());
		run.Click(BUTTON_NEGATIVE);
		run.Type(R.id.openscore_01, "1234");
		run.Click(BUTTON_POSITIVE);
		assertTrue(shadowOf(run.Dialog()).getMessage().toString().startsWith("開了 500 分完成"));
		run.Click(BUTTON_NEGATIVE);
		run.Frames(2);
		assertEquals(500, run.Number("BN_11"));

		// Item 1 clears all coins after a confirm and the password; with nothing left, it says so
		// instead of asking.
		run.Tap("BN_10");
		run.Item(1);
		run.Click(BUTTON_POSITIVE);
		run.Type(R.id.openscore_01, "1234");
		run.Click(BUTTON_POSITIVE);
		assertEquals("洗了500分完成", shadowOf(run.Dialog()).getMessage().toString());
		run.Click(BUTTON_NEGATIVE);
		run.Tap("BN_10");
		run.Item(1);
		assertEquals("目前沒有分數", shadowOf(run.Dialog()).getMessage().toString());
		run.Click(BUTTON_NEGATIVE);
		run.Frames(2);
		assertEquals(0, run.Number("BN_11"));

		// Item 2 opens the settings behind the password, and the three spinner choices are saved
		// to the TABLE preferences under the keys checked below.
		run.Tap("BN_10");
		run.Item(2);
		run.Type(R.id.openscore_01, "1234");
		run.Click(BUTTON_POSITIVE);
		assertEquals("後台─2.設定", run.DialogTitle());
		((Spinner) run.Dialog().findViewById(R.id.spinner_05)).setSelection(3);
		((Spinner) run.Dialog().findViewById(R.id.spinner_06)).setSelection(2);
		((Spinner) run.Dialog().findViewById(R.id.spinner_02)).setSelection(3);
		run.Click(BUTTON_POSITIVE);
		assertEquals("更新完成", shadowOf(run.Dialog()).getMessage().toString());
		SharedPreferences sp = mPrefs(run, "TABLE");
		assertEquals(1000, sp.getInt("WIN0", 0));
		assertEquals(3, sp.getInt("WIN100", 0));
		assertEquals(9950, sp.getInt("WIN101", 0));
	}

	@Test
	public void BettingIsCappedByCoinsAndBetMax() throws Exception
	{
		Poker5PKRun run = mBetting(0);
		int[] p = run.Place("BNPOS_03");
		// 5 left of BNPOS_03 misses the button, so nothing is bet.
		run.Tap(p[0] - 5, p[1] + 5);
		assertEquals(0, run.Number("BN_12"));
		// With 100 coins, the bet reaches 100 and stops there, leaving 0 coins.
		run.Tap("BNPOS_02");
		run.Tap("BNPOS_03");
		assertEquals(100, run.Number("BN_12"));
		assertEquals(0, run.Number("BN_11"));
		run.AddCredit(1, null);
		// With 500 coins, the same taps add only 100 more, so here the limit is the bet maximum of
		// 200 and not the coins.
		run.Tap("BNPOS_03");
		run.Tap("BNPOS_02");
		assertEquals(200, run.Number("BN_12"));
		assertEquals(400, run.Number("BN_11"));
	}

	@Test
	public void DealHoldDrawRatesAndPaysTheHand() throws Exception
	{
		Poker5PKRun run = mBetting(0);
		// Dealing with no bet yet stakes 10.
		run.Tap("BNPOS_00");
		assertEquals(10, run.Number("BN_12"));
		run.Frames(80);
		int[] c0 = run.Place("C_POS_00");
		int[] c2 = run.Place("C_POS_02");
		// Before the draw, the dealt cards are drawn 30 above their places.
		int held0 = run.Card(c0[0], c0[1] - 30);
		int held2 = run.Card(c2[0], c2[1] - 30);
		// A tap on the card and a tap 115 below it both hold it; either way, HOLD_IMAGE is drawn
		// 110 below the card's place.
		run.Tap(c0[0] + 5, c0[1] + 5);
		run.Tap(c2[0] + 5, c2[1] + 115);
		assertTrue(run.Frame().contains("HOLD_IMAGE " + c0[0] + "," + (c0[1] + 110)));
		assertTrue(run.Frame().contains("HOLD_IMAGE " + c2[0] + "," + (c2[1] + 110)));
		run.Tap("BNPOS_09");
		run.Frames(80);

		// The final hand is read back from the frame and rated with RCardBuffer, so the expected
		// pay follows whatever was dealt: a loss shows BN_04, and a win lights 10 times its RATE
		// and adds that to the 90 coins.
		RCardBuffer hand = new RCardBuffer();
		hand.Start();
		for (int i = 0; i < 5; i++)
		{
			int[] p = run.Place(String.format("C_POS_%02d", i));
			hand.GetAt(i).SetCard(run.Card(p[0], p[1]));
		}
		assertEquals(held0, hand.Id(0));
		assertEquals(held2, hand.Id(2));
		hand.AllHold();
		int win = hand.Sort();
		if (win == 0)
		{
			assertTrue(run.Frame().contains("BN_04"));
			return;
		}
		assertEquals(10 * RConfig.RATE[win], mLitPay(run));
		run.Tap("BNPOS_05");
		assertEquals(90 + 10 * RConfig.RATE[win], run.Number("BN_11"));
	}

	@Test
	public void CollectPaysTheWinIntoCoins() throws Exception
	{
		Poker5PKRun run = mBetting(0);
		mPlayRound(run);
		// This first round, with nothing held, is expected to win, so the collect button BN_05 is
		// drawn.
		assertTrue(run.Frame().contains("BN_05"));
		int win = mLitPay(run);
		assertTrue(win > 0);
		run.Tap("BNPOS_05");
		run.Frames(10);
		assertEquals(90 + win, run.Number("BN_11"));
		assertEquals(0, run.Number("BN_12"));
	}

	@Test
	public void DoubleGameDoublesOrEndsAndKeepsItsHistory() throws Exception
	{
		Poker5PKRun run = mBetting(0);
		mPlayRound(run);
		// BNPOS_06 starts the double game with the win as its stake, and BNPOS_07 draws one card.
		run.Tap("BNPOS_06");
		run.Frames(20);
		int[] at = run.Place("BN_19");
		int before = Integer.parseInt(run.Text("WIN_MATH_IMAGE "));
		run.Tap("BNPOS_07");
		int[] p = run.Place("BN_18");
		int card = run.Card(p[0], p[1]);
		int s = RCard.GetScore(card);
		int after = Integer.parseInt(run.Text("WIN_MATH_IMAGE "));
		// A score of 7 keeps the stake, above 7 doubles it and below 7 loses it.
		assertEquals(s == 7 ? before : s > 7 ? before * 2 : 0, after);
		int[] h = run.Place("BN_16");
		// The drawn card joins the history at BN_16, 6 steps of BN_16's R along, and is saved as
		// DOU10 in the DOU preferences.
		assertTrue(run.Frame().contains("CARD_IMAGE[" + card + "] " + (h[0] + 6 * h[2]) + "," + h[1]));
		assertEquals(card, mPrefs(run, "DOU").getInt("DOU10", 0));
		// Tapping BN_19's place ends the double game; any win left still has to be collected with
		// BNPOS_05.
		run.Tap(at[0], at[1]);
		if (after > 0)
			run.Tap("BNPOS_05");
		run.Frames(10);
		assertEquals(90 + after, run.Number("BN_11"));
		assertTrue(run.Frame().contains("BN_00"));
	}

	@Test
	public void LostRoundGoesBackToBettingAndStartRepeatsTheBet() throws Exception
	{
		Poker5PKRun run = mBetting(1);
		// The settings open without a password here because none was set; the test relies on
		// spinner_05 at 0 for the round to lose.
		run.Tap("BN_10");
		run.Item(2);
		((Spinner) run.Dialog().findViewById(R.id.spinner_05)).setSelection(0);
		run.Click(BUTTON_POSITIVE);
		run.Click(BUTTON_POSITIVE);
		run.Tap("BNPOS_02");
		run.Tap("BNPOS_00");
		run.Frames(80);
		run.Tap("BNPOS_09");
		run.Frames(80);
		assertTrue(run.Frame().contains("BN_04"));
		run.Tap("BNPOS_04");
		run.Frames(10);
		assertEquals(0, run.Number("BN_12"));
		assertEquals(450, run.Number("BN_11"));
		// Dealing with no bet repeats the last bet, 50.
		run.Tap("BNPOS_00");
		assertEquals(50, run.Number("BN_12"));
	}

	@Test
	public void OptionsSetVolumesOpenPagesAndAskThePassword() throws Exception
	{
		Poker5PKRun run = mBetting(0);
		run._mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		run.Frames(1);
		assertEquals("選項", run.DialogTitle());
		// Options item 1, then item 0, leaves the taps silent while betting still works.
		run.Item(1);
		run.Item(0);
		ShadowToneGenerator.reset();
		run.Tap("BNPOS_01");
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
		assertEquals(10, run.Number("BN_12"));

		run._mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		run.Frames(1);
		run.Item(2);
		Intent page = shadowOf(run._mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(RConfig.MYHOME_URL, page.getDataString());
		run._mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		run.Frames(1);
		run.Item(3);
		assertEquals(RConfig.MYAPPS_URL, shadowOf(run._mActivity).getNextStartedActivity().getDataString());
		// With no app to open the page, the game goes on.
		shadowOf(run._mActivity.getApplication()).checkActivities(true);
		run._mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		run.Frames(1);
		run.Item(3);
		run.Tap("BNPOS_01");
		assertEquals(20, run.Number("BN_12"));

		run = new Poker5PKRun();
		run.Login(null, true);
		run._mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		run.Frames(1);
		// Item 4, answered negative, closes the app, and the next start asks for the password
		// again despite the earlier don't ask.
		run.Item(4);
		run.Click(BUTTON_NEGATIVE);
		assertTrue(run._mActivity.isFinishing());
		run = new Poker5PKRun();
		assertEquals("登入─1.請輸入密碼", run.DialogTitle());
	}

	@Test
	public void TableStateIsKeptAcrossARestart() throws Exception
	{
		Poker5PKRun run = new Poker5PKRun();
		run.Login("1234", false);
		run.Click(BUTTON_POSITIVE);
		run.ToBetting();
		run.AddCredit(1, "1234");
		run.Tap("BN_10");
		run.Item(2);
		run.Type(R.id.openscore_01, "1234");
		run.Click(BUTTON_POSITIVE);
		((Spinner) run.Dialog().findViewById(R.id.spinner_02)).setSelection(2);
		run.Click(BUTTON_POSITIVE);
		run.Click(BUTTON_POSITIVE);
		String id = run.Text("MATH_IMAGE 130,290");
		// A full pause, stop and destroy runs the Activity's onDestroy before the restart.
		run._mController.pause().stop().destroy();

		run = new Poker5PKRun();
		run.Login("1234", false);
		assertEquals("登入─2.登入完成", run.DialogTitle());
		run.Click(BUTTON_POSITIVE);
		run.ToBetting();
		assertEquals(500, run.Number("BN_11"));
		assertEquals(id, run.Text("MATH_IMAGE 130,290"));
		for (int i = 0; i < 5; i++)
			run.Tap("BNPOS_03");
		// Five BNPOS_03 taps reaching 500 show that the spinner_02 choice survived the restart,
		// along with the coins and the number at 130,290.
		assertEquals(500, run.Number("BN_12"));
	}
}
