/*
 * Holds two lookup tables that turn the ordinals of RedialMode and AlertLevel into case numbers
 * starting at 1, for code that switches on those enums.
 */
package com.priverix.feature.voice_talk;

import com.raldeza.engine.AlertLevel;

class StateSwitchMap {

    static final int[] $SwitchMap$com$co_mm$feature$voice_talk$RetryMode = new int[RedialMode.values().length];
    static final int[] $SwitchMap$com$voip$sound$engine$AlertLevel;

    static {
        // Each entry is set in its own try block. A constant missing from the enum at runtime
        // throws NoSuchFieldError, which is ignored, so that slot stays 0 while the other slots
        // still fill.
        try {
            StateSwitchMap.$SwitchMap$com$co_mm$feature$voice_talk$RetryMode[RedialMode.PLAIN
                    .ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            StateSwitchMap.$SwitchMap$com$co_mm$feature$voice_talk$RetryMode[RedialMode.RETRY
                    .ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        $SwitchMap$com$voip$sound$engine$AlertLevel = new int[AlertLevel.values().length];
        try {
            StateSwitchMap.$SwitchMap$com$voip$sound$engine$AlertLevel[AlertLevel.ATTENTION
                    .ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            StateSwitchMap.$SwitchMap$com$voip$sound$engine$AlertLevel[AlertLevel.CAUTION
                    .ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            StateSwitchMap.$SwitchMap$com$voip$sound$engine$AlertLevel[AlertLevel.RECOVERY
                    .ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
