/*
 * Immutable pair of integer bounds, passed to SoundManager.setupSession as the port range; min is
 * not checked against max.
 */
package com.dalromex.sound.params;

/**
 * @brief 整数の範囲.
 */
public final class IntRange {
  private final int min;
  private final int max;

  public IntRange(int min, int max) {
    this.min = min;
    this.max = max;
  }

  public int getMin() {
    return this.min;
  }

  public int getMax() {
    return this.max;
  }
}
