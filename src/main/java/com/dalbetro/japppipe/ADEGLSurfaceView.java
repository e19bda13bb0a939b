package com.dalbetro.japppipe;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 2 surface the engine draws on. The engine's drawing is not in this code, so the
 * renderer clears each frame.
 */
public class ADEGLSurfaceView extends GLSurfaceView {

    public ADEGLSurfaceView(Activity activity, boolean modal) {
        super(activity);
        // GLSurfaceView needs this before setRenderer, or setRenderer throws.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                // Keeps the viewport on the full surface after every size change, such as a
                // rotation.
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
    }
}
