package com.lordator.bp_road;

import org.junit.After;

/** A class of several tests against the stub server: the replies still on their way land in the test that sent them, not in the next one. */
public abstract class ServerTest {

    @After
    public void landReplies() throws Exception {
        TestServer.settle();
    }
}
