/*
 * Keeps a poker table's money state and saves each part to its own SharedPreferences file: coins,
 * login fields and bet in TABLE, win settings under WIN keys in TABLE, a five-slot house score
 * ledger in COM, the last seven double-up cards in DOU, and a pending refund note in NOTE. Every
 * save/load pair writes keys built from a prefix plus a running index, so the two methods must
 * keep the same order. A round runs SubNoteCoin, GameStart, GameSort, SetRoundWin, optionally
 * RunDouble, then GameEnd. Refunds are first recorded by mSaveNote and only credited to coins by
 * RunNote.
 */
package zennelio.android.Poker5PK.Engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMd5;
import com.example.android.apis.JMMTime;

public class RPKTable {
	private static final String KEY  = "TABLE";
	private static final String NOTE = "NOTE";
	private static final String WIN  = "WIN";
	private static final String COM  = "COM";
	
	private final RUI _mUI;
	
	/**
	 * Field initializers run before this body, so their values (200, 20, 2, 10000 and so on) are
	 * the fallbacks when a key has never been saved.
	 */
	public RPKTable(RUI inUI){
		_mUI = inUI;
		Load();
		mLoadDouble();
		mLoadComScore();
		LoadNote();
		mLoadWin();
	}
	
	public int GetNoteMax(){
		return _mNoteMax;
	}
	public void SetNoteMax(int inNoteMax){
		_mNoteMax = inNoteMax;		
	}
	public int GetNoteBase(){
		return _mNoteBase;
	}
	public void SetNoteBase(int inNoteBase){
		_mNoteBase = inNoteBase;
	}
	
	private int _mNoteMax = 200;
	private int _mNoteBase = 20;
		
	// Win settings are stored in the TABLE preferences under WIN-prefixed keys
	public void SaveWin(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		int i = 0; 
			            edit.putInt(WIN+i++ , _mNoteMax);
			            edit.putInt(WIN+i++ , _mNoteBase);
			// Jumping the index to 100 gives the keys WIN0, WIN1, WIN100 and WIN101, and mLoadWin
			// must read them in this same order.
			i= 100;     edit.putInt(WIN+i++ , _mWinSubMode);
			            edit.putInt(WIN+i++ , _mWaterBase);
		edit.commit();
	}
	private void mLoadWin(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		int i = 0; 
			            _mNoteMax		= sp.getInt(WIN+i++ , _mNoteMax);
			            _mNoteBase		= sp.getInt(WIN+i++ , _mNoteBase);
			i=100;      _mWinSubMode    = sp.getInt(WIN+i++ , _mWinSubMode);
						_mWaterBase		= sp.getInt(WIN+i++ , _mWaterBase);
	}
	public String Debug(){
		String res = String.format("Table:%d(%d)\r\n", (int)mComScore(), _mWinMaxId);
		for(int i=0;i<_mComScore.length;i++){
			res += String.format("%d\r\n", (int)_mComScore[i]);
		}
		return res;
	}
	private void mLoadComScore(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(COM, Context.MODE_PRIVATE);
		int n = _mComScore.length;
		for(int i=0;i<n;i++){
			_mComScore[i] = sp.getLong(COM+i, 0);
		}
		// The house balance in slot 0 is raised to at least 2000 on every load and save, so a
		// stored 1500 reads back as 2000.
		_mComScore[0] = Math.max(2000, (int)_mComScore[0]);
	}
	private void mSaveComScore(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(COM, Context.MODE_PRIVATE);
		int n = _mComScore.length;
		SharedPreferences.Editor edit = sp.edit();
		_mComScore[0] = Math.max(2000, (int)_mComScore[0]);
		for(int i=0;i<n;i++){
			edit.putLong(COM+i, _mComScore[i]);
		}
		edit.commit();
	}
	public int GetWinSubMode(){
		return _mWinSubMode;
	}
	public void SetWinSubMode(int inWinSubMode){
		_mWinSubMode = inWinSubMode;
	}
	public int GetWaterBase(){
		// Clamps to 9500..10000 on read as well as on write, so a stored 12000 is returned as
		// 10000.
		_mWaterBase = Math.max(_mWaterBase, 9500);
		_mWaterBase = Math.min(_mWaterBase, 10000);
		return _mWaterBase;
	}
	public void SetWaterBase(int inWaterBase){
		_mWaterBase = Math.max(inWaterBase, 9500);
		_mWaterBase = Math.min(_mWaterBase, 10000);
	}
		
