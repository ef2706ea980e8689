package com.pririmex.parking;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pririmex.parking.activity.FirstAddplateActivity;
import com.pririmex.parking.activity.LoginActivity;
import com.pririmex.parking.activity.MainActivity;
import com.pririmex.parking.activity.SplashActivity;
import com.pririmex.parking.util.PreferencesUtils;
import com.pririmex.parking.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch(Class<? extends Activity> expected) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return waitForStarted(expected);
    }

    @Test
    public void validTokenOpensFirstPlateOnFirstRunElseHome() throws Exception {
        Member member = member();
        PreferencesUtils.putString(app, "token_key", member.token);
        PreferencesUtils.putInt(app, "userid_key", member.userID);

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
        PreferencesUtils.putString(app, "token_key", "stale");
        launch(LoginActivity.class);
        assertFalse(PreferencesUtils.getBoolean(app, "istoken_key", true));
    }

    @Test
    public void logoutClearsSessionButNotFirstRun() {
        PreferencesUtils.putString(app, "token_key", "t");
        PreferencesUtils.putInt(app, "userid_key", 7);
        SpUtil.writeBoolean(app, "first_run", false);
        PreferencesUtils.getDelete(app);
        assertEquals("", PreferencesUtils.getString(app, "token_key", ""));
        assertEquals(-1, PreferencesUtils.getInt(app, "userid_key", -1));
        assertFalse(SpUtil.readBoolean(app, "first_run", true));
    }
}
