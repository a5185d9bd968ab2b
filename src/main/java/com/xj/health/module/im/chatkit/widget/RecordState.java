/*
 * Phases of a recording session, shared by button, dialog and model.
 */
package com.xj.health.module.im.chatkit.widget;

enum RecordState {
  RECORDING, CANCEL, SHORT
}
