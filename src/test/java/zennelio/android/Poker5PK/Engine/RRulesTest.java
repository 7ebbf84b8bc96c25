/*
 * Checks the engine's rules directly, without the screen: hand rating through RCardBuffer, the
 * pay-row lookup, RPKTable's coins, notes, double and password, and RGameOpenBuffer's ledger. Each
 * test gets a freshly set-up Poker5PKActivity for preferences, and tables built one after another
 * read what the previous one saved.
 */
package zennelio.android.Poker5PK.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennelio.android.Poker5PK.Lib.Poker5PKActivity;

/** The rules that the jobs rest on: the hand's rating, the pay caps, the table and the ledger. */
@RunWith(RobolectricTestRunner.class)
public class RRulesTest
{
	/**
	 * This is the first id past the 52 that mCard gives; GHOST + 1 is used the same way.
	 */
	private static final int GHOST = 53;
	private Poker5PKActivity _mActivity;
	private RUI _mUI;

	@Before
	public void SetUp()
	{
		_mActivity = Robolectric.buildActivity(Poker5PKActivity.class).setup().get();
		_mUI = new RUI(_mActivity);
	}

	/** The id of a card: flower 1..4, score 1 (A) .. 13 (K). */
	private static int mCard(int inFlower, int inScore)
	{
		// Flower 1 with score 1 is id 1, and flower 4 with score 13 is id 52.
		return (inFlower - 1) * 13 + inScore;
	}

	private static int mRate(int... inIds)
	{
		RCardBuffer b = new RCardBuffer();
		b.Start();
		for (int i = 0; i < 5; i++)
			b.GetAt(i).SetCard(inIds[i]);
		b.AllHold();
		return b.Sort();
	}

	private static int mTableScore(RPKTable inTable)
	{
		String s = inTable.Debug();
		// Reads the number after a 6-character head, up to the first '(' of RPKTable.Debug()'s
		// text.
		return Integer.parseInt(s.substring(6, s.indexOf('(')));
	}

	@Test
	public void HandsAreRatedByWinId()
	{
		assertEquals(0, mRate(mCard(1, 2), mCard(2, 5), mCard(3, 9), mCard(1, 11), mCard(4, 13)));
		// A pair below jacks rates 0, while jacks or aces rate 1.
		assertEquals(0, mRate(mCard(1, 10), mCard(2, 10), mCard(3, 9), mCard(1, 2), mCard(4, 5)));
		assertEquals(1, mRate(mCard(1, 11), mCard(2, 11), mCard(3, 9), mCard(1, 2), mCard(4, 5)));
		assertEquals(1, mRate(mCard(1, 1), mCard(2, 1), mCard(3, 9), mCard(1, 2), mCard(4, 5)));
		assertEquals(2, mRate(mCard(1, 3), mCard(2, 3), mCard(3, 5), mCard(1, 5), mCard(4, 9)));
		assertEquals(3, mRate(mCard(1, 4), mCard(2, 4), mCard(3, 4), mCard(1, 9), mCard(4, 13)));
		assertEquals(4, mRate(mCard(1, 5), mCard(2, 6), mCard(3, 7), mCard(1, 8), mCard(4, 9)));
		// The ace counts low in A-2-3-4-5 and high in 10-J-Q-K-A, and both are straights.
		assertEquals(4, mRate(mCard(1, 1), mCard(2, 2), mCard(3, 3), mCard(1, 4), mCard(4, 5)));
		assertEquals(4, mRate(mCard(1, 10), mCard(2, 11), mCard(3, 12), mCard(1, 13), mCard(4, 1)));
		assertEquals(5, mRate(mCard(3, 2), mCard(3, 5), mCard(3, 8), mCard(3, 11), mCard(3, 13)));
		assertEquals(6, mRate(mCard(1, 3), mCard(2, 3), mCard(3, 3), mCard(1, 9), mCard(4, 9)));
		assertEquals(7, mRate(mCard(1, 9), mCard(2, 9), mCard(3, 9), mCard(4, 9), mCard(4, 2)));
		assertEquals(8, mRate(mCard(1, 5), mCard(1, 6), mCard(1, 7), mCard(1, 8), mCard(1, 9)));
		assertEquals(9, mRate(mCard(1, 9), mCard(2, 9), mCard(3, 9), mCard(4, 9), GHOST));
		assertEquals(10, mRate(mCard(4, 10), mCard(4, 11), mCard(4, 12), mCard(4, 13), mCard(4, 1)));
	}

