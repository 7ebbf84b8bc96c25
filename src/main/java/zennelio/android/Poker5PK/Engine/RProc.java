/*
 * Base for game steps, holding the listener, the UI and the UI's GL device; its four hooks do
 * nothing unless a subclass overrides them.
 */
package zennelio.android.Poker5PK.Engine;

import com.example.android.apis.JOpenGLDevice;

public class RProc {
	protected final JOpenGLDevice _mD3D; 
	protected final REngineListen _mListen;
	protected final RUI 		  _mUI;
	
	protected RProc(REngineListen inListen, RUI inUI){
		_mListen = inListen;
		_mUI  = inUI;
		_mD3D = _mUI.GetD3D();
	}
	public void RProc_Start(){		
	}
	public void RProc_Run(){		
	}
	public void RProc_End(){		
	}
	public void RProc_Reset(){		
	}
}
