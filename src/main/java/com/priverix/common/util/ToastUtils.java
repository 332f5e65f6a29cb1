package com.priverix.common.util;

public final class ToastUtils {

    /**
     * Shows the message as the app's toast; any thread may call this (see UiHelper.showToast).
     */
    public static void showToast(String message) {
        UiHelper.showToast(message);
    }
}
