/*
 * Sends requests to the test server through the Retrofit contracts and observes them through
 * MyCallBack2. A successful HTTPS login stores the uid and token in JPrefreUtil. UInfo then reads
 * them to sign later calls, so they must be stored before UInfo is asked. A wrong password yields
 * the server's failure code. With no stored session the call goes out unsigned, and its failure
 * makes the callback start LoginActivity.
 */
package com.fenmelin.skyalbum.http;

import android.app.Activity;

import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest extends ServerTest {

    /**
     * A real built Activity hosts the callbacks, so any activity they start is recorded by its
     * shadow.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the call through MyCallBack2 and waits on the main looper for its answer; "ok" or the failue code. */
    private String await(Call<ResponseBody> call, final AtomicReference<User> user) throws InterruptedException {
        final AtomicReference<String> outcome = new AtomicReference<>();
        call.enqueue(new MyCallBack2<User>(activity) {
            @Override
            public void success(User u) {
                user.set(u);
                outcome.set("ok");
            }

            @Override
            public void failue(int code, String msg) {
                // A failure records its code only while nothing is recorded yet, so the first
                // failure wins, whereas success always overwrites.
                outcome.compareAndSet(null, String.valueOf(code));
            }

            @Override
            public void ReRequest() {
            }
        });
        TestServer.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void loginOverHttpsThenASignedCallIsAccepted() throws Exception {
        AtomicReference<User> user = new AtomicReference<>();
        assertEquals("ok", await(ServiceHttpsApi.getInstance(activity).getServiceContract()
                .login("13800000001", "123456", "android", "imei-1"), user));
        JPrefreUtil prefs = JPrefreUtil.getInstance(activity);
        // Stores the session the way the app would; UInfo reads the uid and token from these
        // preferences.
        prefs.setUid(user.get().getUser().getUid());
        prefs.setToken(user.get().getToken());

        String uid = UInfo.Uinfo1();
        String time = UInfo.Uinfo2();
        assertEquals("100001", uid);
        // The expected signature is the MD5 of uid, time and token concatenated as UTF-8. The
        // format pads to 32 hex digits because BigInteger drops leading zero bytes, so a digest
        // starting with a zero byte would otherwise print fewer than 32 digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((uid + time + user.get().getToken()).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), UInfo.Uinfo3());

        AtomicReference<User> profile = new AtomicReference<>();
        assertEquals("ok", await(ServiceApi.getInstance().getServiceContract()
                .profile_get(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4()), profile));
        assertEquals("小天", profile.get().getUser().getNickname());
    }

    @Test
    public void wrongPasswordFailsWithTheServersCode() throws Exception {
        assertEquals("-6", await(ServiceHttpsApi.getInstance(activity).getServiceContract()
                .login("13800000001", "wrong", "android", "imei-1"), new AtomicReference<User>()));
    }

    @Test
    public void withoutASessionTheCallIsUnsignedAndLeadsToLogin() throws Exception {
        // setUp stores no uid or token, so both parts of the signature are null and the request
        // goes out unsigned.
        assertNull(UInfo.Uinfo1());
        assertNull(UInfo.Uinfo3());
        assertEquals("-10", await(ServiceApi.getInstance().getServiceContract()
                .profile_get(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4()), new AtomicReference<User>()));
        // The failure path of MyCallBack2 starts the login screen from the activity it was given.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .equals(LoginActivity.class.getName()));
    }
}
