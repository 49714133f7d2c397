package com.fenmelin.skyalbum;

import org.junit.After;
import org.junit.BeforeClass;

import java.io.IOException;

/** Base of the tests that talk to the stand-in server: starts it once and ends the stored session after each test. */
public abstract class ServerTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    @After
    public void logOut() {
        TestServer.logOut();
    }
}