	@Test
	public void GhostFillsTheHand()
	{
		// The ghost completes straights, full houses, trips and pairs, but a royal with a ghost
		// rates only 8, and a ghost beside ten-high cards rates 0.
		assertEquals(4, mRate(mCard(1, 11), mCard(2, 12), mCard(3, 13), mCard(4, 1), GHOST));
		assertEquals(6, mRate(mCard(1, 3), mCard(2, 3), mCard(3, 5), mCard(1, 5), GHOST + 1));
		assertEquals(8, mRate(mCard(4, 10), mCard(4, 11), mCard(4, 12), mCard(4, 13), GHOST));
		assertEquals(3, mRate(mCard(1, 4), mCard(2, 4), mCard(3, 9), mCard(1, 2), GHOST));
		assertEquals(1, mRate(mCard(1, 13), mCard(2, 4), mCard(3, 9), mCard(1, 2), GHOST));
		assertEquals(0, mRate(mCard(1, 10), mCard(2, 4), mCard(3, 8), mCard(1, 2), GHOST));
	}

	@Test
	public void RateIdIsTheHighestRowBelowTheWin()
	{
		// For a note of 10, the line between rows 2 and 3 lies between pays 40 and 45; 0 gives row
		// 0, and 3000 gives the top row, 10.
		assertEquals(3, RConfig.GetRateId(10, 45));
		assertEquals(2, RConfig.GetRateId(10, 40));
		assertEquals(0, RConfig.GetRateId(10, 0));
		assertEquals(10, RConfig.GetRateId(10, 3000));
	}

	@Test
	public void BetIsRefusedPastTheCoins()
	{
		RPKTable t = new RPKTable(_mUI);
		// SubNoteCoin is all or nothing: a bet above the coins is refused and takes nothing.
		assertFalse(t.SubNoteCoin(10));
		t.OpenCoin(100);
		assertFalse(t.SubNoteCoin(150));
		assertTrue(t.SubNoteCoin(100));
		assertEquals(0, t.GetCoin());
		assertEquals(100, t.GetNote());
	}

	@Test
	public void NoteIsCreditedAndOnlyAWinChargesTheTable()
	{
		RPKTable t = new RPKTable(_mUI);
		t.OpenCoin(500);
		t.SubNoteCoin(100);
		// AddNote leaves a pending note that a new table finds; RunNote credits it back, bringing
		// the coins to 500 again, and leaves the table score at 2000.
		t.AddNote(100);
		t = new RPKTable(_mUI);
		assertTrue(t.IsNote());
		t.RunNote();
		assertEquals(500, t.GetCoin());
		assertFalse(t.IsNote());
		assertEquals(2000, mTableScore(t));

		RCardBuffer b = new RCardBuffer();
		t.SubNoteCoin(100);
		for (int i = 0; i < 5; i++)
			t.GameStart(b, 0);
		// A round win of 1 on a 100 note saves a pending win of 200; the table score drops only
		// when it is paid, 2500 - 200 = 2300, while the coins go 400 + 200 = 600.
		t.SetRoundWin(1);
		t.SaveRate(b);
		t = new RPKTable(_mUI);
		assertEquals(2500, mTableScore(t));
		assertTrue(t.RunNote().contains("總得：200"));
		assertEquals(600, t.GetCoin());
		assertEquals(2300, mTableScore(t));
	}

