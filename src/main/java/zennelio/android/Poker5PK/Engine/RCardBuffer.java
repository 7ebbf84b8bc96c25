/*
 * Deals and rates one five-card draw hand. Start fills _mBase with ids 1 to 52, passes it to
 * JMM.randi, may put a wild id in one slot, deals the first five and rates them. Sort then refills
 * each unheld card from _mBase at _mCardPos and rates again. mRate turns the rank, suit and run
 * counts into a win id from 0 to 10, which Start, Sort and Win return.
 */
package zennelio.android.Poker5PK.Engine;

import com.example.android.apis.JMM;

class RCardBuffer
{
	private static final boolean DEBUG = false;
	private static final int START = 5;
	private static final int NUM = 52;
	private static final int GHOST = 53;

	private static final int[] DEBUG_CARD = null;

	// --------------------
	// member
	// --------------------

	private final RCard _mCard[] = new RCard[START];
	private final int _mBase[] = new int[NUM];

	// rate
	private boolean _mIsGhost;
	/**
	 * Slots 1 to 4 count each suit; slot 0 keeps the largest suit count.
	 */
	private final int _mFlower[] = new int[RConfig.F_NAME.length + 1];
	/**
	 * Slots 1 to 13 count each rank, with A as 1; slot 0 keeps the largest rank count.
	 */
	private final int _mScore[] = new int[RConfig.S_NAME.length];
	private int _mLine = 0;
	private int _mWinId = 0;

	private int _mCardPos = 0;

	// --------------------
	// construct
	// --------------------
	public RCardBuffer()
	{
		for (int i = 0; i < _mCard.length; i++)
		{
			_mCard[i] = new RCard();
		}
		Init();
	}

	public void Init()
	{
		for (int i = 0; i < _mBase.length; i++)
		{
			_mBase[i] = 0;
		}
		for (int i = 0; i < _mCard.length; i++)
		{
			_mCard[i].Init();
		}
		_mLine = 0;
	}

	// 評分
	private void mRate()
	{
		_mIsGhost = false;
		JMM.InitInt(_mFlower, 0);
		JMM.InitInt(_mScore, 0);
		int smax = 0;
		for (int i = 0; i < _mCard.length; i++)
		{
			RCard card = _mCard[i];
			int c = card.Id();
			if (GHOST <= c)
			{
				_mIsGhost = true;
			} else
			{
				int s = card.Score();
				_mScore[s]++;
				if (_mScore[0] < _mScore[s])
				{
					_mScore[0] = _mScore[s];
					smax = s;
				}
				int f = card.Flower();
				_mFlower[f]++;
				if (_mFlower[0] < _mFlower[f])
				{
					_mFlower[0] = _mFlower[f];
				}
			}
		}
		_mLine = 0;
		// Tries a run from each rank 1 to 10; the wrap lets start 10 reach A, as k 4 gives r 13
		// and 13 % 13 + 1 is 1. The wild card may fill one gap.
		for (int i = 1; i <= 10; i++)
		{
			if (_mScore[i] > 0)
			{
				boolean isghost = _mIsGhost;
				int l = 1;
				for (int k = 1; k < 5; k++)
				{
					int r = k + i - 1;
					r = (r % 13) + 1;
					if (_mScore[r] > 0)
					{
						l++;
					} else if (isghost)
					{
						l++;
						isghost = false;
					} else
					{
						break;
					}
				}
				if (_mLine < l)
				{
					_mLine = l;
				}
			}
		}
		// The run loop needs a 10 to start at rank 10, so J, Q, K, A plus the wild card is caught
		// here.
		if (_mIsGhost && _mLine < 5)
		{
			if (_mScore[11] > 0 && _mScore[12] > 0 && _mScore[13] > 0
					&& _mScore[1] > 0)
			{
				_mLine = 5;
			}
		}

		if (_mIsGhost)
		{
			// The wild card joins the biggest group and the biggest suit, so a pair plus a wild
			// card counts as three of a kind.
			_mScore[0]++;
			_mFlower[0]++;
		}

		_mWinId = 0;
		int s = _mScore[0];
		int f = _mFlower[0];
		// 順子、同花順
		if (_mLine >= 5)
		{
			_mWinId = 4;
			if (f >= 5)
			{
				_mWinId = 8;
				// 同花大顺 T~A
				if (!_mIsGhost && _mScore[1] > 0 && _mScore[10] > 0)
				{
					_mWinId = 10;
				}
			}
		} else if (s >= 5)
		{
			// 五同!
			_mWinId = 9;
		} else if (s >= 4)
		{
			// 四同
			_mWinId = 7;
		} else if (f >= 5)
		{
			// 同花
			_mWinId = 5;
		} else
		{
			if (s >= 3)
			{
				// 三同
				_mWinId = 3;
				// 葫蘆
				for (int i = 1; i < _mScore.length; i++)
				{
					// smax is the first rank to reach the top count, so another rank with exactly
					// two makes a full house; 5 5 9 9 plus a wild card gives 6.
					if (i == smax)
						continue;
					if (_mScore[i] == 2)
					{
						_mWinId = 6;
						return;
					}
				}
				return;
			}
			if (s >= 2)
			{
				int k = 0;
				int r = 0;
				for (int i = 1; i < _mScore.length; i++)
				{
					if (_mScore[i] == 2)
					{
						k++;
						r = i;
					}
				}
				// r ends on the highest paired rank, so a single pair pays only when it is J, Q, K
				// or A.
				if (k == 2)
				{
					// 兩對
					_mWinId = 2;
				} else if (r >= 11)
				{
					// 一對，能走A + JQK
					_mWinId = 1;
				} else if (_mScore[1] >= 2)
				{
					// 能走AA
					_mWinId = 1;
				}
				if (_mWinId > 0)
				{
					return;
				}
			}

			// 一對，KK + A 以上
			if (_mIsGhost)
			{
				// With no paying pair, a wild card pairs with any A, J, Q or K to reach the lowest
				// paying hand.
				if (_mScore[1] > 0)
				{
					_mWinId = 1;
				} else if (_mScore[11] > 0)
				{
					_mWinId = 1;
				} else if (_mScore[12] > 0)
				{
					_mWinId = 1;
				} else if (_mScore[13] > 0)
				{
					_mWinId = 1;
				}
				if (_mWinId > 0)
				{
					return;
				}
			}
		}
	}

