/*
 * Runs one five-card draw poker game as a frame-driven state machine drawn with a 2D OpenGL
 * device. While _mLoading is nonzero, RProc_Run loads one resource step per frame and shows the
 * loading image. After that, each frame adds the frame time to _mTime, renders, and lets the
 * state's render method read taps and timers and call mState to move on: title, betting, deal,
 * hold and draw, win or lost, an optional double-up loop, and back to betting. _mTable holds
 * coins, bets and scores, _mOpen supplies the rate passed to GameStart, and _mCard holds the five
 * cards. Dialogs, the disconnect note and debug text are posted as codes through _mMSG and run in
 * its listener.
 */
package zennelio.android.Poker5PK.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMessage;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

public class RGameRun extends RProc
{

	private static final int S_ERROR_TIME = 3000 ;

	/******************************************************/
	/* 精靈 */
	/******************************************************/
	private JOpenGLImageArray _miBN ;
	private JOpenGLImageArray _miPos  ;
	private JOpenGLImageArray _miMath ;
	private JOpenGLImage 	_miRate ;
	private JOpenGLImageArray _miRatePos ;
	private JOpenGLImage 	_miHold ;
	private JOpenGLImage 	_miTable ;
	private JOpenGLImage	_miTitle ;
	/**
	 * Count of button sprites loaded as "BN_%02d"; mLoading uses it in step 10, and the code
	 * indexes them from 10 to 23.
	 */
	private static final int	BNNUM = 24 ;
	
	/**
	 * Sprite layout table, loaded on the first mLoading step that needs it, kept across steps and
	 * released when loading finishes.
	 */
	private JMMStringArray 				_mCSV				= null ;

	/********************************************************/
	/** Loading */
	/********************************************************/
	private int				_mLoading 		= 0 ; 
	private JOpenGLImage	_miBack			= null ;
	private JOpenGLImage	_miLoading		= null ;
	private JOpenGLImageArray	_miCard		= null ;
	private JOpenGLImageArray	_miCardPos	= null ;
	private JOpenGLImageArray	_miDoumath	= null ;
	private JOpenGLImageArray	_miWinMath = null; 

	
	/**
	 * Background scroll as a fraction of _mBackWidth; mRenderBack draws at minus that product, so
	 * 0.5 gives x = -272.
	 */
	private float			_mBackPos 		= 0 ;
	private final float		_mBackWidth 	= 544 ;

	/**
	 * ARGB tint passed to the background's RenderColor; each state sets it as opaque alpha or'ed
	 * with JMM.Color(brightness).
	 */
	private int				_mBackColor		= 0 ;
	
	/**
	 * Per-card offsets: mRenderCard(boolean) moves them between 0 and 100 and maps them to a lift,
	 * and mRenderCardOut adds them directly as pixels.
	 */
	private final int[]			_mHoldY 			= new int[5] ;
	private final RCardBuffer		_mCard 			= new RCardBuffer() ;
	/********************************************************/
	/* Proc */
	/********************************************************/
	private int				_mTime 			= 0 ;
	/**
	 * Current state code; mRenderProc dispatches on it.
	 */
	private int				_mState 		= 0 ;
	/**
	 * Sub-step counter inside a state, used as the card index in the deal and reveal states.
	 */
	private int				_mState2 		= 0 ;
	/**
	 * Set equal to the new state by mState, so a state can run one-time setup on its first frame
	 * and then zero this field, as mInitNote does.
	 */
	private int				_mStateInit 	= 0 ;
	/**
	 * Number of double rounds played since entering the double phase; mRenderDouble04 forces a
	 * payout once it reaches 5.
	 */
	private int				_mDoubleLevel 	= 0 ;
	/**
	 * Card sprite shown in the double slot; mRenderDouble02 sets it to 7 while waiting and
	 * RunDouble supplies the result.
	 */
	private int				_mDoubleCard 	= 0 ;
	/**
	 * Double choice: -1 for none, 1 after button 7, 0 after button 8; it decides which button
	 * keeps full colour.
	 */
	private int				_mDoubleSel 	= 0 ;

	/**
	 * Hand rank from _mCard.Win(); mRenderRate highlights that row once the state is at or past
	 * P_CARD_HOLD_01.
	 */
	private	int				_mWinId 			= 0 ;
	private int				_mWinScore 		= 0 ;
	/**
	 * Last card index whose show sound has played, so each index sounds once per pass. Each pass
	 * ends on index 4 and the next starts at 0, so the first card still triggers.
	 */
	private int				_mShowCardIndex 	= -1 ;
	/**
	 * Bet of the last started round; mGameRoundStart reuses it when the player starts with no bet,
	 * and 0 means use 10.
	 */
	private int				_mExitRoundNote = 0 ;

	
	/**
	 * State codes grouped for mRenderProc: 10-30 title, 50 bet slide-in, 60-62 betting, 100-114
	 * deal and hold, 300s lost, 400s win, 500s double. mRenderRate compares with >=
	 * P_CARD_HOLD_01, so every later state must keep a larger code.
	 */
	private static final int	P_TITLE_IN		= 10 ;
	private static final int	P_TITLE			= 20 ;
	private static final int	P_TITLE_OUT		= 30 ;
	private static final int	P_NOTE_IN 		= 50 ;
	private static final int	P_NOTE_RUN_00	= 60 ;
	private static final int	P_NOTE_RUN_01	= 61 ;
	private static final int	P_NOTE_RUN_02	= 62 ;
	private static final int	P_CARD_IN_00	= 100 ;
	private static final int	P_CARD_IN_01	= 101 ;
	private static final int	P_CARD_HOLD_01	= 111 ;
	private static final int	P_CARD_HOLD_02	= 112 ;
	private static final int	P_CARD_HOLD_03	= 113 ;
	private static final int	P_CARD_HOLD_04	= 114 ;
	private static final int	P_CARD_LOST_00	= 300 ;
	private static final int	P_CARD_LOST_01	= 301 ;
	private static final int	P_CARD_WIN_00	= 400 ;
	private static final int	P_CARD_WIN_01	= 401 ;
	private static final int	P_CARD_DOUBLE_00	= 500 ;
	private static final int	P_CARD_DOUBLE_01	= 501 ;
	private static final int	P_CARD_DOUBLE_02	= 502 ;
	private static final int	P_CARD_DOUBLE_03	= 503 ;
	private static final int	P_CARD_DOUBLE_04	= 504 ;
	private static final int	P_CARD_DOUBLE_END	= 509 ;
	////////////////////////////////

