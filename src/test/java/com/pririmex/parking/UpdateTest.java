/*
 * Checks the update prompt: home only offers a download when the server's version is newer than
 * the installed one, and the settings version row reports an up-to-date build with a toast. Every
 * home screen opened is kept so it can be destroyed after each test.
 */
package com.pririmex.parking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pririmex.parking.activity.MainActivity;
import com.pririmex.parking.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @After
    public void closeHome() {
        for (ActivityController<MainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private Activity main(Member m) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intentUid", "" + m.userID).putExtra("intentToken", m.token);
        opened.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        Activity a = opened.get(opened.size() - 1).get();
        // Waiting for replies lets the version check answer before the test looks for a dialog or
        // toast.
        waitForReplies();
        return a;
    }

    @Test
    public void mainOffersOnlyANewerVersion() throws Exception {
        Member m = member(PLATE);
        main(m);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Home also stays silent about being current, unlike the settings row.
        assertFalse(ShadowToast.showedToast("已是最新版本"));

        Context app = RuntimeEnvironment.getApplication();
        // Dropping the installed versionCode to 0 makes the server's version newer, so the second
        // home screen shows the dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Activity a = main(m);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://api.parking.example/download/parking.apk", download.getDataString());
    }

    @Test
    public void settingsSaysUpToDate() throws Exception {
        Member m = member(PLATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("settingUserId", "" + m.userID).putExtra("settingToken", m.token);
        Activity a = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        a.findViewById(R.id.rl_set_currentversion).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
