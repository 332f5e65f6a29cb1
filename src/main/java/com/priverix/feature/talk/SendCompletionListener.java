/*
 * Called by the message callbacks when a send response arrives, before its status is checked.
 */
package com.priverix.feature.talk;

/**
 * 送信完了時のインターフェース.
 */
public interface SendCompletionListener {
  void onSent();
}
