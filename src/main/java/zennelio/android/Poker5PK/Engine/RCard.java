/*
 * Holds one dealt card: SetCard splits an id into suit and rank, and a hold flag marks whether the
 * card survives the next draw.
 */
package zennelio.android.Poker5PK.Engine;

class RCard
{
	// --------------
	// member
	// --------------
	private int _mId;
	private int _mFlower;
	private int _mScore;
	private boolean _mHold;

	// --------------
	// Construct
	// --------------
	public RCard()
	{
		_mId = 0;
		_mFlower = 0;
		_mScore = 0;
		_mHold = false;
	}

	public void Init()
	{
		_mId = 0;
		_mFlower = 0;
		_mScore = 0;
		_mHold = false;
	}

	static public int GetScore(int inId)
	{
		int n = inId - 1;
		return (n % 13) + 1;
	}

	public void SetCard(int inId)
	{
		// Ids 1 to 52 map to suits 1 to 4 and ranks 1 to 13; id 27 gives n 26, suit 3, rank 1.
		int n = inId - 1;
		_mId = inId;
		_mFlower = (n / 13) + 1;
		_mScore = (n % 13) + 1;
	}

	public int Score()
	{
		return _mScore;
	}

	public int Flower()
	{
		return _mFlower;
	}

	public boolean IsHold()
	{
		return _mHold;
	}

	public void SortHold()
	{
		_mHold = !_mHold;
	}

	public int Id()
	{
		return _mId;
	}

	public void SetHold(boolean inIsHold)
	{
		_mHold = inIsHold;
	}
}
