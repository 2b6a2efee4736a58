/*
 * Carries one OpenGL texture frame: texture id, its EGL context, dimensions and timestamp.
 */
package com.cysanix.cloudlive.customcapture.structs;

import android.opengl.EGLContext;

public class TextureFrame {
  public int textureId;

  public EGLContext eglContext;

  public int width;
  public int height;

  public long timestampMs;
}