	// --{ DOUBLE }
	private int _mWinScore = 0;
	/**
	 * inSel is 0 for a low guess (score below 7) and 1 for a high one; a 7 returns the card with
	 * no change. On a wrong guess the whole pending win goes to the house and is cleared. On a
	 * right guess the house pays the win and it doubles: a win of 100 with a house of 5000 leaves
	 * the house at 4900 and the win at 200.
	 */
	public int RunDouble(int inSel){	
		long com = mComScore(); 
		int c = 0, s = 0, win2 = _mWinScore*2, r = 0;
		do {
			c = mGetDouble(); 
		    s = RCard.GetScore(c);
			if (s == 7) return c;
			r = s < 7 ? 0 : 1;  
			if (r != inSel ) {
				mAddComScore(_mWinScore);
				_mWinScore = 0;
				mSaveComScore();
				return c; 
			}
		} while( com < win2 || com < 1000 );
		mSubComScore(_mWinScore);
		_mWinScore *= 2; 
		mSaveComScore();
		return c;
	}	
	public void SaveDoubleNote(){
		if ( _mWinScore > 0 ) { 
			mSaveNote(_mWinScore, "比倍：退還彩金：" + _mWinScore
							  , false); 
		} else mSaveNote(0, "", false);
	}
	
	/**
	 * Index 0 holds the newest double-up card, because AddDouble shifts older ones toward the end.
	 */
	private final int[] _mDouble = new int[7];
	// Draws a card (1..52) that is not in the double history
	private int mGetDouble(){	
		int n = _mDouble.length;
		int i = 0;
		// Redraws until the value matches no entry in the history, so the card returned is never
		// among the last seven.
		do {
			i = JMM.rand(52)+1;	
		   	int j = 0; 
		   	for(j=0;j<n && i != _mDouble[j];j++);
		   	if ( j == n ) break;
		} while(true);
		return i; 
	}	
	private void mLoadDouble(){
		String key = "DOU"; 
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(key, Context.MODE_PRIVATE);		
		int n = _mDouble.length;
		int i = 0; 
		// The DOU0 flag marks that a history was saved; the cards themselves are at DOU10 to
		// DOU16, and any stored 0 is replaced by a fresh draw.
		boolean b = sp.getBoolean(key+i, false);
		if (b) {
			for(i=0;i<n;i++){
				_mDouble[i] = sp.getInt(key+(i+10), 0);
				if ( _mDouble[i] == 0 ) _mDouble[i]=mGetDouble();
			}			
		} else {
			// On first use the history is filled with fresh draws and saved at once, so later
			// loads take the stored branch.
			for(i=0;i<n;i++) _mDouble[i] = mGetDouble();
			mSaveDouble();
		}		
	}
	private void mSaveDouble(){
		String key = "DOU" ;
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		int n = _mDouble.length;
		int i = 0;
		edit.putBoolean(key+ i , true);	
		for(i=0;i<n;i++) 
			edit.putInt(key+(i+10) , _mDouble[i]);
		edit.commit();
	}
	public void AddDouble(int inCard){
		// Shifts every entry one slot toward the end, dropping the oldest, before the new card
		// goes into slot 0.
		for(int i=_mDouble.length-1;i>0;i--){ 
			_mDouble[i] = _mDouble[i-1];
		}
		_mDouble[0] = inCard;
		mSaveDouble();
	}
	public int[] GetDoubleStory(){
		// Returns the live array, so callers see later AddDouble changes.
		return _mDouble;
	}
	// --{ TABLE }
	private String _mPass = "";
	private int _mUserId = 0;
	
	private int _mGameId = 0;
		
	public void Init(){
		Save();
	}
	private boolean _mNoCheckPass = false;
	/**
	 * The cleared flag reaches storage through CloseScore's Save, together with the zeroed coins
	 * and win.
	 */
	public void LoginCheckPass(){
		_mNoCheckPass = false;
		CloseScore();
	}

	private int _mProc = 0;
	public int GetProc(){
		return _mProc;
	}
	public void SetProc(int inProc){
		_mProc = inProc;
	}
	
	/**
	 * Writes TABLE0 to TABLE5 in this order; Load reads the same indices.
	 */
	public void Save(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		int i = 0; 
		            edit.putInt(KEY+(i++), _mCoin);
		            edit.putString(KEY+(i++) , _mOpenScoreTime);
		            edit.putString(KEY+(i++), _mPass);
		            edit.putInt(KEY+(i++), _mGameId);
		            edit.putInt(KEY+(i++), _mUserId);
		            edit.putBoolean(KEY+(i++) , _mNoCheckPass);
		edit.commit();
	}
	public void Load(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		int i = 0; 
		            _mCoin    		 = sp.getInt(KEY+(i++), _mCoin);
		            _mOpenScoreTime  = sp.getString(KEY+(i++) , _mOpenScoreTime);
		            _mPass    		 = sp.getString(KEY+(i++), _mPass);
		            _mGameId		 = sp.getInt(KEY+(i++), _mGameId);
		            _mUserId		 = sp.getInt(KEY+(i++), _mUserId);
		            _mNoCheckPass	 = sp.getBoolean(KEY+(i++), _mNoCheckPass);
	}
	
