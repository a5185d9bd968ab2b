package com.xj.health.module.im.chatkit.widget;

/**
 * Receives a finished recording. size carries the recorded time from the recorder, not a byte
 * count.
 */
public interface OnAudioSend {
  void send(String path, long size);
}
