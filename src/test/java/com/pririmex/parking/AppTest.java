/*
 * Sets up the Robolectric tests: each test starts and resets the in-process parking API server,
 * and records any exception that ends a background thread. After each test the shared database
 * helper is closed, and a recorded crash fails the test. The polling helpers idle the main looper
 * until the app's OkHttp dispatcher is empty, because replies arrive on OkHttp threads and their
 * handlers are posted back to the main thread. post and member act on the server directly to
 * prepare a logged-in user with plates bound.
 */
package com.pririmex.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalrara.support.utils.OkHttpUtils;
import com.pririmex.parking.sql.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.json.JSONObject;

import parkingapi.ParkingApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the parking API stand-in runs in-process, fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800138000";
    protected static final String PLATE = "京A12345";
    protected static final String HISTORY_PLATE = "沪B6789C";
    protected static final String REQUEST_FAILED = "网络请求失败，请检查网络";
    /**
     * Keeps only the first crash of a test, because compareAndSet succeeds only while the value is
     * still null.
     */
    private static final AtomicReference<Throwable> backgroundCrash = new AtomicReference<>();

    @Before
    public void startServer() {
        ParkingApiServer.start();
        // Reset on every test so that no server state carries over from the test before.
        ParkingApiServer.reset();
        // An exception that ends a background thread (an OkHttp callback, say) would end the app.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> backgroundCrash.compareAndSet(null, e));
    }

    @After
    public void closeDatabase() {
        // Closing clears the singleton, so the next test opens a new helper on its own
        // application.
        DatabaseHelper.newInstance(RuntimeEnvironment.getApplication()).close();
        Throwable crash = backgroundCrash.getAndSet(null);
        if (crash != null) {
            throw new AssertionError("background thread crashed", crash);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, true);
    }

    private static void waitFor(BooleanSupplier condition, boolean runMainLooper) {
        // Polls for at most 10 seconds, every 20 ms, and then fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (runMainLooper) {
                // Runs handlers that OkHttp callbacks posted to the main thread, so the condition
                // can see their effects.
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Runs the main looper until the app's HTTP client has no call left and their replies are handled. */
    protected static void waitForReplies() {
        waitFor(AppTest::noCallLeft);
        // A final idle handles what the last callback posted after the dispatcher became empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's HTTP callbacks have returned, without handling what they posted to the main looper. */
    protected static void waitForCallbacks() {
        waitFor(AppTest::noCallLeft, false);
    }

    private static boolean noCallLeft() {
        Dispatcher dispatcher = OkHttpUtils.getSingletonInstance(RuntimeEnvironment.getApplication()).dispatcher();
        // Both counts must be zero: a queued call has not started yet, but it will still reply.
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
    }

    /** Runs the steps while the stand-in holds every reply back (it answers one request at a time). */
    protected static void holdingReplies(Runnable steps) {
        // Holds the server's class lock for as long as the steps run, so its replies wait until
        // the steps are done.
        synchronized (ParkingApiServer.class) {
            steps.run();
        }
    }

    /** Drops the app's HTTP calls under way, as a lost connection would: each ends in onFailure. */
    protected static void dropCalls() {
        // Cancels running and queued calls on the app's shared client, so the app's failure path
        // runs.
        OkHttpUtils.getSingletonInstance(RuntimeEnvironment.getApplication()).dispatcher().cancelAll();
    }

    protected static Intent waitForStarted(Class<? extends Activity> activity) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // Drains the started-activity queue, and intents for other activities are consumed on
            // the way.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** Posts a form to the stand-in as the app would, and answers the reply's data. */
    protected static JSONObject post(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields come in name and value pairs, so an odd count throws; only values are
        // URL-encoded.
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.parking.example" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole body; the full reply object is
            // returned, and callers pick out data themselves.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** A member logged in on the stand-in, with the given plates bound. */
    protected static Member member(String... plates) throws Exception {
        // Gets an auth code for PHONE and logs in with it, which yields the user id and the token.
        String code = post("/WebApi/Member/MenberAuthCode", "phone", PHONE).getJSONObject("data").getString("authCode");
        JSONObject data = post("/WebApi/Member/Login", "phone", PHONE, "authCode", code).getJSONObject("data");
        Member member = new Member(data.getInt("userID"), data.getString("token"));
        for (String plate : plates) {
            // The token goes in the query string and the user id and plate go in the form, once
            // for each plate.
            post("/WebApi/Member/MemberCarBinding?token=" + member.token, "userID", "" + member.userID, "plateID", plate);
        }
        return member;
    }

    protected static class Member {
        public final int userID;
        public final String token;

        Member(int userID, String token) {
            this.userID = userID;
            this.token = token;
        }
    }
}
