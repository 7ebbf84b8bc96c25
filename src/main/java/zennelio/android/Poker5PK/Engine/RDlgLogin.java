/*
 * Shows the login dialog on the activity from _mUI and handles setting, checking and removing the
 * password held by the RPKTable. mStart inflates a fresh view, mInitDialog shows either the
 * first-use controls or the remove-password button depending on IsPass, and OK routes to mLogin.
 * The error dialogs call mStart again to rebuild the login, Quit finishes the activity, and the
 * remove-password confirmations call mInitDialog to refresh the current view.
 */
package zennelio.android.Poker5PK.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import zennelio.android.Poker5PK.Lib.R;

class RDlgLogin
{
	// ---------------------------
	// member
	// ---------------------------
	private final RUI _mUI;
	private final RPKTable _mTable;
	private View _mView = null;

	// ---------------------------
	// public
	// ---------------------------
	public RDlgLogin(RUI inUI, RPKTable inTable)
	{
		_mUI = inUI;
		_mTable = inTable;
		// The dialog appears as soon as the object is built.
		mStart();
	}

	// ---------------------------
	// private 
	// ---------------------------
	private void mStart()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mLogin();
			}
		};
		DialogInterface.OnClickListener no = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Quit closes the whole activity, not just the dialog.
				_mUI.GetActivity().finish();
			}
		};
		Activity ac = _mUI.GetActivity();
		View beginView = LayoutInflater.from(ac).inflate(R.layout.rdlg_login,
				null);
		// Kept so mInitDialog and mLogin read widgets from the most recently inflated login view.
		_mView = beginView;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		builder.setTitle("登入─1.請輸入密碼");
		builder.setView(beginView);
		builder.setNegativeButton("離開(Quit)", no);
		builder.setPositiveButton("確定(OK)", ok);
		// Visibility is set on the view before show, so the dialog opens in the right layout.
		mInitDialog();
		builder.show();
		// Each dialog pairs with a sound: PlayError for prompts and errors, PlayBN after a
		// success.
		_mUI.PlayError();
	}

	private void mInitDialog()
	{
		// Without a password the intro text and both checkboxes show and the remove button hides;
		// with one, only the remove button shows and it opens the removal confirmation.
		if (!_mTable.IsPass())
		{
			TextView tv = _mView.findViewById(R.id.login_01);
			tv.setVisibility(View.VISIBLE);
			CheckBox cb = _mView.findViewById(R.id.login_bn_pass);
			cb.setVisibility(View.VISIBLE);
			cb = _mView.findViewById(R.id.login_bn_nopass);
			cb.setVisibility(View.VISIBLE);
			Button bn = _mView.findViewById(R.id.login_bn_removepass);
			bn.setVisibility(View.GONE);
		} else
		{
			TextView tv = _mView.findViewById(R.id.login_01);
			tv.setVisibility(View.GONE);
			CheckBox cb = _mView.findViewById(R.id.login_bn_pass);
			cb.setVisibility(View.GONE);
			cb = _mView.findViewById(R.id.login_bn_nopass);
			cb.setVisibility(View.GONE);
			Button bn = _mView.findViewById(R.id.login_bn_removepass);
			bn.setVisibility(View.VISIBLE);
			bn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mRemovePass();
				}
			});
		}
		Button bn = _mView.findViewById(R.id.login_bn_myhome);
		bn.setVisibility(View.VISIBLE);
		bn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_mUI.ToMyHome();
			}
		});
	}

	private void mLogin()
	{
		CheckBox cb = _mView.findViewById(R.id.login_bn_pass);
		EditText ev = _mView.findViewById(R.id.login_pass);
		// When login_bn_pass is checked the typed text is ignored; NoCheckPass runs only if
		// login_bn_nopass is also checked, and no further dialog follows either way.
		if (cb.isChecked())
		{
			cb = _mView.findViewById(R.id.login_bn_nopass);
			if (cb.isChecked())
			{
				_mTable.NoCheckPass();
			}
		} else
		{
			// An existing password must match; otherwise the first non-empty entry becomes the
			// password and an empty entry shows the missing-password error.
			if (_mTable.IsPass())
			{
				if (_mTable.CheckPass(ev.getText().toString()))
				{
					mLoginOK();
				} else
				{
					mLoginError();
				}
			} else
			{
				String str = ev.getText().toString();
				if (str.length() == 0)
				{
					// !!密碼錯誤!!
					mLoginPassErr();
				} else
				{
					_mTable.SetPass(ev.getText().toString());
					mLoginOK();
				}
			}
		}
	}

	private void mLoginPassErr()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mStart();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		builder.setTitle("密碼錯誤");
		builder.setMessage("你未輸入密碼 ");
		builder.setPositiveButton("確定(OK)", ok);
		builder.show();
		_mUI.PlayError();
	}

	private void mLoginOK()
	{
		int id = _mTable.GetUserId();
		// The same id fills both %04d slots, so id 42 shows as 0042 twice.
		String msg = String.format("歡迎您的使用\r\n"
					+ "你的開分員代碼為『%04d』，如果畫面上的開分員代碼非 %04d ，"
					+ "表示有人串改您的資料在洗分時請特別留意\r\n" + "＊開分員代碼每次重新登入時會變動。",
				id, id);
				AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		builder.setTitle("登入─2.登入完成");
		builder.setMessage(msg);
		// A null listener lets OK just close the dialog.
		builder.setPositiveButton("確定(OK)", null);
		builder.show();
		_mUI.PlayBN();
	}

	private void mLoginError()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mStart();
			}
		};
		DialogInterface.OnClickListener no = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				_mUI.GetActivity().finish();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		builder.setTitle("密碼錯誤");
		builder.setNegativeButton("離開(Quit)", no);
		builder.setPositiveButton("重新輸入(ReEnter)", ok);
		builder.show();
		_mUI.PlayError();
	}

	private void mRemovePass()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				mRemovePassOk();
			}
		};
		DialogInterface.OnClickListener no = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancel re-applies mInitDialog to the login view that is still open.
				mInitDialog();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		builder.setTitle("移除密碼");
		// The message includes GetCoin, so the amount is visible before confirming.
		builder.setMessage(String.format("您確定要移除密碼嗎？\r\n"
				+ "未洗分數：%d\r\n" + "移除密碼會清除機台底錢哦！", _mTable.GetCoin()));
		builder.setNegativeButton("取消(Cancel)", no);
		builder.setPositiveButton("確定(OK)", ok);
		builder.show();
		_mUI.PlayError();
	}

	private void mRemovePassOk()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Re-runs mInitDialog so the open login view follows whatever IsPass now reports.
				mInitDialog();
			}
		};
		_mTable.SetPass("");
		AlertDialog.Builder builder = new AlertDialog.Builder(
				_mUI.GetActivity());
		builder.setTitle("移除密碼完成");
		builder.setPositiveButton("確定(OK)", ok);
		builder.show();
		_mUI.PlayBN();
	}
}
