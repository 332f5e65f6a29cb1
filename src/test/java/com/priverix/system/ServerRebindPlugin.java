package com.priverix.system;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each Robolectric test: Robolectric keeps the app's static fields from test to test, so
 * the process-wide ApiClient and OnlineManager would keep an earlier test's application, socket
 * and host. When the stub server runs, StubServer.resetApp drops them, and the test's new
 * application makes a new ApiClient pointed at the server.
 */
public class ServerRebindPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (System.getProperty("priverix.server") == null) {
            return;
        }
        try {
            Class.forName("com.priverix.stubserver.StubServer", true, Thread.currentThread().getContextClassLoader())
                    .getMethod("resetApp").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
