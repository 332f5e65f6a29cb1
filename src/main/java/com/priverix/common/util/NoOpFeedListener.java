package com.priverix.common.util;

import android.os.Bundle;

/**
 * Every feed callback is ignored, so results and errors are never seen.
 */
final class NoOpFeedListener implements com.a.a.g {
    @Override
    public void a(Bundle values) {
        // There is nothing to do here
    }

    @Override
    public void a(com.a.a.h error) {
        // There is nothing to do here
    }

    @Override
    public void a(com.a.a.d error) {
        // There is nothing to do here
    }

    @Override
    public void a() {
        // There is nothing to do here
    }
};
