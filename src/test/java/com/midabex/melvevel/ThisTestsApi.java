package com.midabex.melvevel;

import apiserver.ApiStandInServer;
import java.io.IOException;
import org.junit.rules.ExternalResource;

/** Test helper: a stand-in API server of the test's own, which the app's api.base.url names while the test runs. */
final class ThisTestsApi extends ExternalResource {
    final ApiStandInServer server;
    private String before;

    ThisTestsApi() {
        try {
            server = new ApiStandInServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void before() {
        before = System.getProperty("api.base.url");
        System.setProperty("api.base.url", server.start());
    }

    @Override
    protected void after() {
        server.stop();
        if (before == null) {
            System.clearProperty("api.base.url");
        } else {
            System.setProperty("api.base.url", before);
        }
    }
}
