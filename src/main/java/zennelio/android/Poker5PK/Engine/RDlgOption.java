/*
 * Shows an options menu whose choices set the music or effect volume, call the UI's ToMyHome or
 * ToMyApps, or turn on password checking at login. The constructor opens the menu at once. The
 * chosen index is kept in _mSel so the volume dialog knows which volume to set. The password item
 * appears only while IsCheckPass is false.
 */
package zennelio.android.Poker5PK.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;

class RDlgOption {

	private int _mSel = 0;
	private final RUI _mUI;
	private final RPKTable _mTable;

	// ---------------------------------------------
	public RDlgOption(RUI inUI, RPKTable inTable) {
		_mUI = inUI;
		_mTable = inTable;
		mStart();
	}

	// ---------------------------------------------
	private void mStart() {
		String item[];
		// The first four entries keep the same order in both branches, so cases 0 to 3 stay valid;
		// case 4 can occur only when the fifth item is present.
		if (_mTable.IsCheckPass()) {
			item = new String[] { "音樂", "音效", "連到官網", "遊戲列表" };
		} else {
			item = new String[] { "音樂", "音效", "連到官網", "遊戲列表", "詢問密碼" };
		}
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				_mSel = which;
				switch (_mSel) {
				case 0: // 音樂
				case 1: // 音效
					mWaveVolume();
					break;
				case 2: // 連到官網
					mToMyHome();
					break;
				case 3: // 遊戲列表
					mToMyApps();
					break;
				case 4: // 詢問密碼
					mLoadKeyPass();
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		builder.setTitle("選項");
		builder.setNegativeButton("確定", null);
		builder.setItems(item, ListClick);
		_mUI.PlayBN();
		builder.show();
	}

	// ---------------------------------------------
	// 連到官網
	// ---------------------------------------------
	private void mToMyHome() {
		_mUI.ToMyHome();
	}

	// ---------------------------------------------
	// 遊戲列表
	// ---------------------------------------------
	private void mToMyApps() {
		_mUI.ToMyApps();
	}

	// ---------------------------------------------
	// 音量
	// ---------------------------------------------
	private void mWaveVolume() {
		// Eleven entries in steps of ten: index i sets the volume to i*10, so the first entry
		// gives 0 and the last gives 100.
		String item[] = { "靜音", "10%", "20%", "30%", "40%", "50%", "60%",
				"70%", "80%", "90%", "100%" };
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// _mSel still holds option-menu index 0 or 1 here, choosing SoundVolume for music
				// and WaveVolume for effects.
				if (_mSel == 0) // 音樂
					_mUI.SoundVolume(which * 10);
				else if (1 == _mSel) // 音效
					_mUI.WaveVolume(which * 10);
				_mUI.PlayBN();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		if (_mSel == 0)
			builder.setTitle("選項─音樂音量");
		else
			builder.setTitle("選項─音效音量");
		builder.setNegativeButton("確定", null);
		builder.setItems(item, ListClick);
		_mUI.PlayBN();
		builder.show();
	}

	// ---------------------------------------------
	// 詢問密碼
	// ---------------------------------------------
	private void mLoadKeyPass() {
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// LoginCheckPass is called before the activity is finished, and the message asks
				// the user to start the app again.
				_mTable.LoginCheckPass();
				_mUI.GetActivity().finish();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		builder.setTitle("選項─登入時詢問密碼");
		builder.setNegativeButton("確定", ListClick);
		builder.setMessage("下次登入時請輸入密碼\r\n"
				+ "按『確定』後即離開程式，\r\n" + "請重新啟動。");
		_mUI.PlayBN();
		builder.show();
	}
}
