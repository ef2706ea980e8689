/*
 * Checks where the splash screen sends the user, depending on the saved token and user id, the
 * saved token-valid flag, the first-run flag and whether the token check reaches the server.
 * launch starts a fresh splash each time and returns the intent of the screen it opened, so one
 * test can relaunch after changing saved state. The third test stops the API server and then
 * answers with a plain HTML page to see which screen each unusable check leads to.
 */
package com.pririmex.parking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pririmex.parking.activity.FirstAddplateActivity;
import com.pririmex.parking.activity.LoginActivity;
import com.pririmex.parking.activity.MainActivity;
import com.pririmex.parking.activity.SplashActivity;
import com.pririmex.parking.util.PreferencesUtils;
import com.pririmex.parking.util.SpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import parkingapi.ParkingApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch(Class<? extends Activity> expected) {
        // The splash moves on only after a delay, so the main looper is run one second ahead
        // before waiting for the next screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return waitForStarted(expected);
    }

    @Test
    public void validTokenOpensFirstPlateOnFirstRunElseHome() throws Exception {
        Member member = member();
        // Saves a valid token and user id the way a previous login leaves them.
        PreferencesUtils.putString(app, "token_key", member.token);
        PreferencesUtils.putInt(app, "userid_key", member.userID);

        // first_run has not been cleared yet, so a valid token leads to the first-plate screen,
        // which still gets the member's token and id.
        Intent first = launch(FirstAddplateActivity.class);
        assertEquals(member.token, first.getStringExtra("intentToken"));
        assertEquals(member.userID, first.getIntExtra("intentUid", -1));

        SpUtil.writeBoolean(app, "first_run", false);
        Intent main = launch(MainActivity.class);
        assertEquals(member.token, main.getStringExtra("intentToken"));
        assertEquals(member.userID, main.getIntExtra("intentUid", -1));
    }

    @Test
    public void invalidTokenOpensLogin() {
        // The server rejects this token, so the splash opens login and stores false under
        // istoken_key.
        PreferencesUtils.putString(app, "token_key", "stale");
        launch(LoginActivity.class);
        assertFalse(PreferencesUtils.getBoolean(app, "istoken_key", true));
    }

    @Test
    public void tokenCheckThatCannotFinishUsesSavedState() throws Exception {
        // With the server stopped the check cannot finish, so the saved flag decides: true leads
        // home.
        PreferencesUtils.putBoolean(app, "istoken_key", true);
        SpUtil.writeBoolean(app, "first_run", false);
        ParkingApiServer.stop();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same outcome holds whether the network is reported as connected or there is no
        // network info at all.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        launch(MainActivity.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        launch(MainActivity.class);

        // A local server on port 80 answers every path with an HTML page instead of JSON; with the
        // saved flag now false, the splash falls back to login.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>系统维护中</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        page.start();
        try {
            PreferencesUtils.putBoolean(app, "istoken_key", false);
            launch(LoginActivity.class);
        } finally {
            // Stopped in finally, so port 80 is freed even if the wait fails.
            page.stop(0);
        }
    }

    @Test
    public void logoutClearsSessionButNotFirstRun() {
        PreferencesUtils.putString(app, "token_key", "t");
        PreferencesUtils.putInt(app, "userid_key", 7);
        SpUtil.writeBoolean(app, "first_run", false);
        // getDelete clears the session keys kept by PreferencesUtils but not SpUtil's first_run
        // flag, so a returning user skips the first-plate screen.
        PreferencesUtils.getDelete(app);
        assertEquals("", PreferencesUtils.getString(app, "token_key", ""));
        assertEquals(-1, PreferencesUtils.getInt(app, "userid_key", -1));
        assertFalse(SpUtil.readBoolean(app, "first_run", true));
    }
}
