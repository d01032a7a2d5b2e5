/*
 * Checks that a password login through LoginModeImpl ends in the listener's error callback while
 * the stub server is stopped, and then starts the server again on the port that ApiUrl.HOSTNAME
 * names.
 */
package com.lordator.bp_road.mvp.mode;

import static org.junit.Assert.assertEquals;

import com.lordator.bp_road.TestServer;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.Doctor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Login through LoginModeImpl and the HTTP helper against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginModeImplTest {
    /**
     * Shared by every test in the class and taken from TestServer.get() before the first one runs.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** What a login ended in: the listener method called and its argument. */
    private static class Outcome implements LoginMode.LoginListener {
        /**
         * Callback names are kept in arrival order, and the test compares their toString, so a
         * single error reads "[error]".
         */
        final List<String> calls = new ArrayList<>();
        Doctor doctor;
        String message;

        public void onLoginSuccess(Doctor doctor) {
            calls.add("success");
            this.doctor = doctor;
        }

        public void onLoginError(String s) {
            calls.add("error");
            message = s;
        }

        /**
         * It records nothing, so the helper's wait ends only on a success, error or fail callback.
         */
        public void onLoginFinality() {
        }

        public void onLoginFail(String msg) {
            calls.add("fail");
            message = msg;
        }
    }

    private Outcome loginPwd(String user, String password) throws Exception {
        Outcome outcome = new Outcome();
        new LoginModeImpl().LoginPwd(user, password, "client-1", outcome);
        // The result comes back through the listener, so the helper polls until at least one
        // callback is recorded.
        TestServer.await(() -> !outcome.calls.isEmpty());
        return outcome;
    }

    @Test
    public void unreachableServerGivesTheNetworkError() throws Exception {
        server.stop();
        try {
            Outcome outcome = loginPwd("crc01", "crc123");
            assertEquals("[error]", outcome.calls.toString());
        } finally {
            // The restart is in finally so that later tests find the server up; the regex keeps
            // the digits between the last colon and the trailing slash, so a hostname ending in
            // ":8080/" gives port 8080.
            server.start(Integer.parseInt(ApiUrl.HOSTNAME.replaceAll(".*:(\\d+)/$", "$1")));
        }
    }
}
