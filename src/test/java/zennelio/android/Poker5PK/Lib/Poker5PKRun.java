/*
 * Gives tests one handle on a running app. The constructor starts the manifest's launcher
 * Activity, reaches the JOpenGLDevice through the Activity's private RUI, loads the layout CSV and
 * creates the surface. Frames, Tap, Click and Item then move the game and its dialogs on, and
 * Frame, Number, Text and Card read back what the last frame drew.
 */
package zennelio.android.Poker5PK.Lib;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.example.android.apis.JOpenGLDevice;

import zennelio.android.Poker5PK.Engine.RUI;

/**
 * Runs the app as a user does: the launcher Activity through the manifest's MAIN intent, the GL
 * thread's part done here (surface, frames with the clock moving), taps at the CSV's places and
 * dialog buttons.
 */
public class Poker5PKRun
{
	public final ActivityController<? extends Activity> _mController;
	public final Poker5PKActivity _mActivity;
	private final GLSurfaceView _mView;
	private final JOpenGLDevice _mD3D;
	private final String _mCSV;

	public Poker5PKRun() throws Exception
	{
		Context c = RuntimeEnvironment.getApplication();
		// Resolving the launch intent runs whatever Activity the manifest names as launcher, and
		// the cast below throws if that is not Poker5PKActivity.
		Intent main = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
		Class<? extends Activity> cls = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
		_mController = Robolectric.buildActivity(cls, main).setup();
		_mActivity = (Poker5PKActivity) _mController.get();
		_mView = (GLSurfaceView) _mActivity.findViewById(R.id.opengl_view);
		// _mUI is private, so reflection reaches the device whose LastFrame records what was
		// drawn.
		Field ui = Poker5PKActivity.class.getDeclaredField("_mUI");
		ui.setAccessible(true);
		_mD3D = ((RUI) ui.get(_mActivity)).GetD3D();
		try (InputStream in = _mActivity.getAssets().open("point/MJGame.csv"); Scanner s = new Scanner(in, "UTF-8"))
		{
			// The \\A delimiter reads the whole file as one token; the leading newline lets Place
			// match the first entry, and only whole names, because each search starts at a line
			// break.
			_mCSV = "\n" + s.useDelimiter("\\A").next();
		}
		// The surface must exist before any frame, because onSurfaceCreated is where the game is
		// reset.
		_mActivity.onSurfaceCreated(null, null);
		_mActivity.onSurfaceChanged(null, 480, 800);
	}

	/** inCount frames, 50 ms apart. */
	public void Frames(int inCount)
	{
		for (int i = 0; i < inCount; i++)
		{
			// Idling the main looper for 50 ms also moves SystemClock on, so RUI.Tick measures 50
			// ms a frame; the final idle runs whatever the frames posted, such as dialogs.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			_mActivity.onDrawFrame(null);
		}
		ShadowLooper.idleMainLooper();
	}

	/** From the start to betting: loading, the title, a tap, the table coming in. */
	public void ToBetting()
	{
		Frames(30);
		Tap(240, 400);
		Frames(30);
	}

	/** A tap inside the CSV entry's place, then frames. */
	public void Tap(String inName)
	{
		int[] p = Place(inName);
		Tap(p[0] + 5, p[1] + 5);
	}

	/** A tap at x, y of the 480x800 layout, then frames. */
	public void Tap(int inX, int inY)
	{
		// For example, in a view 960 pixels wide, layout x 240 becomes 480 pixels.
		float x = inX * _mView.getWidth() / 480.0f;
		float y = inY * _mView.getHeight() / 800.0f;
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point and time make a tap, and the 20 frames let the game take
		// it.
		_mView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		_mView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		Frames(20);
	}

	/** X, Y, R of the CSV entry. */
	public int[] Place(String inName)
	{
		int i = _mCSV.indexOf("\n" + inName + ",");
		// Columns 2, 3 and 4 of the matching row are x, y and R.
		String[] row = _mCSV.substring(i + 1, _mCSV.indexOf('\n', i + 1)).split(",");
		return new int[] { Integer.parseInt(row[2]), Integer.parseInt(row[3]), Integer.parseInt(row[4]) };
	}

