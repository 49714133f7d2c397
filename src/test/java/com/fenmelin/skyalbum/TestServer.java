package com.fenmelin.skyalbum;

import android.content.Context;
import android.os.Looper;

import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MultipartBody;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server (stubs/server) once per test JVM as a child process; stops it at exit. */
public final class TestServer {
    private static Process process;
    private static final List<String> log = new ArrayList<>();

    private TestServer() {
    }

    public static synchronized void start() throws IOException {
        if (process != null || listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-cp", "target/test-classes", "stubserver.StubServer")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.contains("STUB SERVER READY")) {
            record(line);
        }
        if (line == null) {
            throw new IOException("stand-in server did not start: " + log);
        }
        Thread drain = new Thread(() -> {
            try {
                String l;
                while ((l = out.readLine()) != null) {
                    record(l);
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /** Lets the main looper run until the condition holds (the server has answered), 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in over the app's own https login call and stores the session as LoginActivity does. */
    public static User login(Context context, String mobile, String password) throws IOException {
        String body = ServiceHttpsApi.getInstance(context).getServiceContract()
                .login(mobile, password, "android", "test-imei").execute().body().string();
        User user = new Gson().fromJson(body, User.class);
        JPrefreUtil prefs = JPrefreUtil.getInstance(context);
        prefs.setToken(user.getToken());
        prefs.setUid(user.getUser().getUid());
        prefs.setNickname(user.getUser().getNickname());
        prefs.setPhonenumber(mobile);
        prefs.setPassword(password);
        return user;
    }

    /** Signs in over the app's third-party login call as QQ account id (made on its first sign-in) and stores the session. */
    public static User loginThird(Context context, String id, String nickname) throws IOException {
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("third_party_id", id).addFormDataPart("third_party_type", "QQ")
                .addFormDataPart("nickname", nickname).addFormDataPart("gender", "0")
                .addFormDataPart("third_party_token", "qq-token-" + id).build();
        String body = ServiceHttpsApi.getInstance(context).getServiceContract().loginThird("test-imei", form).execute().body().string();
        User user = new Gson().fromJson(body, User.class);
        JPrefreUtil prefs = JPrefreUtil.getInstance(context);
        prefs.setToken(user.getToken());
        prefs.setUid(user.getUser().getUid());
        prefs.setLogin_type("QQ");
        return user;
    }

    /** Ends the stored session: the preferences outlive a test (JPrefreUtil keeps its first context). */
    public static void logOut() {
        JPrefreUtil prefs = JPrefreUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setToken("");
        prefs.setUid("");
    }

    /** The server's log so far (requests, generated SMS codes). */
    public static synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** The lines the server has logged since its log had `from` lines. */
    public static synchronized List<String> logSince(int from) {
        return new ArrayList<>(log.subList(from, log.size()));
    }

    private static synchronized void record(String line) {
        log.add(line);
    }

    private static boolean listening() {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 6080), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
