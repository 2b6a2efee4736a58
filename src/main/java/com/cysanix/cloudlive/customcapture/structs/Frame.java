package com.cysanix.cloudlive.customcapture.structs;

import java.nio.ByteBuffer;

/**
 * Holds one encoded output buffer; the fields carry the values for the encoder's output callback.
 */
public class Frame {
  /** output buffer index to use on encoder callback onOutputBufferAvailable */
  public int bufferIndex;

  /** value of presentationTimeUs to use on encoder callback onOutputBufferAvailable */
  public long presentationTimeUs;

  /** size value to use on encoder callback onOutputBufferAvailable, flags value is the same */
  public int size, flags;

  /** the buffer to fill */
  public ByteBuffer buffer;

  /** offset value to use  */
  public int offset;
}
