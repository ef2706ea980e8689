/*
 * Checks the settings screen: its rows open the feedback and about pages, a market listing and a
 * call-support dialog, and logging out clears the saved token, opens login and ends the process.
 * The call check presses the dialog's confirm button and reads the ACTION_CALL intent; the logout
 * check swaps in a SecurityManager that turns System.exit into an exception so the test survives
 * it.
 */
package com.pririmex.parking;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.pririmex.parking.activity.AboutActivity;
import com.pririmex.parking.activity.FeedbackActivity;
import com.pririmex.parking.activity.LoginActivity;
import com.pririmex.parking.activity.SettingActivity;
import com.pririmex.parking.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    private SettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("settingUserId", 1).putExtra("settingToken", "t");
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void rowsOpenPagesMarketAndCallDialog() {
        SettingActivity activity = open();
        activity.findViewById(R.id.rl_set_onlinefeedback).performClick();
        assertNotNull(waitForStarted(FeedbackActivity.class));
        activity.findViewById(R.id.rl_set_about).performClick();
        assertNotNull(waitForStarted(AboutActivity.class));
        activity.findViewById(R.id.rl_set_score).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.pririmex.parking"), market.getData());

        activity.findViewById(R.id.rl_set_technicalsupport).performClick();
        // The dialog uses a custom layout, so its text and confirm button are found by id rather
        // than through AlertDialog's own buttons.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("技术支持：400-000-0000", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutClearsSessionOpensLoginAndExits() {
        // A saved token is put in first so its clearing can be seen.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token_key", "t");
        SettingActivity activity = open();
        activity.findViewById(R.id.btn_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出登录吗", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        SecurityManager old = System.getSecurityManager();
        // checkPermission is left empty so that installing this manager and restoring the old one
        // stay allowed; only checkExit throws, carrying the status, which must be 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.confirm_btn).performClick();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The old manager goes back even if the click throws something else, so later tests
            // run without this one.
            System.setSecurityManager(old);
        }
        assertEquals("", PreferencesUtils.getString(activity, "token_key", ""));
        assertNotNull(waitForStarted(LoginActivity.class));
        assertTrue(activity.isFinishing());
    }
}