	public void NoCheckPass(){
		_mNoCheckPass = true;
		Save();
	}
	public boolean IsCheckPass(){
		return !_mNoCheckPass;
	}
	
	/**
	 * An empty password clears coins and win. Otherwise the user id is built from the MD5 of the
	 * password joined with the string returned by JMMTime.TIME: the first six characters are
	 * upper-cased, turned into an int by JMM.PassToInt and reduced modulo 10000. Coins, win and
	 * all five house slots are then reset.
	 */
	public void SetPass(String inStr){
		_mPass = inStr;
		String str = "";
		_mUserId = 0;
		if ( _mPass.length() == 0 ) CloseScore();
		else {
			str = JMMMd5.Md5(_mPass+JMMTime.TIME("yyyy/MM/dd yyyy/MM/dd"));			
			int n = Math.min(str.length(),6);
			str = str.substring(0,n);			
			_mUserId = JMM.PassToInt(str.toUpperCase());
			_mUserId %= 10000;
			CloseScore();
			mCloseComScore();
		}
	}

	public int GetUserId(){
		return _mUserId;
	}
	public boolean IsPass(){
		return _mPass.length() != 0;
	}
	public boolean CheckPass(String inStr){
		return inStr.equals(_mPass);
	}
	public int GetWinScore(){
		return _mWinScore;
	}
	public void CloseScore(){
		_mCoin = 0;
		_mWinScore = 0;
		Save();
	}	
	
	public int GetNote() {
		return _mNote;
	}
	
	private int _mCoin = 0;
		
	public int GetCoin(){
		return _mCoin;
	}
	public void OpenCoin(int inCoin){
		// Each top-up resets _mLostCard to 30 plus JMM.rand(20) and stores the HHmm time for
		// GetOpenCoinTime.
		_mLostCard = 30 + JMM.rand(20);
		_mCoin += inCoin;
		_mOpenScoreTime = JMMTime.TIME("HHmm");
		Save();
	}
	private String _mOpenScoreTime = "";
	public String GetOpenCoinTime(){
		return IsPass()?_mOpenScoreTime:"";
	}
	/**
	 * The refund adds to any pending one and is flagged so it is not taken from the house when
	 * RunNote credits it.
	 */
	public void AddNote(int inNote){
		_mCoinReturn += inNote;
		mSaveNote( _mCoinReturn, "未開局，反還押注金：" + _mCoinReturn, false);
	}
	/**
	 * Records the round's total win as a pending return flagged to be paid by the house when
	 * RunNote applies it.
	 */
	public void SaveRate(RCardBuffer inCard){
		String res = "開局資料\r\n手牌：" ;
		String str = "";
		int win = _mWinScore;
		for(int i=0;i<5;i++){
			RCard c = inCard.GetAt(i);
			if (c.Id()>=53) { 
				res += "鬼牌,"; 
			} else str += String.format("%s%s,", RConfig.F_NAME[c.Flower()],
												 RConfig.S_NAME[c.Score()]);	
		} 
		res+=String.format("%s\r\n總得：%d\r\n",str, win);
		if ( win > 0 ) {
			res += "已將總得加到桌面分。"; 
		}
		mSaveNote(win, res, true);
	}
	
