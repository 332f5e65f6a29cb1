/*
 * A map with instruction_type "instruction_multi_talk", bound to the TalkActivity that creates it.
 */
package com.priverix.feature.talk;

import java.util.HashMap;

class MultiTalkInstruction extends HashMap {

  /**
   * {@link TalkActivity}
   */
  final TalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link TalkActivity}
   */
  MultiTalkInstruction(TalkActivity activity) {
    this.activity = activity;
    this.put("instruction_type", "instruction_multi_talk");
  }
}
