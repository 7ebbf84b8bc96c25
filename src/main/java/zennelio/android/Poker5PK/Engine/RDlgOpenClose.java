/*
 * Drives a chain of modal AlertDialogs for operator tasks on an RPKTable: adding credit through
 * OpenCoin, clearing it through CloseScore, and editing payout settings. The constructor shows the
 * first menu at once. Each later step is opened from a click listener of the step before, so
 * control moves forward only through user clicks. When the table's IsPass is true, a password
 * dialog is inserted and its text is checked with CheckPass. A failed check shows an error dialog
 * whose button reopens the same password step. The fields hold the state these listeners share
 * across dialogs: the chosen amount, its menu index, the current password field and the settings
 * view.
 */
package zennelio.android.Poker5PK.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.android.apis.JMM;

import zennelio.android.Poker5PK.Lib.R;

class RDlgOpenClose {

	/**
	 * Parallel arrays from RConfig: the label shown at menu index i and the credit amount added
	 * for that same index, so both must keep the same length and order.
	 */
	final static String[] _mOpenScoreText = RConfig._mOpenScoreText;
	final static int[] _mOpenScoreBase = RConfig._mOpenScoreBase;
	/**
	 * Settings view inflated by mRunMenuOnManagerPassOK; its OK listener reads the spinners
	 * through this field after the dialog has been shown.
	 */
	private View _mView;
	/**
	 * Amount picked in the credit menu, kept until mRunMenuOnOpenStartPassOK passes it to OpenCoin
	 * and resets it to 0.
	 */
	private int _mOpenScore = 0;
	/**
	 * Credit menu index, kept so the password-error dialog can reopen the password step with the
	 * same amount label.
	 */
	private int _mSel = 0;
	/**
	 * EditText of the password dialog built most recently; each OK listener reads the typed text
	 * through this field, so it is overwritten every time a password dialog is created.
	 */
	private EditText _mDlgPass = null;
	private final RUI _mUI;
	private final RPKTable _mTable;