	private int _mNote = 0;
	private int _mLostCard = 0;
	private int _mCoinReturn = 0;
	private String _mCoinHelp = ""; 
	private boolean _mCoinIsSubCom = false;
	public void LoadNote(){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(NOTE, Context.MODE_PRIVATE);
		int i=0; 
				 	  _mCoinReturn   = sp.getInt(NOTE+i++, _mCoinReturn);
				 	  _mCoinHelp   = sp.getString(NOTE+i++, _mCoinHelp);
				 	  _mCoinIsSubCom = sp.getBoolean(NOTE+i++, _mCoinIsSubCom); 
	}
	private void mSaveNote(int inReturnCoin, String inHelp, boolean inIsSubcom){
		SharedPreferences sp = _mUI.GetActivity().getSharedPreferences(NOTE, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
	    _mCoinReturn = inReturnCoin;
	    _mCoinHelp   = inHelp;
	    _mCoinIsSubCom = inIsSubcom; 
		int i=0; 
		          edit.putInt(NOTE+i++, _mCoinReturn);
		          edit.putString(NOTE+i++, _mCoinHelp);
		          edit.putBoolean(NOTE+i++, _mCoinIsSubCom);
		edit.commit();
	}

	public void InitNote(){
		_mNote = 0;
		mSaveNote(0, "", false);
	}
	/**
	 * Credits the pending return to coins, charges the house only when the return is positive and
	 * flagged, then clears the note and saves both files.
	 */
	public String RunNote(){
		String res = _mCoinHelp;
		_mCoin += _mCoinReturn;
		if ( _mCoinReturn > 0 ) {
			if ( _mCoinIsSubCom ) {
				mSubComScore(_mCoinReturn);
				mSaveComScore();
			}
		}
		mSaveNote(0, "", false);
		Save();
		return res;
	}
	public boolean IsNote(){
		return _mCoinHelp != null && _mCoinHelp.length() > 0;
	}
	/**
	 * When coins fall short nothing changes: 50 coins and a bet of 100 return false.
	 */
	public boolean SubNoteCoin(int inNoteCoin){
		boolean res = _mCoin >= inNoteCoin ;
		if ( res ) {
			_mNote += inNoteCoin;
			_mCoin -= inNoteCoin;
			Save();
		}
		return res;
	}
	/**
	 * Slot 0 is the running house balance, slot 3 sums what it takes in and slot 4 sums what it
	 * pays out.
	 */
	private void mAddComScore(int inNote){
		_mComScore[3] += inNote;
		_mComScore[0] += inNote;
	}
	private void mSubComScore(long inWin){
		_mComScore[4] += inWin;
		_mComScore[0] -= inWin;
	}
	private void mCloseComScore(){
		for(int i=0;i<_mComScore.length;i++) _mComScore[i] = 0;
		mSaveComScore();
	}
	public void SubComFromWinScore(){
		if ( _mWinScore > 0 ){
			mSubComScore(_mWinScore);
			mSaveComScore();
		}
	}
	private long mComScore(){
		return _mComScore[0];	
	}
	private final long[] _mComScore = new long[5];
	private int _mWinId = 0;
	private int _mWinMaxId = 0; 
	private int _mWinSubMode = 2;
	private int _mWaterBase = 10000;
	
	/**
	 * The bet goes into the house first, then the allowed win is capped by the house balance and
	 * mapped to a maximum outcome id; below 1000 only id 0 is allowed. Deals up to 100 times and
	 * returns false if no deal's id stays within the maximum.
	 */
	public boolean GameStart(RCardBuffer inCard,int inWinScore){
		boolean res = false;
		_mWinMaxId = 0;
		mAddComScore(_mNote);	
		mSaveComScore();
		long tableScore = mComScore();
		int winmax = Math.min(inWinScore, (int)tableScore);
		int winid = RConfig.GetRateId(_mNote, winmax);
		if ( tableScore < 1000 ) winid = 0;
		_mWinMaxId = winid;
		for(int i=0;i<100;i++){
		  int win = inCard.Start();
		  _mWinId = win;		   
		  if  ( winid >= win ) {
			res = true; break; 
		  }
		}
		return res;
	}
	public boolean GameSort(RCardBuffer inCard){		
		boolean res = true;
		int winid = _mWinMaxId;
		for(int i=0;i<10000;i++){
			int win = inCard.Sort();
			_mWinId = win;
			// For the first 20 sorts a positive maximum must be matched exactly by a positive id;
			// sorts 20 to 49 accept any positive id up to it; from sort 50 any id up to it,
			// including 0, is accepted.
			if ( (winid > 0 && win > 0 && 
			               ( i <20 ? winid == win : winid >= win )
				 ) || 
				 (i >= 50 && winid >= win)
			   ) return res;
		}
		res = false;
		return res;
	}	
	/**
	 * The win is the bet times RATE[inWinId], so a bet of 10 with a rate of 5 gives 50; outcome id
	 * 0 or no bet gives 0.
	 */
	public void SetRoundWin(int inWinId){
		_mWinScore = 0;
		if ( inWinId > 0 && _mNote > 0 ) {
			 _mWinScore = _mNote * RConfig.RATE[inWinId];
		}
	}
	/**
	 * Credits any win to coins, then clears the bet and the pending note before saving.
	 */
	public void GameEnd(){
		if ( _mWinScore > 0 ) { 
			_mCoin += _mWinScore; 
			_mWinScore = 0;
		}
		InitNote();
		Save();
	}
}
