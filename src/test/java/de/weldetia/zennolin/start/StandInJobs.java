package de.weldetia.zennolin.start;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import de.zennolin.messenger.ui_helpers.AppInitHelper;
import de.zennolin.server.StandInServer;

/** A job test class's stand-in: started, seeded and trusted once for the class (SignedInPhone.startServer), then stopped. */
public abstract class StandInJobs {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInPhone.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The next test's app starts anew: its start is through only once it says so (SignedInPhone waits for it). */
    @After
    public void startNotThrough() {
        AppInitHelper.INSTANCE.setInitFinished(false);
        AppInitHelper.INSTANCE.setUiFinished(false);
    }
}