	@Test
	public void DoubleTiesLosesOrWinsWithinTheTable()
	{
		RPKTable t = new RPKTable(_mUI);
		for (int c : new int[] { 1, 2, 3, 4, 5, 6, 8 })
			t.AddDouble(c);
		t.OpenCoin(1000);
		t.SubNoteCoin(1000);
		RCardBuffer b = new RCardBuffer();
		for (int i = 0; i < 5; i++)
			t.GameStart(b, 0);
		boolean[] seen = new boolean[3];
		for (int i = 0; i < 500; i++)
		{
			// With the 1000 note, a win of 1 stakes 2000 each time: a 7 keeps it, above 7 pays
			// 4000 with 2000 from the table, and below 7 gives the 2000 to the table; 500 tries
			// meet all three.
			t.SetRoundWin(1);
			int table = mTableScore(t);
			int s = RCard.GetScore(t.RunDouble(1));
			int r = (s == 7) ? 0 : (s > 7) ? 1 : 2;
			seen[r] = true;
			assertEquals(new int[] { 2000, 4000, 0 }[r], t.GetWinScore());
			assertEquals(table + new int[] { 0, -2000, 2000 }[r], mTableScore(t));
		}
		assertTrue(seen[0] && seen[1] && seen[2]);

		for (int i = 0; i < 20; i++)
		{
			// Clearing COM starts each table over, and a win of 10 on 100, once doubled, must stay
			// below 50000.
			_mActivity.getSharedPreferences("COM", 0).edit().clear().commit();
			t = new RPKTable(_mUI);
			t.OpenCoin(100);
			t.SubNoteCoin(100);
			t.SetRoundWin(10);
			t.RunDouble(1);
			assertTrue(t.GetWinScore() < 50000);
		}
	}

	@Test
	public void PasswordSetsTheOperatorIdAndRemovingClearsIt()
	{
		RPKTable t = new RPKTable(_mUI);
		t.OpenCoin(100);
		t.SetPass("1234");
		assertEquals(0, t.GetCoin());
		t = new RPKTable(_mUI);
		assertTrue(t.IsPass());
		assertTrue(t.CheckPass("1234"));
		assertFalse(t.CheckPass("123"));
		// The operator id stays below 10000; removing the password zeroes it and empties the
		// open-coin time.
		assertTrue(t.GetUserId() >= 0 && t.GetUserId() < 10000);
		t.SetPass("");
		assertFalse(t.IsPass());
		assertEquals(0, t.GetUserId());
		assertEquals("", t.GetOpenCoinTime());
	}

	@Test
	public void GameStartDealsWithinTheAllowedId()
	{
		RPKTable t = new RPKTable(_mUI);
		t.OpenCoin(100);
		t.SubNoteCoin(10);
		RCardBuffer b = new RCardBuffer();
		for (int i = 0; i < 50; i++)
		{
			// An allowed 45 with note 10 is the pay that GetRateId maps to row 3, so the deal
			// rates 3 at most; an allowed 0 dealt rate 0 in every try.
			assertTrue(t.GameStart(b, 45));
			assertTrue(b.Win() <= 3);
			t.GameStart(b, 0);
			assertEquals(0, b.Win());
		}
	}

	@Test
	public void LedgerCapsThePayAndIsKept()
	{
		RGameOpenBuffer o = new RGameOpenBuffer(_mActivity);
		assertEquals(980, o.GetRate(1000, 0, 9800));
		o.NextRoundAndSave(500, _mActivity);
		o = new RGameOpenBuffer(_mActivity);
		// Bets now total 1010: 1010 * 9800 / 10000 = 989, less the 500 paid, plus 10 * 5 for mode
		// 1, gives 539.
		assertEquals(989 - 500 + 10 * 5, o.GetRate(10, 1, 9800));
		o.NextRoundAndSave(5000, _mActivity);
		// With 5500 paid, the total of 1020 leaves a negative cap, clamped to 0.
		assertEquals(0, o.GetRate(10, 0, 10000));
	}
}