	private void mResetCard()
	{
		for (int i = 0; i < _mBase.length; i++)
		{
			_mBase[i] = i + 1;
		}
		JMM.randi(_mBase);

		// 加入鬼牌
		if (JMM.rand(100) < 30)
		{
			int i = JMM.rand(NUM);
			_mBase[i] = (JMM.rand(2)) + GHOST;
		}
	}

	public int Start()
	{
		Init();
		mResetCard();
		for (int i = 0; i < START; i++)
		{
			_mCard[i].SetCard(_mBase[i]);
		}
		_mCardPos = START;

		mRate();
		return _mWinId;
	}

	public int Win()
	{
		return _mWinId;
	}

	public int Sort()
	{
		// At 45 or more, reorders ids from index 5 on and restarts there; at most five draws from
		// below 45 keep the index under 52.
		if (_mCardPos >= 45)
		{
			JMM.randi(_mBase, START);
			_mCardPos = START;
		}
		for (int i = 0; i < START; i++)
		{
			if (!_mCard[i].IsHold())
			{
				_mCard[i].SetCard(_mBase[_mCardPos]);
				_mCardPos++;
			}
		}
		mRate();
		int[] check = new int[GHOST + 2];
		for (int i = 0; i < check.length; i++)
		{
			check[i] = 0;
		}
		for (int i = 0; i < _mBase.length; i++)
		{
			check[_mBase[i]]++;
			if (1 < check[_mBase[i]])
				i = 0;
		}

		return _mWinId;
	}

	public RCard GetAt(int inId)
	{
		return _mCard[inId];
	}

	public int Id(int inId)
	{
		return _mCard[inId].Id();
	}

	public void AllHold()
	{
		for (int i = 0; i < _mCard.length; i++)
		{
			_mCard[i].SetHold(true);
		}
	}

	public boolean IsAllHold()
	{
		int n = 0;
		for (int i = 0; i < _mCard.length; i++)
		{
			if (_mCard[i].IsHold())
			{
				n++;
			}
		}
		return START == n;
	}
}
