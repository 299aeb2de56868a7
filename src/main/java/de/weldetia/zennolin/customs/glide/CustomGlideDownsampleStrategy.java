/*
 * Scales images to the requested width, but lowers the scale when the scaled height would exceed
 * the device's OpenGL maximum texture size. That limit is read once from a short-lived EGL pbuffer
 * context and kept in a static field for later calls. getScaleFactor uses it on every decode, and
 * sample-size rounding always favours quality.
 */
package de.weldetia.zennolin.customs.glide;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class CustomGlideDownsampleStrategy extends DownsampleStrategy {
    /**
     * Shared instance; the private constructor means callers use this one.
     */
    public static final DownsampleStrategy instance = new CustomGlideDownsampleStrategy();
    /**
     * -1 marks "not yet queried"; after the first query it holds a value of at least 2048.
     */
    private static int maxTextureSize = -1;

    private CustomGlideDownsampleStrategy() {

    }

    public static int getMaxTextureSize() {
        if (maxTextureSize != -1) {
            return maxTextureSize;
        }

        EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] configAttr = {
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] eglConfigs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(eglDisplay, configAttr, 0, eglConfigs, 0, eglConfigs.length, numConfigs, 0);
        EGLConfig eglConfig = eglConfigs[0];
        int[] surfAttr = {
                EGL14.EGL_WIDTH, 64,
                EGL14.EGL_HEIGHT, 64,
                EGL14.EGL_NONE
        };
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfAttr, 0);
        int[] ctxAttrib = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        EGLContext eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, ctxAttrib, 0);
        // glGetIntegerv only answers with a current GL context, so the pbuffer context is bound
        // before the query and released right after.
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // Unbinds the context before the surface and context are destroyed.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglTerminate(eglDisplay);
        // A reported size below 2048 is raised to 2048, so 1024 becomes 2048 and 8192 stays 8192.
        maxTextureSize = Math.max(maxSize[0], 2048);
        return maxTextureSize;
    }

    @Override
    public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int destWidth, int destHeight) {
        return SampleSizeRounding.QUALITY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int destWidth, int destHeight) {
        // destHeight is not used: the scale follows the width. With a 1000x20000 source, width 500
        // and limit 4096, the ratio is 0.5 and the height is 10000; that exceeds 4096, so the
        // ratio becomes 4096/20000 = 0.2048.
        float ratio = (float) destWidth / sourceWidth;
        int maxSize = getMaxTextureSize();
        if ((int) (sourceHeight * ratio) > maxSize) {
            ratio = maxSize / (float) sourceHeight;
        }
        return ratio;
    }
}
