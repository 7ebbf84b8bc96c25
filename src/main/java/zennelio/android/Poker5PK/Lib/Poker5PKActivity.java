/*
 * Hosts the game: it builds the RUI and RGameRun, hands the RUI's touch handling to the GL view,
 * and serves as both the engine's REngineListen and the view's renderer. After onCreate, the GL
 * thread drives play through the renderer callbacks.
 */
package zennelio.android.Poker5PK.Lib;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.android.apis.JMMStringArray;

import zennelio.android.Poker5PK.Engine.REngineListen;
import zennelio.android.Poker5PK.Engine.RGameRun;
import zennelio.android.Poker5PK.Engine.RUI;

/**
 * The launcher Activity: it hosts the game in its GLSurfaceView and runs one game frame a drawn
 * frame.
 */
public class Poker5PKActivity extends Activity implements REngineListen, GLSurfaceView.Renderer
{
	private GLSurfaceView _mView;
	private RUI _mUI;
	private RGameRun _mGame;

	@Override
	public void onCreate(Bundle inState)
	{
		super.onCreate(inState);
		setContentView(R.layout.main);
		// RUI comes first because its JMMUI becomes the view's touch listener and RGameRun takes
		// the RUI as well.
		_mUI = new RUI(this);
		_mView = findViewById(R.id.opengl_view);
		_mView.setRenderer(this);
		_mView.setOnTouchListener(_mUI.GetUI());
		_mGame = new RGameRun(this, _mUI);
		_mGame.RProc_Start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		_mView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		_mView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		_mGame.RProc_End();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int inKeyCode, KeyEvent inEvent)
	{
		if (inKeyCode == KeyEvent.KEYCODE_MENU)
		{
			_mGame.OnOption();
			// Returning true consumes the menu key, so the system does nothing more with it.
			return true;
		}
		return super.onKeyDown(inKeyCode, inEvent);
	}

	// ---------------------------
	// REngineListen
	// ---------------------------
	@Override
	public JMMStringArray LoadCSV(String inName)
	{
		try (InputStream in = getAssets().open(inName))
		{
			return new JMMStringArray(in);
		} catch (IOException e)
		{
			// A missing or unreadable asset becomes an unchecked IllegalStateException naming the
			// file; the stream is closed either way.
			throw new IllegalStateException("no " + inName, e);
		}
	}

	@Override
	public AssetManager FileListen()
	{
		return getAssets();
	}

	// ---------------------------
	// GLSurfaceView.Renderer
	// ---------------------------
	@Override
	public void onSurfaceCreated(GL10 inGL, EGLConfig inConfig)
	{
		// This runs whenever GLSurfaceView makes a new surface, including after its EGL context is
		// lost, so RProc_Reset can run more than once.
		_mGame.RProc_Reset();
	}

	@Override
	public void onSurfaceChanged(GL10 inGL, int inWidth, int inHeight)
	{
	}

	@Override
	public void onDrawFrame(GL10 inGL)
	{
		// Tick runs first, so RProc_Run sees this frame's elapsed time and touches.
		_mUI.Tick();
		_mGame.RProc_Run();
	}
}