	private static final int	MOVETIME	= 400 ;
	/**
	 * Y offset of the hold label under a card slot, used both for drawing it and for hit-testing
	 * taps on it.
	 */
	private static final int	HOLD		= 110 ;
	/**
	 * Y offset for cards that are not held; mRenderCard(boolean) scales it by the card's _mHoldY
	 * progress.
	 */
	private static final int	TOP			= -30 ;

	/*********************************************************/
	/**
	 * 遊戲的一局資料存取 
	 ***/
	/*********************************************************/
	private final RGameOpenBuffer	_mOpen ;

	/*********************************************************/
	/**
	 * 遊戲的遊戲運行管理 
	 */
	/*********************************************************/
	private final RPKTable			_mTable ;
	
	/**
	 * Codes handled here: 1 login check, 2 open/close dialog, 3 option dialog, 9 disconnect note
	 * box, 99 debug text, where a null object calls the no-argument Debug.
	 */
	private final JMMMessage			_mMSG 		= new JMMMessage(new JMMMessage.JMMMessageListen(){
		@Override public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2) {
			switch(inWhat)
			{
			case 2:
				new RDlgOpenClose(_mUI, _mTable) ;
				break ;
			case 3:
				mOnOption() ;
				break ;
			case 1:
				mLogin() ;
				break ;
			case 9:
				// 確定
				mMenuStartMSGRun() ;
				break ;
			case 99:
				if(inObj != null)
					_mUI.Debug((String) inObj) ;
				else
					_mUI.Debug() ;
				break ;
			}
		}
	}) ;
	
	/**
	 * RProc_Run needs RProc_Start or RProc_Reset to set _mLoading to 1 first; otherwise it would
	 * render with sprites that are still null.
	 */
	public RGameRun(REngineListen inListen, RUI inUI) {
		super(inListen, inUI);
		JMM.InitInt(_mHoldY, 0) ;
		
		_mTable = new RPKTable(inUI) ;
		_mOpen = new RGameOpenBuffer(_mListen) ;

		_mCard.Start() ;
		mState(P_TITLE_IN)  ;
	}
	/**
	 * Joins the open buffer's rate string and the table dump, then posts them as code 99.
	 */
	private void mDebug(){
		StringBuilder str = new StringBuilder() ;

		str.append("Rate:" + _mOpen.GetRunStr() + "\r\n") ;
		str.append(_mTable.Debug()) ;

		
		mSendDebug(str.toString()) ;
	}
	
	private void mSendDebug(String inStr)
	{
		_mMSG.SendMessage(99, inStr, 0, 0) ;
	}
	
	public void mOnOption() {
		new RDlgOption(_mUI, _mTable) ;
	}
	/**
	 * Posts code 3, so the option dialog is built inside the message listener and not by the
	 * caller.
	 */
	public void OnOption() {
		_mMSG.SendMessage(3) ;
	}
	
	/**
	 * Posts the login check, starts loading at step 1, and posts the disconnect note when the
	 * table reports one.
	 */
	@Override
	public void RProc_Start() {
		_mMSG.SendMessage(1) ;
		_mLoading 		= 1 ;
		mMenuStart() ;
	}
	@Override
	public void RProc_Run()
	{
		// Only one of the two branches runs per frame, so game rendering never starts until the
		// loading step counter is back to 0.
		if(_mLoading != 0)
		{
			mLoading() ;
			mRenderLoading() ;
		}
		else
		{
			// Time is added before rendering, so timer checks in this frame's state methods see
			// the updated value.
			_mTime += _mUI.Time() ;
			//**********
			// 渲染
			//********************************************************/
			mRender() ;
			mRun() ;
		}
	}
	
	@Override
	public void RProc_End() {
		super.RProc_End();
	}
	
	@Override
	public void RProc_Reset() {
		// Restarts loading at step 1, which clears every texture and reloads all sprites; the game
		// state is left as it is, so play resumes where it was.
		_mLoading = 1 ;
		super.RProc_Reset();
	}
	public RPKTable GetTable()
	{
		return _mTable ;
	}
	
    /**
     * Every transition goes through here, so each state begins with sub-step 0, timer 0 and a
     * pending one-time setup flag.
     */
    private void mState(int inState)
    {
    	_mState = inState ; 
    	_mStateInit = inState ;
    	_mState2 = 0 ;
    	_mTime = 0 ;
    }


    //********************************************************/
    /* Loading */
    //********************************************************/
    private void mRenderLoading()
    {
    	// Step 1 runs earlier in the same frame and creates this image, so the loading screen
    	// shows from the first frame.
    	if(_miLoading != null)
    	{
    		_mD3D.Clear() ;
    		_mD3D.Begin2D() ;
    		_miLoading.Render() ;
    		_mD3D.End2D() ;
    	}
    }
    private void mLogin(){
		
		// Opens the login dialog only when the table's check passes.
		if(_mTable.IsCheckPass() == true)
		{
			new RDlgLogin(_mUI, _mTable) ;
		}
    }
    private void mMenuStart(){
    	if(_mTable.IsNote()) {
    		_mMSG.SendMessage(9) ;
    	}
    }
    private void mMenuStartMSGRun(){
    	 // Shows the table's note text in a message box titled "不正常離線" and plays the error sound.
    	 JMM.MessageBox(_mUI.GetActivity(),_mTable.RunNote(),"不正常離線")  ;
		 _mUI.PlayError() ;	
    }
    
    //********************************************************/
    /* Proc */
    //********************************************************/
    private float mTimePi(int inMax)
    {
    	// Progress from 0 to 1 over inMax time units, held at 1.0 once _mTime passes inMax.
    	return (_mTime > inMax) ? 1.0f : JMM.getpi(inMax, _mTime) ;
    }
    private float mTimePiinv(int inMax)
    {
    	// Reverse progress from 1 to 0 over inMax, held at 0.0 afterwards.
    	return (_mTime > inMax) ? 0.0f : 1.0f-JMM.getpi(inMax, _mTime) ;
    }
    
    
    /**
     * Runs its body once per entry into P_NOTE_RUN_00. On that first frame _mStateInit equals the
     * state, and zeroing it makes later frames skip the reset.
     */
    private void mInitNote()
    {
    	if(_mStateInit == P_NOTE_RUN_00)
    	{
    		if(_mStateInit != 0)
	    	{
	    		_mStateInit = 0 ;
	    		
		    	_mUI.PlayGame() ;
		    	_mWinScore = 0 ;
		    	// 開始一局
		    	_mWinId = 0 ;
		    	// 移除倍數故事
				_mTable.InitNote() ;
				mDebug() ;
    		}
    	}
    }
    /**
     * Reads the win score for the money sound before GameEnd runs, since the table's end-of-round
     * handling comes after it.
     */
    private void mGameEnd(){
    	if(_mTable.GetWinScore() > 0) {
    		_mUI.PlayMoney() ;
    	}
    	_mTable.GameEnd() ;
		mDebug() ;
    }
    //********************************************************/
    /* resource */
    //********************************************************/
    private void mLoading()
    {
    	// Load Resource
    	JOpenGLTextureBuffer	tex = _mD3D.GetTextureBuffer() ;
    	
    	JMMStringArray csv = _mCSV ;
    	if(csv == null)
    		csv = _mCSV = _mListen.LoadCSV("point/MJGame.csv") ;
 		// One step per frame. Steps 1 to 13 load sprites, 14 does nothing, and the frame after
 		// that reaches default. Default frees the loading image, clears the debug text, releases
 		// the CSV and ends loading. For example, step 1 loads "LOADING" and leaves _mLoading at 2.
 		switch(_mLoading)
 		{
		case 1:
			// Clearing every texture before reloading lets RProc_Reset run the whole sequence
			// again.
			tex.RemoveAll() ;
			System.gc() ;
			_miLoading	= JOpenGLImage.NewImage(tex, csv, _mListen.FileListen(), "LOADING") ;
			break ;
		case 2:
			_miBack		= JOpenGLImage.NewImage(tex, csv, _mListen.FileListen(), "BACK_IMAG") ;
			break ;
		case 3:
			_miTitle	= JOpenGLImage.NewImage(tex, csv, _mListen.FileListen(), "BACK_TITLE") ;
			break ;
		case 4:
			_miTable	= JOpenGLImage.NewImage(tex, csv, _mListen.FileListen(), "CREDIT") ;
			break ;
		case 5:
			//*********************************************/
			//*************** Game Param  ******************/
			//*********************************************/
			_miCard 	= JOpenGLImageArray.CreateCartoon(tex, csv, _mListen.FileListen(), "CARD_IMAGE", 55) ;
			break ;
		case 6:
			_miRate		= JOpenGLImage.NewImage(tex, csv, _mListen.FileListen(), "BACK_RATE") ;
			break ;
		case 7:
			// Five slot positions for the dealt hand.
			_miCardPos = JOpenGLImageArray.Create(tex, csv, _mListen.FileListen(), "C_POS_%02d", 5) ;
			break ;
		case 8:
			_miHold 	= JOpenGLImage.NewImage(tex, csv, _mListen.FileListen(), "HOLD_IMAGE") ;
			break ;
		case 9:
			_miMath 	= JOpenGLImageArray.CreateCartoon(tex, csv, _mListen.FileListen(), "MATH_IMAGE", 10) ;
			break ;
		case 10:
			_miPos 	= JOpenGLImageArray.Create(tex, csv, _mListen.FileListen(), "BNPOS_%02d", 10 ) ;
			// _miPos entries are positions whose R() gives the index of the button sprite drawn
			// there in _miBN.
			_miBN 	= JOpenGLImageArray.Create(tex, csv, _mListen.FileListen(), "BN_%02d", BNNUM) ;
			break ;
		case 11:
			// Row anchors for the pay table; mRenderRate uses indices from 1 up to
			// RConfig.RATE.length - 1.
			_miRatePos 	= JOpenGLImageArray.Create(tex, csv, _mListen.FileListen(), "RATE_POS_%02d", 11) ;
			break ;
		case 12:
			_miDoumath	= JOpenGLImageArray.CreateCartoon(tex, csv, _mListen.FileListen(), "DOUMATH", 6) ;
			break ;
		case 13:
			_miWinMath 	= JOpenGLImageArray.CreateCartoon(tex, csv, _mListen.FileListen(), "WIN_MATH_IMAGE", 10) ;
			break ;
		case 14:
			break ;
 		default:
 			_miLoading.RemoveTexture(tex) ;
 			_miLoading = null ;
 		    _mLoading	= 0 ;
 		    mSendDebug(null) ;

 		    _mCSV.Release() ;
 		    _mCSV = null ;
 		    System.gc() ;
 			return  ;
 		}
 		_mLoading++ ;
 		mSendDebug(String.format("loading:%d", _mLoading)) ;
    }

    
  //********************************************************/
    /* Proc */
    //********************************************************/
    private void mRun(){
    	
    }
    /**
     * Each frame clears, opens a 2D pass, draws the background and then the current state, and
     * presents.
     */
    private void mRender() {
		final JOpenGLDevice dev = _mD3D ;
		
		/** 背景 */
		dev.Clear() ;
		dev.Begin2D() ;
		//***********************************************
    	//** 渲染背景
		//***********************************************
		mRenderBack() ;
		//***********************************************
    	//** 主要渲染
    	//***********************************************
		mRenderProc() ;
		
		dev.End2D() ;
		dev.Present() ;
	}
	
    private void mRenderBack() {
    	// For example, _mBackPos 0.25 gives x = 136, so the background is drawn at -136.
    	final float x = _mBackWidth * _mBackPos ;

    	
    	_miBack.RenderColor(_mD3D, (int)-x, 0, _mBackColor) ;
	}

    private void mOpenCloseScore() {
    	// Sprite 10 is the open/close score area. It pulses over a 2000-unit cycle, and releasing
    	// a tap inside it posts code 2.
    	final JOpenGLImage	add = _miBN.GetAt(10) ;

    	// 閃爍
    	final float a = JMM.abcd(2000, _mTime % 2000) ;
    	add.RenderColor(_mD3D, 0 , 0, 0xffffff| JMM.Alpha(a)) ;
    	final JMMUI	ui 					= _mUI.GetUI() ;
    	// 檢查元件
    	if(ui.BN0Up()){
    		if(add.HitTest(ui.X(), ui.Y()))
    			_mMSG.SendMessage(2) ;
    	}
    	// 渲染資料
    	if(_mTable.IsPass()) {
    		final JOpenGLImage pos = _miBN.GetAt(21) ;
    		_miMath.RenderMath(pos.X(), pos.Y(), 0, String.format("%04d%s", _mTable.GetUserId(), _mTable.GetOpenCoinTime())) ;
    	}
    }
    
    /**
     * Looks up the position, draws the button it refers to, and rotates it by 90 * inPi degrees,
     * so 0 is flat and 1 is fully turned.
     */
    private void mRenderButtonPI(int inBId, float inPi) {
    	final JOpenGLImage p = _miPos.GetAt(inBId) ;
    	final float a = 90.0f * inPi ; 
    	final JOpenGLImage pos = _miBN.GetAt(p.R()) ; 
    	pos.RenderRotate(p.X() , p.Y() ,a) ;
	}
    
    /**
     * Plays the button sound on a hit, so callers only call it after a tap is released.
     */
    private boolean mButtonHitTest(int inBId) {
    	final JMMUI ui = _mUI.GetUI() ;
    	
    	final JOpenGLImage p = _miPos.GetAt(inBId) ;
    	final JOpenGLImage pos = _miBN.GetAt(p.R()) ; 

    	boolean ret =  pos.HitTest(p.X(), p.Y(), ui.X(), ui.Y()); 
    	if(ret)
    		_mUI.PlayBN() ;
    	
		return ret ;
	}
    private void mRenderButton(int inBId) {
    	final JOpenGLImage p = _miPos.GetAt(inBId) ;
    	final JOpenGLImage pos = _miBN.GetAt(p.R()) ; 

    	pos.Render(p.X(), p.Y()) ;
	}
    private void mRenderButtonColor(int inBId, int inColor) {
    	final JOpenGLImage p = _miPos.GetAt(inBId) ;
    	final JOpenGLImage pos = _miBN.GetAt(p.R()) ; 

    	pos.RenderColor(_mD3D, p.X(), p.Y(), inColor) ;
	}
    /**
     * Flip animation. Below 0.5 the back is squeezed horizontally from scale 1 to 0; above it the
     * face widens from 0 to 1. For example, 0.25 draws the back at 0.5 and 0.75 draws the face at
     * 0.5. Cards that are not held are raised by TOP.
     */
    private void mRenderCard(int inPId, float inPi) {
    	final JOpenGLImage p = _miCardPos.GetAt(inPId) ;
    	final int top = _mCard.GetAt(inPId).IsHold() ? 0 : TOP ;
    	
    	if(inPi < 0.5f)
    	{
    		final JOpenGLImage back = _miCard.GetAt(0) ; 
    		final float a = 0.5f - inPi ;
    		back.RenderScale(p.X(), p.Y() + top, a * 2.0f, 1.0f) ;
    	}
    	else
    	{
    		final JOpenGLImage back = _miCard.GetAt(_mCard.Id(inPId)) ; 
    		final float a = inPi - 0.5f ;
    		back.RenderScale(p.X(), p.Y() + top, a * 2.0f, 1.0f) ;
    	}
	}
    
    
    /**
     * rr moves left from slot 4's x by WidthPi(inPi). Any card whose slot lies right of rr is
     * drawn at rr, so the hand piles up and slides off as rr moves.
     */
    private void mRenderCardOut(float inPi) {
    	final int r = -RConfig.WidthPi(inPi) ;
    	final int rr = _miCardPos.GetAt(4).X() + r ;

    	for(int i = 0 ; i < 5; i++)
    	{
    		final RCard c = _mCard.GetAt(i) ;
    		final JOpenGLImage p = _miCardPos.GetAt(i) ;
    		if(p.X() > rr) {
    			_miCard.GetAt(c.Id()).Render(rr, p.Y() + _mHoldY[i]) ;
    		}
    		else
    		{
    			_miCard.GetAt(c.Id()).Render(p.X(), p.Y() + _mHoldY[i]) ;
    		}
    	}
    }
    
    /**
     * Moves each offset by the frame time, toward 100 for free cards and toward 0 for held ones.
     * Each offset then becomes t = TOP * getpi(100, offset), so held cards settle at their slot.
     */
    private void mRenderCard(boolean inIsShowHold) {
    	for(int i = 0 ; i < 5 ; i++)
    	{
    		 if(_mCard.GetAt(i).IsHold() == false)
    		 {
    			 _mHoldY[i] += _mUI.Time() ;
    			 if(_mHoldY[i] > 100) _mHoldY[i] = 100 ;
    		 }
    		 else
    		 {
    			 _mHoldY[i] -= _mUI.Time() ;
    			 if(_mHoldY[i] < 0) _mHoldY[i] = 0 ;
    		 }
    	}
    	
    	for(int i = 0 ; i < 5 ; i++)
    	{
    		final RCard c 			= _mCard.GetAt(i) ;
    		final JOpenGLImage p	= _miCardPos.GetAt(i) ;
    		float a = JMM.getpi(100, _mHoldY[i]) ;

    		int t = (int)(TOP * a) ;
    		_miCard.GetAt(c.Id()).Render(p.X(), p.Y() + t) ;
    		/** Hold  */
    		if(inIsShowHold && c.IsHold())
    			_miHold.RenderScale(p.X(), p.Y() + HOLD, 1.5f, 1.5f) ;
    	}
	}
    
    /**
     * The credit panel slides down by HeightPi(inPi), and coins and bet are printed at anchors 11
     * and 12.
     */
    private void mRenderUser(float inPi) {
    	final int y = RConfig.HeightPi(inPi) ;
    	_miTable.Render(0 , y) ;
    	
    	JOpenGLImage pos ;
		pos = _miBN.GetAt(11) ;
		_miMath.RenderMath(pos.X() , pos.Y()+y,0, String.format("%d",_mTable.GetCoin())) ;

		pos = _miBN.GetAt(12) ;
		_miMath.RenderMath(pos.X() , pos.Y()+y,0, String.format("%d",_mTable.GetNote())) ;
	}
    /**
     * The pay table slides up. Each row shows RATE[i] * bet, so a bet of 10 prints ten times each
     * multiplier. When a rank is won, the other rows are dimmed by the 0x80808080 factor while
     * colour points are disabled.
     */
    private void mRenderRate(float inPi) {
    	final int note = _mTable.GetNote() ;
    	final int y = -RConfig.HeightPi(inPi) ;
    	
    	_miRate.Render(0 , y) ;
    	JOpenGLImage pos ;

    	final int win = _mState >= P_CARD_HOLD_01 ? _mWinId : 0 ;
    	
    	if(win > 0)
    		_mD3D.DisableColorPoint() ;
    	
    	for(int i = 1 ;i < RConfig.RATE.length ; i++)
    	{
    		if( i != win)
    			_mD3D.SRSTFactor(0x80808080) ;
    		else 
    			_mD3D.SRSTFactor() ;
    		pos = _miRatePos.GetAt(i) ;
    		_miMath.RenderMath(pos.R() , pos.Y() + y ,2, String.format("%d", RConfig.RATE[i] * note)) ;
    	}
    	if(win > 0)
    		_mD3D.EnableColorPoint() ;
	}
    
    private void mRenderNote() {
		final float a = mTimePiinv(200) * 90 ;
		for(int i = 0 ; i < 4 ; i++)
		{
			final JOpenGLImage p = _miPos.GetAt(i) ;
			final JOpenGLImage pos = _miBN.GetAt(p.R()) ; 
			pos.RenderRotate(p.X() , p.Y() ,a) ;
		}
	}
    
    
    /**
     * Groups of state codes share one renderer, and that renderer's switch picks the sub-step.
     */
    private void mRenderProc() {
    	switch(_mState){
    	case P_TITLE_IN	:
    	case P_TITLE	:
    	case P_TITLE_OUT:
    		mRenderTitle() ;
    		break ;
    	case P_NOTE_IN 	:
    		mRenderNoteIn() ;
    		break ;
    	case P_NOTE_RUN_00	:
    	case P_NOTE_RUN_01	:
    	case P_NOTE_RUN_02	:
    		mRenderNoteRun() ;
    		break ;
    	case P_CARD_IN_00	:
    	case P_CARD_IN_01	:
    	case P_CARD_HOLD_01	:
    	case P_CARD_HOLD_02	:
    	case P_CARD_HOLD_03	:
    	case P_CARD_HOLD_04	:
    		mRenderCardRun() ;
    		break ;
    	case P_CARD_LOST_00	:
    	case P_CARD_LOST_01	:
    		mRenderLostRun() ;
    		break ;
    	case P_CARD_WIN_00	:
    	case P_CARD_WIN_01	:
    		mRenderWinRun() ;
    		break ;
    	case P_CARD_DOUBLE_00	:
    	case P_CARD_DOUBLE_01	:
    	case P_CARD_DOUBLE_02	:
    	case P_CARD_DOUBLE_03	:
    	case P_CARD_DOUBLE_04	:
    	case P_CARD_DOUBLE_END	:
    		mRenderDoubleRun() ;
    		break ;
    	}
	}
	/**
	 * p runs from 1 to 0, sliding the panels in, moving the background from 0.25 to 0.5 and
	 * dimming it from 1.0 to 0.25; after MOVETIME betting starts.
	 */
	private void mRenderNoteIn() {
		float p = 0 ;
		if(P_NOTE_IN == _mState) {
			p = mTimePiinv(MOVETIME) ;
			if(_mTime >= MOVETIME)
				mState(P_NOTE_RUN_00) ;
		}
		
		_mBackPos = 0.5f - (p * 0.25f) ;
		_mBackColor =0xff000000 | JMM.Color(p * 0.75f + 0.25f) ;
		
		mRenderRate(p) ;
		mRenderUser(p) ;
	}

	/**
	 * In P_TITLE_IN p runs from 1 to 0, P_TITLE waits for a tap release, and P_TITLE_OUT runs p
	 * from 0 to 1. The out state ends at position 0.25 and brightness 1.0, exactly where
	 * mRenderNoteIn starts. Sprite 22 blinks, shown in the second half of each 2000-unit cycle.
	 */
	private void mRenderTitle(){
		float p = 0 ;
		if(P_TITLE == _mState)
		{
			final JMMUI ui = _mUI.GetUI() ;
			if(ui.BN0Up())
			{
				_mUI.PlayBN() ;
				// Next 
				mState(P_TITLE_OUT) ;
			}
		}
		else if(P_TITLE_IN == _mState)
		{
			p = mTimePiinv(MOVETIME) ;
			if(_mTime >= MOVETIME)
				mState(P_TITLE) ;
		}
		else
		{
			p = mTimePi(MOVETIME) ;
			if(_mTime >= MOVETIME)
				mState(P_NOTE_IN) ;
		}
		
		_mBackPos = p  * 0.25f ;
		_mBackColor =0xff000000 | JMM.Color(0.5f +  p * 0.5f) ;

		_miTitle.Render(0, -RConfig.HeightPi(p)) ;
		
		_miBN.GetAt(23).RenderColor(_mD3D, 0 , 0, JMM.Alpha2(1.0f - p)) ;
		if(P_TITLE == _mState) {
			// Play on
			if(_mTime % 2000 > 1000)
				_miBN.GetAt(22).Render(0 , 0) ;
		}
	}
	
	/**
	 * The pay table and credit panel stay in place while the betting sub-steps run.
	 */
	private void mRenderNoteRun() {
		switch(_mState)
		{
		case P_NOTE_RUN_00:
			mRenderNoteRun00() ;
			break ;
		case P_NOTE_RUN_01:
			mRenderNoteRun01() ;
			break ;
		case P_NOTE_RUN_02:
			mRenderNoteRun02() ;
			break ;
		}
		
		mRenderRate(0) ;
		mRenderUser(0) ;
	}
	/**
	 * Rotates the four betting buttons by 90 * inPi degrees.
	 */
	private void mRenderNoteButton(float inPi){
		final float a = inPi * 90  ; 
		for(int i = 0 ; i < 4 ; i++) {
			final JOpenGLImage p = _miPos.GetAt(i) ;
			final JOpenGLImage pos = _miBN.GetAt(p.R()) ; 
			pos.RenderRotate(p.X() , p.Y() ,a) ;
		}	
	}
	/**
	 * 選籌碼
	 */	
	private void mRenderNoteRun01(){
		mOpenCloseScore() ;
		mRenderNoteButton(0) ;
		
		JMMUI ui = _mUI.GetUI() ;
		if(ui.BN0Up()) {
			
			for(int i = 0 ; i < 4 ; i++) {
				JOpenGLImage p = _miPos.GetAt(i) ;
				if(_miBN.GetAt(p.R()).HitTest(p, ui.X(), ui.Y())){
					if(i == 0){
						mGameRoundStart() ;
						return ;
					}
						
					if(i == 1){
						mAddNote(10) ;
					}
					else if(i == 2) {
						mAddNote(50) ;
					}
					else if(i == 3) {
						mAddNote(100) ;
					}
					return ;
				}
			}
		}
	}
	
	/**
	 * Clamps the amount to the bet limit and then to the coins. For example, with limit 100, bet
	 * 80 and 15 coins, asking for 50 gives 130 > 100, so 20, then 15. The bet grows only if
	 * SubNoteCoin succeeds.
	 */
	private void mAddNote(int inNote) {
		int nmax = _mTable.GetNoteMax() ;
		int note = _mTable.GetNote() ;
		if((_mTable.GetCoin() > 0) && (note < nmax))
		{
			int add ;
			int all = note + inNote ;
			if(all > nmax)
				add = nmax - note ;
			else
				add = inNote ;
			if(add > _mTable.GetCoin())
				add = _mTable.GetCoin() ;
			if( (add > 0) && (_mTable.SubNoteCoin(add)) ){
				_mTable.AddNote(add) ;
				_mUI.PlayNote() ;
			}
		}
	}
	
	/**
	 * Runs the one-time reset, then rotates the buttons back from 90 degrees to 0 over 200 units
	 * before accepting bets.
	 */
	private void mRenderNoteRun00(){
		mInitNote() ;
		mRenderNoteButton(mTimePiinv(200)) ;

		if(_mTime >= 200)
			mState(P_NOTE_RUN_01) ;
	}
	
	/**
	 * With no bet placed, re-bets the last round's amount or 10; otherwise the current bet is
	 * remembered. If the bet is still 0, for example with no coins, nothing starts. Otherwise the
	 * dealt hand and its rank are stored, and the offsets are set to 200 so the hold animation
	 * starts from a clamped value.
	 */
	private boolean mGameRoundStart(){

		int i = _mTable.GetNote() ;
		if(i == 0)
		{
			if(_mExitRoundNote == 0)
				mAddNote(10) ;
			else
				mAddNote(_mExitRoundNote) ;
		}
		else
		{
			_mExitRoundNote = i ;
		}
		if(_mTable.GetNote() != 0)
		{
			int openWin = _mOpen.GetRate(_mTable.GetNote(), _mTable.GetWinSubMode(), _mTable.GetWaterBase()) ;
			
			_mTable.GameStart(_mCard, openWin) ;
    		_mTable.SetRoundWin(_mCard.Win()) ;	
    		_mTable.SaveRate(_mCard) ;
			_mWinId = _mCard.Win() ;
			
			mDebug() ;

			for(i = 0 ;i < _mHoldY.length ;i++) {
				_mHoldY[i] = 200 ;
			}
			mState(P_NOTE_RUN_02) ;
			_mUI.PlayBN() ;
			return true ;
		}
		return false ;
	}
	/**
	 * The card back slides in from the right to slot 0 while the betting buttons rotate away.
	 */
	private void mRenderNoteRun02() {
		float a = mTimePi(200) ;
		final JOpenGLImage p = _miCardPos.GetAt(0) ;
		JOpenGLImage c = _miCard.GetAt(0) ;
		
		c.Render(p.X() + RConfig.WidthPi(1.0f - a), p.Y() + TOP) ;
		
		mRenderNoteButton(a) ;
		
		if(_mTime >= 200)
			mState(P_CARD_IN_00) ;
	}
	private void mRenderCardRun() {
		switch(_mState) {
			case P_CARD_IN_00:
				mRenderCardRunIn00() ;
				break ;
			case P_CARD_IN_01:
				mRenderCardRunIn01() ;
				break ;
			case P_CARD_HOLD_01:
				mRenderCardHold01() ;
				break ;
			case P_CARD_HOLD_02:
				mRenderCardHold02() ;
				break ;
			case P_CARD_HOLD_03:
				mRenderCardHold03() ;
				break ;
			case P_CARD_HOLD_04:
				mRenderCardHold04() ;
				break ;
		}
		mRenderRate(0) ;
		mRenderUser(0) ;
	}
	
	/**
	 * Spreads copies of the back from slot 0 out to all five slots over 200 units.
	 */
	private void mRenderCardRunIn00() {
		final JOpenGLImage p = _miCardPos.GetAt(0) ;
		JOpenGLImage c0 = _miCard.GetAt(0) ;
		float a = mTimePi(200) ;

		for(int i = 0 ; i < 5 ; i++)
		{
			int x = JMM.lerpi(p.X(), _miCardPos.GetAt(i).X(), a) ;
			c0.Render(x, p.Y() + TOP) ;
		}
			
		if(_mTime >= 200)
			mState(P_CARD_IN_01) ;
	}
	
	/**
	 * Each 400-unit step flips card _mState2. At step 5 all cards are face up, step 6 turns in
	 * button 9, and after that the hold state starts. Subtracting 400 keeps the overshoot, so the
	 * timing does not drift.
	 */
	private void mRenderCardRunIn01() {

		if(_mState2 < 5 && _mShowCardIndex != _mState2)
		{
			_mUI.PlayShowCard() ;
			_mShowCardIndex = _mState2 ;
		}

		final int n = Math.min(_mState2, 5) ;
		int i ;
		for( i = 0 ; i < n ; i++) {
			mRenderCard(i, 1.0f) ;
		}
		if(i < 5) {
			mRenderCard(i, mTimePi(400)) ;
			i++ ;
		}
		for( ; i < 5 ; i++) {
			mRenderCard(i, 0.0f) ;
		}
		// 拉
		if(_mState2 == 6)
		{
			mRenderButtonPI(9, mTimePiinv(400)) ;
		}
		if(_mTime >= 400) {
			_mTime -= 400 ;
			_mState2++ ;

			if(_mState2 > 6) {
				mState(P_CARD_HOLD_01) ;
			}
		}
	}
	
	private void mRenderCardHold01() {
		mRenderCard(true) ;

		mRenderButton(9) ;
		mRunHold() ;
	}
	
	/**
	 * Hint sprite 20 fades in and out over the first 2000 units. Slots are tested from 4 down to
	 * 0, and a tap on a card or its hold label calls SortHold on that card. Button 9 goes straight
	 * to the result when every card is held, and otherwise draws.
	 */
	private void mRunHold() {
		final JMMUI ui					= _mUI.GetUI() ;
		

		if(_mTime < 2000)
			_miBN.GetAt(20).RenderColor(_mD3D, 0, 0, 0xffffff | JMM.abcdAlpha(0, 500, 1500, 2000, _mTime)) ;
		
		if(ui.BN0Up()) {
			final int x = ui.X() ;
			final int y = ui.Y() ;
			
			final JOpenGLImage c = _miCard.GetAt(0) ;
			final JOpenGLImage h = _miHold ;
			
			for(int i = 4 ; i >= 0 ; i--) {
				final JOpenGLImage c2 = _miCardPos.GetAt(i) ;
				if(c.HitTest(c2.X(), c2.Y(), x , y) ) {
					_mUI.PlayHold() ;
					_mCard.GetAt(i).SortHold() ;
					return ;
				}
				if(h.HitTest(c2.X(), c2.Y()+HOLD, x, y)){
					_mUI.PlayHold() ;
					_mCard.GetAt(i).SortHold() ;
					return ;
				}
			}
			if(mButtonHitTest(9)) {
				if(_mCard.IsAllHold()) {
					mRunIsWin() ;
				}
				else {
					mState(P_CARD_HOLD_02) ;
				}
			}
		}
	}
	/**
	 * Free cards flip back over 200 units. GameSort then redraws them, and the new rank is stored
	 * and saved; _mWinId is cleared so no row stays highlighted until mRunIsWin.
	 */
	private void mRenderCardHold02() {
		final float a = mTimePiinv(200) ;
		for(int i = 0 ; i < 5 ;i ++) {
			if(_mCard.GetAt(i).IsHold())
				mRenderCard(i, 1.0f) ;
		}
		for(int i = 0 ; i < 5 ;i ++) {
			if(_mCard.GetAt(i).IsHold() == false)
				mRenderCard(i, a) ;
		}
		mRenderButtonPI(9, 1.0f - a) ;
		
		if(_mTime >= 200){
			_mTable.GameSort(_mCard) ;
			_mTable.SetRoundWin(_mCard.Win()) ;
			_mTable.SaveRate(_mCard) ;

			_mWinId = 0 ;
		
			mDebug() ;
			mState(P_CARD_HOLD_03) ;
		}
	}
	/**
	 * Reveals free cards one per 400 units. A held card forces _mTime to 400, so its step passes
	 * at once. The _mState2 < 5 checks keep GetAt in range, and at 6 all cards are marked held so
	 * they settle at their slots.
	 */
	private void mRenderCardHold03() {
		final float a = mTimePi(400) ;
		for(int i = 0 ; i < 5 ;i ++) {
			if(_mCard.GetAt(i).IsHold())
				mRenderCard(i, 1.0f) ;
		}
		for(int i = 0 ; i < 5 ;i ++) {
			if(_mCard.GetAt(i).IsHold() == false) {
				if(_mState2 == i) {
					mRenderCard(i, a) ;
				}
				else if(_mState2 > i)
				{
					mRenderCard(i, 1.0f) ;
				}
				else
				{
					mRenderCard(i, 0.0f) ;
				}
			}
		}
		if(_mState2 < 5 && _mShowCardIndex != _mState2) {
			_mShowCardIndex = _mState2 ;
			if(_mCard.GetAt(_mState2).IsHold() == false)
				_mUI.PlayShowCard() ;
		}
		if(_mState2 < 5 && _mCard.GetAt(_mState2).IsHold())
			_mTime = 400 ; 
		if(_mTime >= 400) {
			_mTime -= 400 ;

			_mState2++ ;
			if(_mState2 >= 6) {
				
				_mCard.AllHold() ;
				mState(P_CARD_HOLD_04) ;

			}
		}
	}
	/**
	 * Lets the cards settle for 800 units before scoring.
	 */
	private void mRenderCardHold04() {
		mRenderCard(false) ;

		if(_mTime >= 800){
			mRunIsWin() ;
		}
	}
	/**
	 * A zero win resets the bet via InitNote before the open buffer records the round, and the win
	 * score then picks the win or lost path.
	 */
	private void mRunIsWin() {
		_mWinId = _mCard.Win() ;
		_mUI.PlayWin(_mWinId) ;
		
		if(_mTable.GetWinScore() == 0) {
			_mTable.InitNote() ;
		}
		_mOpen.NextRoundAndSave(_mTable.GetWinScore(),_mUI.GetActivity()) ;
		
		if(_mTable.GetWinScore() > 0)
			mState(P_CARD_WIN_00) ;
		else
			mState(P_CARD_LOST_00) ;
	}
	
	private void mRenderLostRun() {
		switch(_mState) {
		case P_CARD_LOST_00:
			mRenderLostRun00() ;
			break ;
		case P_CARD_LOST_01:
			mRenderLostRun01() ;
			break ;
		}
		mRenderRate(0) ;
		mRenderUser(0) ;
	}
	
	/**
	 * Button 4 turns in, and a released tap on it starts the lost exit.
	 */
	private void mRenderLostRun00(){
		mRenderCard(false) ;
		mRenderButtonPI(4, mTimePiinv(200)) ;
		final JMMUI ui					= _mUI.GetUI() ;
		if(ui.BN0Up()) {
			if(mButtonHitTest(4)) {
				mDebug() ;
				mState(P_CARD_LOST_01) ;
			}
		}
	}
	
	/**
	 * Cards slide out and button 4 turns away; then P_NOTE_RUN_00 runs its one-time reset for the
	 * next round.
	 */
	private void mRenderLostRun01(){
		float a = mTimePi(200) ;
		mRenderCardOut(mTimePi(200)) ;
		
		mRenderButtonPI(4, a) ;
		
		if(200 < _mTime)
			mState(P_NOTE_RUN_00) ;
	}
	
	private void mRenderWinRun() {
		switch(_mState) {
		case P_CARD_WIN_00:
			mRenderWinRun00() ;
			break ;
		case P_CARD_WIN_01:
			mRenderWinRun01() ;
			break ;
		}
		mRenderRate(0) ;
		mRenderUser(0) ;
	}
	/**
	 * Button 5 takes the commission and ends the game with a payout. Button 6 takes the
	 * commission, saves the double stake and enters the double phase.
	 */
	private void mRenderWinRun00() {
		mRenderCard(false) ;

		mRenderButtonPI(5, mTimePiinv(200)) ;
		mRenderButtonPI(6, mTimePiinv(200)) ;
		final JMMUI ui	= _mUI.GetUI() ;
		if(ui.BN0Up()) {
			if(mButtonHitTest(5)) {
				mState(P_CARD_WIN_01) ;
				// 收集 註碼
				_mTable.SubComFromWinScore() ;
				mGameEnd() ;
			}
			if(mButtonHitTest(6)){
			
				_mTable.SubComFromWinScore() ;
				_mTable.SaveDoubleNote() ;

				mDebug() ;
				mState(P_CARD_DOUBLE_00) ;
			}
		}			
	}
	private void mRenderWinRun01() {
		float a = mTimePi(200) ;
		mRenderCardOut(mTimePi(200)) ;
		
		mRenderButtonPI(5, a) ;
		mRenderButtonPI(6, a) ;
		
		if(200 < _mTime)
			mState(P_NOTE_RUN_00) ;
	}
	/**
	 * Only the credit panel is drawn here; the sub-steps that need the pay table draw it
	 * themselves.
	 */
	private void mRenderDoubleRun() {
		switch(_mState) {
		case P_CARD_DOUBLE_00	:
			mRenderDouble00() ;
			break ;
		case P_CARD_DOUBLE_02	:
			mRenderDouble02() ;
			break ;
		case P_CARD_DOUBLE_03	:
			mRenderDouble03() ;
			break ;
		case P_CARD_DOUBLE_04	:
			mRenderDouble04() ;
			break ;
		case P_CARD_DOUBLE_END	:
			mRenderDoubleEnd() ;
			break ;
		}
		mRenderUser(0) ;
	}
	
	/**
	 * Positive history entries are drawn at 0.75 scale from the anchor of sprite 16, each R()
	 * further right; the last entry sits at the anchor. The level sprite at _mDoubleLevel + 1
	 * grows from 0.5 to 1.0 scale and is skipped past the sheet's end.
	 */
	private void mRenderDoubleTitle(float inPi) {
		final int[] dou = _mTable.GetDoubleStory() ;
		final int h = -RConfig.HeightPi(inPi) ;
		
		JOpenGLImage p ;
		// Title
		p = _miBN.GetAt(14) ;
		p.Render(0, h) ;
		// History		
		p = _miBN.GetAt(16) ;
		final int n = dou.length ;

		for(int i = n - 1 ; i >= 0 ; i--) {
			int id = dou[i] ;
			if(id > 0) {
				_miCard.GetAt(id).RenderScale(p.X() + ((n - i - 1) * p.R()), p.Y()+h,0.75f, 0.75f) ;
			}
		}
		final float s = 0.5f +  0.5f * JMM.getpi(5, _mDoubleLevel) ;
		p = _miBN.GetAt(17) ;
		int n2 = _mDoubleLevel + 1;
		if(n2 < _miDoumath.GetCount()) {
			_miDoumath.GetAt(n2).RenderScale(p.X(), p.Y() + h, s, s) ;
		}
		// 數字
		p = _miBN.GetAt(19) ;
		_miWinMath.RenderMath(p.X(),p.Y()+h,1,String.format("%d",_mTable.GetWinScore())); 	
	}
	
	/**
	 * Shows the back while a choice is awaited, and the drawn card after it.
	 */
	private void mRenderDoubleCard() {
		final JOpenGLImage p = _miBN.GetAt(18) ;
		if(P_CARD_DOUBLE_02 == _mState)
		{
			_miCard.GetAt(0).Render(p.X() , p.Y()) ;
		}
		else
		{
			_miCard.GetAt(_mDoubleCard).Render(p.X() , p.Y()) ;
		}
	}
	
	/**
	 * Over 500 units the hand slides out and the double title slides in, while the background
	 * scrolls from 0.5 to 1.0 and dims from 0.25 to 0.15. The level then resets to 0.
	 */
	private void mRenderDouble00(){
		float a = mTimePi(500) ;
		
		mRenderCardOut(a) ;
		mRenderRate(0) ;
		mRenderDoubleTitle(1.0f - a) ;
		mRenderButton(5) ;
		mRenderButton(6) ;

		mRenderButtonPI(7, 1.0f - a) ;
		mRenderButtonPI(8, 1.0f - a) ;
		
		_mBackPos = 0.5f + a * 0.5f ;
		_mBackColor =0xff000000 | JMM.Color(0.25f + -0.1f * a) ;
		
		if(_mTime >= 500) {
			_mUI.PlayDouble() ;
			_mDoubleLevel = 0 ;
			mState(P_CARD_DOUBLE_02) ;
		}
	}
	/**
	 * With no choice both pick buttons are full colour; after one, the chosen button keeps colour
	 * -1 and the other is grey. Button 6 is lit only in P_CARD_DOUBLE_04 with a positive score.
	 */
	private void mRenderDoubleButton(){
		mRenderDoubleTitle(0) ;
		mRenderDoubleCard() ;
		if(_mDoubleSel == -1)
		{
			mRenderButton(7) ;
			mRenderButton(8) ;
		}
		else
		{
			mRenderButtonColor(7, (1 == _mDoubleSel) ? -1 : 0xff808080) ;
			mRenderButtonColor(8, 0 == _mDoubleSel ? -1 : 0xff808080) ;
		}

		mRenderButton(5) ;
		
		if(_mTable.GetWinScore() > 0)
			mRenderButtonColor(6, P_CARD_DOUBLE_04 == _mState ? -1 : 0xff808080) ;
		else
			mRenderButtonColor(6, 0xff808080) ;
	}
	/**
	 * Resets the shown card and the choice every frame while waiting, then handles pick or take on
	 * a tap release.
	 */
	private void mRenderDouble02() {
		_mDoubleCard = 7 ;
		_mDoubleSel = -1 ;
		mRenderDoubleButton() ;
		
		if(_mUI.GetUI().BN0Up()) {
			if(mButtonHitTest(7)){
				mRenderDouble02Run(1) ;
			}
			else if(mButtonHitTest(8)){
				mRenderDouble02Run(0) ;
			}
			else if(mButtonHitTest(5)){
				mDoubleRunScore() ;
			}
		}
	}
	
	/**
	 * RunDouble returns the drawn card. The stake is saved, the card is added to the history, the
	 * sound follows whether any score remains, and the table is saved.
	 */
	private void mRenderDouble02Run(int inSel){
		_mUI.StopSound() ;
		
		_mDoubleSel = inSel ;
 		
		_mDoubleCard = _mTable.RunDouble(inSel) ;
		_mTable.SaveDoubleNote() ;
		_mTable.AddDouble(_mDoubleCard) ;
		
		_mUI.PlayDouble(_mTable.GetWinScore() != 0) ;
		_mTable.Save() ;
		mDebug() ;

		mState(P_CARD_DOUBLE_03) ;
	}
	
	/**
	 * Lasts exactly one frame before waiting for the next tap.
	 */
	private void mRenderDouble03(){
		mRenderDoubleButton() ;
		mState(P_CARD_DOUBLE_04) ;
	}
	/**
	 * At level 5 or with no score left, any tap release pays out; otherwise button 5 pays out and
	 * button 6 plays another level.
	 */
	private void mRenderDouble04(){
		mRenderDoubleButton() ;
		if(_mUI.GetUI().BN0Up()) {
			if((_mDoubleLevel >= 5) || (_mTable.GetWinScore() == 0) )
			{
				mDoubleRunScore() ;
			}
			else{
				if(mButtonHitTest(5)){
					mDoubleRunScore() ;
				}
				else if(mButtonHitTest(6)){
					_mUI.PlaySound() ;
					_mDoubleSel = -1 ;
					_mDoubleLevel++ ;
					mState(P_CARD_DOUBLE_02) ;
				}

			}
		}
	}
	private void mDoubleRunScore() {
		mGameEnd() ;
		mState(P_CARD_DOUBLE_END) ;
	}
	/**
	 * Reverses mRenderDouble00 over 200 units: the background returns from 1.0 to 0.5, brightness
	 * goes from 0.15 to 0.25, and the title and buttons leave before betting resumes.
	 */
	private void mRenderDoubleEnd() {
		final float a = mTimePiinv(200) ;
		mRenderRate(0.0f) ;
		mRenderDoubleTitle(1.0f - a) ;

		mRenderButtonPI(5, 1.0f - a) ;
		mRenderButtonPI(6, 1.0f - a) ;
		mRenderButtonPI(7, 1.0f - a) ;
		mRenderButtonPI(8, 1.0f - a) ;
		
		_mBackPos = 0.5f + a * 0.5f ;
		_mBackColor =0xff000000 | JMM.Color(0.25f + -0.1f * a) ;
		
		if(_mTime >= 200){
			mState(P_NOTE_RUN_00) ;
		}
	}

}
