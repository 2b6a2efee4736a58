package com.cysanix.cloudlive.customcapture.pipeline;

/**
 * Pool of reusable frame buffers; callers return each dequeued buffer through enqueueOutputBuffer.
 */
public interface Provider<T> {
  /**
   * Get a new frame buffer. Return null if no frame buffer can provide.
   */
  T dequeueOutputBuffer();

  /**
   * Return a frame buffer to the {@link Provider}.
   */
  void enqueueOutputBuffer(T input);
}