	// ---------------------------------------------
	public RDlgOpenClose(RUI inUI, RPKTable inTable) {
		_mUI = inUI;
		_mTable = inTable;
		// Item order matters: index 0 starts adding credit, 1 starts clearing credit and 2 opens
		// the settings, matching the branches of the listener below.
		String selstr[] = { "開分", "洗分", "後台" };
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0)
					mRunMenuOnOpenStart();
				else if (1 == which)
					mRunMenuOnCloseStart();
				else if (2 == which)
					mRunMenuOnManager();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("請選擇");
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setItems(selstr, ListClick);
		builder.show();
		_mUI.PlayError();
	}

	// ---------------------------------------------
	// mRunMenuOnOpenStart
	// ---------------------------------------------
	private void mRunMenuOnOpenStart() {
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				_mSel = which;
				// Picking the third item, for example, stores _mOpenScoreBase[2] as the amount;
				// the password step is skipped when IsPass is false.
				_mOpenScore = _mOpenScoreBase[which];
				if (_mTable.IsPass())
					mRunMenuOnOpenStartPass(which);
				else
					mRunMenuOnOpenStartPassOK();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開分─1.請選擇分數");
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setItems(_mOpenScoreText, ListClick);
		builder.show();
		_mUI.PlayBN();
	}

	private void mRunMenuOnOpenStartPass(final int inSel) {

		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The typed text is read when OK is clicked, not when the dialog is built; a wrong
				// entry leads to an error dialog that loops back here.
				if (_mTable.CheckPass(_mDlgPass.getText().toString())) {
					mRunMenuOnOpenStartPassOK();
				}
				else
					mRunMenuOnOpenStartPassErr();
			}
		};
		Activity ac = _mUI.GetActivity();
		View beginView;
		beginView = LayoutInflater.from(ac).inflate(R.layout.rdlg_pass, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─2.確定分數");
		builder.setView(beginView);
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", ok);
		// The rdlg_pass layout is reused by all three password dialogs: openscore_00 holds the
		// prompt and openscore_01 the input field.
		final TextView tv = beginView.findViewById(R.id.openscore_00);
		tv.setText("你將要開：" + _mOpenScoreText[inSel] + "\r\n\r\n" + "點數收取無誤後請輸入開分員密碼\r\n");
		tv.setTextSize(20);
		final EditText ev = beginView.findViewById(R.id.openscore_01);
		_mDlgPass = ev;
		ev.setHint("密碼");
		ev.setText("");
		builder.show();
		_mUI.PlayError();
	}

	// ---------------------------------------------
	private void mRunMenuOnOpenStartPassErr() {
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Retries with the stored index, so the same amount label is shown again and
				// _mOpenScore still holds the earlier choice.
				mRunMenuOnOpenStartPass(_mSel);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)", ok);
		builder.show();
	}

	// ---------------------------------------------
	private void mRunMenuOnOpenStartPassOK() {
		// The amount is copied before the reset so the summary message can still report it.
		int score = _mOpenScore;
		_mTable.OpenCoin(_mOpenScore);
		_mOpenScore = 0;

		// 顯示消息
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─3.開分完成");
		builder.setNegativeButton("確定(OK)", null);
		// GetUserId and GetOpenCoinTime are read after OpenCoin has run.
		builder.setMessage(String.format("開了 %d 分完成\r\n開分員：%s\r\n時間：%s", score,
				_mTable.GetUserId(), _mTable.GetOpenCoinTime()));

		builder.show();
		_mUI.PlayError();
		_mUI.ShowInterstitialAdMobView();
	}

	// ---------------------------------------------
	private void mRunMenuOnCloseStart() {
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("洗分─1.確定分數");
		int num = _mTable.GetCoin();
		// With no credit there is nothing to clear, so only an acknowledgement button is offered
		// and no listener is attached.
		if (num == 0) {
			builder.setMessage("目前沒有分數");
			builder.setNegativeButton("確定(OK)", null);
		} else {
			DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Same gating as when adding credit: the password step appears only when
					// IsPass is true.
					if (_mTable.IsPass())
						mRunMenuOnClosePass();
					else
						mRunMenuOnClosePassOK();
				}
			};
			builder.setPositiveButton("確定(OK)", ok);
			builder.setNegativeButton("取消(Cancel)", null);
			builder.setMessage(String.format("你將要洗 %d分 ", _mTable.GetCoin()));
		}

		builder.show();
		_mUI.PlayBN();
	}

	// ---------------------------------------------
	private void mRunMenuOnClosePass() {
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (_mTable.CheckPass(_mDlgPass.getText().toString()))
					mRunMenuOnClosePassOK();
				else
					mRunMenuOnClosePassErr();
			}
		};
		Activity ac = _mUI.GetActivity();
		View beginView;
		beginView = LayoutInflater.from(ac).inflate(R.layout.rdlg_pass, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("洗分─2.確定點數");
		builder.setView(beginView);
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", ok);
		final TextView tv = beginView.findViewById(R.id.openscore_00);
		// The amount is read from the table when the dialog is built; a retry after a wrong
		// password rebuilds the dialog and reads it again.
		tv.setText("你將要洗：" + _mTable.GetCoin() + "\r\n\r\n" + "請輸入開分員密碼後給付客戶點數\r\n");
		tv.setTextSize(20);
		final EditText ev = beginView.findViewById(R.id.openscore_01);
		_mDlgPass = ev;
		ev.setHint("密碼");
		ev.setText("");
		builder.show();
		_mUI.PlayBN();
	}

	private void mRunMenuOnClosePassErr() {
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mRunMenuOnClosePass();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)", ok);
		builder.show();
		_mUI.PlayError();
	}

	private void mRunMenuOnClosePassOK() {
		// 記錄清空要顯示消息
		int coin = _mTable.GetCoin();
		_mTable.CloseScore();
		_mOpenScore = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─3.洗分完成");
		builder.setNegativeButton("確定(OK)", null);
		builder.setMessage(String.format("洗了%d分完成", coin));
		builder.show();
		_mUI.PlayBN();
		_mUI.ShowInterstitialAdMobView();
	}

	// ---------------------------------------------
	// 後台
	// ---------------------------------------------
	private void mRunMenuOnManager() {
		// Without a password requirement the settings dialog opens directly; otherwise it is
		// reached only after CheckPass succeeds.
		if (!_mTable.IsPass()) {
			mRunMenuOnManagerPassOK();
		} else {
			DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (_mTable.CheckPass(_mDlgPass.getText().toString())) {
						mRunMenuOnManagerPassOK();
					}
					else
						mRunMenuOnManagerPassErr();
				}
			};
			Activity ac = _mUI.GetActivity();
			View beginView;
			beginView = LayoutInflater.from(ac).inflate(R.layout.rdlg_pass, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
			builder.setTitle("後台─1.請輸入密碼");
			builder.setView(beginView);
			builder.setNegativeButton("取消(Cancel)", null);
			builder.setPositiveButton("確定(OK)", ok);
			final TextView tv = beginView.findViewById(R.id.openscore_00);
			tv.setText("請輸入密碼\r\n");
			tv.setTextSize(20);
			final EditText ev = beginView.findViewById(R.id.openscore_01);
			_mDlgPass = ev;
			ev.setHint("密碼");
			ev.setText("");
			builder.show();
			_mUI.PlayBN();
		}
	}

	private void mRunMenuOnManagerPassErr() {
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Reopens the whole settings entry, which checks IsPass again before asking for
				// the password.
				mRunMenuOnManager();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)", ok);
		builder.show();
		_mUI.PlayError();
	}

	private void mRunMenuOnManagerPassOK() {
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Spinner sp;
				sp = _mView.findViewById(R.id.spinner_05);
				// Each spinner position is an index. The win sub mode is stored as the position
				// itself, while the other two positions look up values in RConfig._mWaterBase and
				// RConfig._mNoteMax, so the spinner contents must follow those arrays' order.
				_mTable.SetWinSubMode(sp.getSelectedItemPosition());
				sp = _mView.findViewById(R.id.spinner_06);
				_mTable.SetWaterBase(RConfig._mWaterBase[sp.getSelectedItemPosition()]);
				sp = _mView.findViewById(R.id.spinner_02);
				_mTable.SetNoteMax(RConfig._mNoteMax[sp.getSelectedItemPosition()]);
				// SaveWin is called only after all three values have been set.
				_mTable.SaveWin();
				_mUI.PlayBN();
				JMM.MessageBox(_mUI.GetActivity(), "更新完成", null);
				_mUI.ShowInterstitialAdMobView();
			}
		};
		Activity ac = _mUI.GetActivity();
		View beginView;
		beginView = LayoutInflater.from(ac).inflate(R.layout.rdlg_manager, null);
		_mView = beginView;

		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("後台─2.設定");
		builder.setView(beginView);
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", ok);

		Spinner sp;
		ArrayAdapter<String> ad;

		// 派彩模式
		sp = beginView.findViewById(R.id.spinner_05);
		ad = new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		String[] data = RConfig._mWinModeName;
		int n = data.length;
		int i;
		for (i = 0; i < n; i++) {
			ad.add(data[i]);
		}
		// The current mode value is used directly as the selected position, mirroring how the OK
		// listener stores it.
		int s = _mTable.GetWinSubMode();
		sp.setAdapter(ad);
		sp.setSelection(s);

		// 退水
		sp = beginView.findViewById(R.id.spinner_06);
		ad = new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s = 0;
		int[] data2 = RConfig._mWaterBase;
		n = data2.length;
		for (i = 0; i < n; i++) {
			// Values are shown divided by 100 with two decimals, so 150 appears as 1.50. The
			// selection falls on the entry equal to GetWaterBase, or stays at index 0 if none
			// matches.
			ad.add(String.format("%.2f", data2[i] / 100.0f));
			if (_mTable.GetWaterBase() == data2[i])
				s = i;
		}
		sp.setAdapter(ad);
		sp.setSelection(s);

		// 進分上限
		sp = beginView.findViewById(R.id.spinner_02);
		ad = new ArrayAdapter<String>(ac, android.R.layout.simple_spinner_item);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s = 0;
		for (i = 0, n = RConfig._mNoteMax.length; i < n; i++) {
			// Same matching as above: the entry equal to GetNoteMax becomes the selection,
			// otherwise the first entry is selected.
			ad.add(String.format("%d分", RConfig._mNoteMax[i]));
			if (RConfig._mNoteMax[i] == _mTable.GetNoteMax())
				s = i;
		}
		sp.setAdapter(ad);
		sp.setSelection(s);

		builder.show();
		_mUI.PlayBN();
	}

}
