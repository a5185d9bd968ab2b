package com.xj.health;

import org.junit.After;
import standin.StandInServer;

/** A test run against its own stand-in server, which the app is pointed at. */
public abstract class ServerTest {
    protected final StandInServer server = AppRunner.startServer();

    @After
    public void stopServer() {
        server.stop();
    }
}
