// Replaces JOpenGLTextureBuffer of the author's library com.example.android.apis, which can't be
// had. Part of the renderer stand-in (see JOpenGLDevice): it holds no textures.
package com.example.android.apis;

public class JOpenGLTextureBuffer
{
	final JOpenGLDevice _mDevice;

	JOpenGLTextureBuffer(JOpenGLDevice inDevice)
	{
		_mDevice = inDevice;
	}

	public void RemoveAll()
	{
	}
}
