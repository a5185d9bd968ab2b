package com.xj.health.module.im.chatkit.widget;

/**
 * Receives a finished recording and its recorded time from the recorder.
 */
public interface OnAudioSend {
  void send(String path, long time);
}
