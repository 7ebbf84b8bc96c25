/*
 * Shared constants for the poker engine: screen size, credit and chip amounts, payout multipliers
 * indexed by win id, suit and rank names, and helpers that scale layout fractions and map a win
 * amount back to a payout index.
 */
package zennelio.android.Poker5PK.Engine;

public final class RConfig
{
	static final boolean ADMOB = true;

	public static final boolean DEBUG = false;

	public static final String[] TEST_DEVICE_ID = null;

	// 官網, 遊戲列表
	static final String MYHOME_URL = "http://www.zennelio.com/";
	static final String MYAPPS_URL = "market://search?q=pub:zennelio";

	static final int WIDTH = 480;
	static final int HEIGHT = 800;

	// 開分設定
	static final String[] _mOpenScoreText =
	{ "100 點", "500 點", "1000 點", "2000 點", "5000 點", };

	static final int[] _mOpenScoreBase =
	{ 100, 500, 1000, 2000, 5000, };

	// 加倍賠率
	static final int[] RATE =
	{ 0, 2, 3, 4, 5, 7, 10, 40, 60, 100, 250 };

	// 花色,
	static final String[] F_NAME =
	{ "", "梅花", "方塊", "紅心", "黑桃" };

	// 比數
	static final String[] S_NAME =
	{ "", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };

	/**
	 * Scans from the highest multiplier down and returns the first index whose RATE times the note
	 * is below the win; note 10 and win 45 skip 50 and return 3.
	 */
	static int GetRateId(int inNote, int inWin)
	{
		for (int i = RATE.length - 1; i >= 0; i--)
		{
			if (inWin > (RATE[i] * inNote))
			{
				return i;
			}
		}
		return 0;
	}

	/**
	 * Scales a fraction of the 480-pixel design width, truncating toward zero; 0.5 gives 240.
	 */
	static int WidthPi(float inPi)
	{
		return (int) (WIDTH * inPi);
	}

	static int HeightPi(float inPi)
	{
		return (int) (HEIGHT * inPi);
	}

	// ---------------------
	// 籌碼的金額
	// ---------------------
	static final int[] _mNoteMax =
	{ 100, 200, 500, 1000, };

	// ---------------------
	// 籌碼的開分數量
	// ---------------------
	static final int[] _mNoteBase =
	{ 5, 10, 20, 30, };

	// ---------------------
	// 報分的基數
	// ---------------------
	public static final int[] _mWaterBase =
	{ 10000, (10000 - 20), (10000 - 50), (10000 - 100), (10000 - 150),
			(10000 - 200), (10000 - 300), };

	public static final byte[] SALT =
	{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };

	public static final String BASE64KEY = "YOUR_BASE64_PUBLIC_KEY";

	// WinModeNo 對照的加乘
	public static final String[] _mWinModeName =
	{ "沒加乘", "小加乘", "中加乘", "大加乘" };
}