	public String Frame()
	{
		return _mD3D.LastFrame();
	}

	/** The number drawn at the CSV entry's place: BN_11 the coins, BN_12 the bet. */
	public int Number(String inName)
	{
		int[] p = Place(inName);
		// The space after the coordinates keeps 130,29 from matching an entry at 130,290.
		return Integer.parseInt(Text("MATH_IMAGE " + p[0] + "," + p[1] + " "));
	}

	/** The text of the first frame line that starts with inHead, between its quotes. */
	public String Text(String inHead)
	{
		String f = Frame();
		int i = f.indexOf(inHead);
		// Tests use this null to see that something is not drawn.
		if (i < 0)
			return null;
		i = f.indexOf('"', i) + 1;
		return f.substring(i, f.indexOf('"', i));
	}

	/** The id of the card drawn at x, y, or 0. */
	public int Card(int inX, int inY)
	{
		// The newline after the coordinates makes x and y exact; 0 is never a card id in
		// RRulesTest's numbering.
		Matcher m = Pattern.compile("CARD_IMAGE\\[(\\d+)\\] " + inX + "," + inY + "\n").matcher(Frame());
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	/** Logs in: with a password typed, or with "no password" ticked (and "don't ask" when inNoAsk). */
	public void Login(String inPass, boolean inNoAsk)
	{
		Dialog login = null;
		// The last showing dialog with a login_pass field is used, whichever dialog was opened
		// most recently.
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			if (d.isShowing() && d.findViewById(R.id.login_pass) != null)
				login = d;
		}
		if (inPass == null)
		{
			((CheckBox) login.findViewById(R.id.login_bn_pass)).setChecked(true);
			((CheckBox) login.findViewById(R.id.login_bn_nopass)).setChecked(inNoAsk);
		} else
			((EditText) login.findViewById(R.id.login_pass)).setText(inPass);
		((AlertDialog) login).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	public void Type(int inId, String inText)
	{
		((EditText) Dialog().findViewById(inId)).setText(inText);
	}

	/** While betting: the operator menu's add credit, with the password when one is asked. */
	public void AddCredit(int inItem, String inPass)
	{
		Tap("BN_10");
		Item(0);
		Item(inItem);
		if (inPass != null)
		{
			Type(R.id.openscore_01, inPass);
			Click(AlertDialog.BUTTON_POSITIVE);
		}
		// Negative closes the final message, and the two frames redraw the coins.
		Click(AlertDialog.BUTTON_NEGATIVE);
		Frames(2);
	}

	public AlertDialog Dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public String DialogTitle()
	{
		return shadowOf(Dialog()).getTitle().toString();
	}

	public void Click(int inWhich)
	{
		Dialog().getButton(inWhich).performClick();
		// Idling runs the click's follow-up, so the next dialog is already the latest when the
		// call returns.
		ShadowLooper.idleMainLooper();
	}

	public void Item(int inIndex)
	{
		shadowOf(Dialog()).clickOnItem(inIndex);
		ShadowLooper.idleMainLooper();
	}

	/** What a user sees: the open dialog and the last frame. */
	public String Screen()
	{
		// For looking into a test: the dialog's title, message and visible buttons, then the raw
		// frame.
		StringBuilder res = new StringBuilder();
		AlertDialog d = Dialog();
		if (d != null && d.isShowing())
		{
			res.append("[dialog] ").append(shadowOf(d).getTitle()).append('\n');
			if (shadowOf(d).getMessage() != null)
				res.append(shadowOf(d).getMessage()).append('\n');
			for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
			{
				Button bn = d.getButton(b);
				if (bn != null && bn.getVisibility() == View.VISIBLE)
					res.append("[").append(bn.getText()).append("] ");
			}
			res.append('\n');
		}
		res.append("[frame]\n").append(Frame());
		return res.toString();
	}
}
