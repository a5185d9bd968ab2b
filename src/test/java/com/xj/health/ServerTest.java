package com.xj.health;

import com.bumptech.glide.Glide;
import org.junit.After;
import standin.StandInServer;

/** A test run against its own stand-in server, which the app is pointed at. */
public abstract class ServerTest {
    protected final StandInServer server = AppRunner.startServer();

    /** Ends the image loads still running (Glide waits for them), then stops the server. */
    @After
    public void stopServer() {
        Glide.tearDown();
        server.stop();
    }
}
