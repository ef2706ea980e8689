/*
 * Drives the login screen against the test API server: asking for a code by phone, the resend
 * countdown, refusal of bad input, and a successful login that saves the user and opens the next
 * screen. open builds a fresh screen with a phone entered, askCode asks for a code and waits for
 * the reply, and logIn chains both with the code the server issued and returns the intent of the
 * screen started.
 */
package com.pririmex.parking;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.pririmex.parking.activity.FirstAddplateActivity;
import com.pririmex.parking.activity.LoginActivity;
import com.pririmex.parking.activity.MainActivity;
import com.pririmex.parking.service.RegisterCodeTimerService;
import com.pririmex.parking.sql.UserDaoImpl;
import com.pririmex.parking.util.PreferencesUtils;
import com.pririmex.parking.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import parkingapi.ParkingApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    private void open(String phone) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_phoneno)).setText(phone);
    }

    private Button button(int id) {
        return (Button) login.findViewById(id);
    }

    private void askCode() {
        button(R.id.btn_login_getval).performClick();
        // Waits for the reply, so the server has issued a code before the tests read it.
        waitForReplies();
    }

    private Intent logIn() {
        open(PHONE);
        askCode();
        ((EditText) login.findViewById(R.id.edit_login_inval)).setText(ParkingApiServer.authCodeOf(PHONE));
        button(R.id.btn_login_login).performClick();
        // The next screen depends on first_run, which defaults to true: the first-plate screen on
        // a first run, home otherwise.
        return waitForStarted(SpUtil.readBoolean(app, "first_run", true) ? FirstAddplateActivity.class : MainActivity.class);
    }

    @Test
    public void goodPhoneGetsCodeAndCountdown() {
        open(PHONE);
        askCode();
        // Starting the timer service and moving the clock one second lets a tick reach the screen,
        // which shows the seconds left on the button and disables it.
        Robolectric.buildService(RegisterCodeTimerService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button(R.id.btn_login_getval).getText().toString().matches("\\d+秒后重发"));
        assertFalse(button(R.id.btn_login_getval).isEnabled());
        assertNotNull(ParkingApiServer.authCodeOf(PHONE));
    }

    @Test
    public void badPhoneAndWrongOrEmptyCodeAreRefused() {
        // Ten digits is not accepted as a phone number, and a toast says so.
        open("1380013800");
        button(R.id.btn_login_getval).performClick();
        assertEquals("请正确填写您的手机号", ShadowToast.getTextOfLatestToast());

        open(PHONE);
        askCode();
        // With no code entered the login is refused with one message; a wrong code gets a
        // different one.
        button(R.id.btn_login_login).performClick();
        assertEquals("请正确填写验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edit_login_inval)).setText("x" + ParkingApiServer.authCodeOf(PHONE));
        button(R.id.btn_login_login).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightCodeStoresUserAndOpensFirstPlateThenHome() throws Exception {
        Intent first = logIn();
        int userID = ParkingApiServer.userIdOf(PHONE);
        assertEquals(userID, first.getIntExtra("intentUid", -1));
        assertEquals(ParkingApiServer.tokenOf(PHONE), first.getStringExtra("intentToken"));
        // A successful login saves the user in the local database and the id and token in
        // preferences, the keys the splash screen reads on the next launch.
        assertNotNull(new UserDaoImpl(app).queryById(userID));
        assertEquals(userID, PreferencesUtils.getInt(app, "userid_key", -1));
        assertEquals(ParkingApiServer.tokenOf(PHONE), PreferencesUtils.getString(app, "token_key", ""));
        // The login screen finishes itself after starting the next screen.
        waitFor(login::isFinishing);

        // With first_run cleared, a second login goes home.
        SpUtil.writeBoolean(app, "first_run", false);
        Intent main = logIn();
        assertEquals(ParkingApiServer.tokenOf(PHONE), main.getStringExtra("intentToken"));
    }
}
