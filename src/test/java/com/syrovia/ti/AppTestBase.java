package com.syrovia.ti;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.syrovia.ti.base.Config;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: starts the stand-in server in-process on a free port and points
 * HttpHelper at it through the "ti.api" property.
 */
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("ti.api", server.baseUrl());
    }

    /** While true, the app's requests fail: the stand-in server answers 404 at that address. */
    protected static void failRequests(boolean fail) {
        System.setProperty("ti.api", fail ? server.baseUrl().replace("/api/", "/down/") : server.baseUrl());
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the server directly, outside the app. */
    protected static JSONObject post(String act, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + act).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Logs the phone in through the server's captcha, SMS and login endpoints; the app keeps the token. */
    protected static String logIn(String tel) throws Exception {
        post("Login/getCaptcha", "tel=" + tel);
        post("Login/sendCode", "tel=" + tel + "&captcha=" + server.captcha(tel));
        String token = post("Login/userLogin", "tel=" + tel + "&code=" + server.smsCode(tel))
                .getJSONObject("result").getString("token");
        Context app = RuntimeEnvironment.getApplication();
        Config.cacheTOKEN(app, token);
        Config.cacheLogin(app, 1);
        return token;
    }
}
