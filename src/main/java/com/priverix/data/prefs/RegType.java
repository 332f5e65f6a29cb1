/*
 * Registration kinds mapped to the ints 0, 1 and 2 in declaration order, which is the form
 * AppConfigPrefs stores through getValue.
 */
package com.priverix.data.prefs;

public enum RegType {
  New(0),
  Facebook(1),
  Login(2);

  public int value;

  private RegType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
