/*
 * Tests the plate screens: the first-plate screen shown to a new member and the add-plate screen,
 * both fed through the on-screen KeyboardView, plus the phone and plate rules in RegexUtils.
 * Helpers start a screen for a member, type key codes straight into the keyboard's action listener
 * and press confirm. The tests then check the seven character boxes, the toast, the screen that
 * opens next and the plates the API server now holds for PHONE. The first-plate screen is always
 * opened through a helper that waits for its start-up replies, so typing never races them.
 */
package com.pririmex.parking;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import com.pririmex.parking.activity.AddLicenseplateActivity;
import com.pririmex.parking.activity.FirstAddplateActivity;
import com.pririmex.parking.activity.MainActivity;
import com.pririmex.parking.util.RegexUtils;
import com.pririmex.parking.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import parkingapi.ParkingApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlateTest extends AppTest {
    /**
     * Key code sequence typed by several tests to enter one whole plate, seven codes for the seven
     * boxes.
     */
    private static final int[] JING_A12345 = {0, 20, 1, 2, 3, 4, 5};
    /**
     * Character boxes in display order; joining their text gives the plate typed so far.
     */
    private static final int[] BOXES = {R.id.et_add1, R.id.et_add2, R.id.et_add3, R.id.et_add4, R.id.et_add5, R.id.et_add6, R.id.et_add7};

    private static Activity firstPlate(Member member) {
        return firstPlateScreen(member).get();
    }

    /**
     * Waiting for replies before returning lets the screen's start-up requests settle first, so
     * later toasts and started activities come from the test's own actions.
     */
    private static ActivityController<FirstAddplateActivity> firstPlateScreen(Member member) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstAddplateActivity.class)
                .putExtra("intentUid", member.userID).putExtra("intentToken", member.token);
        ActivityController<FirstAddplateActivity> screen = Robolectric.buildActivity(FirstAddplateActivity.class, intent).setup();
        waitForReplies();
        return screen;
    }

    private static Activity addPlate(Member member) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddLicenseplateActivity.class)
                .putExtra("addUserID", "" + member.userID).putExtra("addToken", member.token);
        return Robolectric.buildActivity(AddLicenseplateActivity.class, intent).setup().get();
    }

    /**
     * KeyboardView's getter for its action listener is reached by reflection, and each code is fed
     * to onKey with a null key array, as if that key had been pressed.
     */
    private static void type(Activity activity, int... codes) throws Exception {
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys =
                (KeyboardView.OnKeyboardActionListener) listener.invoke(activity.findViewById(R.id.keyboard_view));
        for (int code : codes) {
            keys.onKey(code, null);
        }
    }

    private static void confirm(Activity activity) {
        activity.findViewById(R.id.btn_addlicenseplate_confirm).performClick();
    }

    @Test
    public void firstPlateIsBoundAndOpensHome() throws Exception {
        Member member = member();
        Activity activity = firstPlate(member);
        type(activity, 0, 20, 1, 2, 3, 4, 112, 4, 5);
        StringBuilder plate = new StringBuilder();
        for (int box : BOXES) {
            plate.append(((EditText) activity.findViewById(box)).getText());
        }
        assertEquals(PLATE, plate.toString());
        confirm(activity);
        Intent main = waitForStarted(MainActivity.class);
        // Comparing as strings lets the check pass whether the uid extra is carried as a number or
        // as text.
        assertEquals("" + member.userID, "" + main.getExtras().get("intentUid"));
        assertEquals(member.token, main.getStringExtra("intentToken"));
        // Binding a first plate also clears the first_run flag, read here with default true so
        // that a missing flag fails the check.
        assertFalse(SpUtil.readBoolean(activity, "first_run", true));
        waitFor(() -> ParkingApiServer.platesOf(PHONE).contains(PLATE));
    }

    @Test
    public void refusedFirstPlateIsReportedOnHome() throws Exception {
        ActivityController<FirstAddplateActivity> screen = firstPlateScreen(member(PLATE));
        type(screen.get(), JING_A12345);
        // Inside holdingReplies, confirm starts home and the first-plate screen is destroyed
        // before the bind reply is handled; once replies flow, the server's refusal still shows as
        // a toast.
        holdingReplies(() -> {
            confirm(screen.get());
            waitForStarted(MainActivity.class);
            screen.pause().stop().destroy();
        });
        waitForReplies();
        assertEquals("该车牌已绑定", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipOpensHome() throws Exception {
        Activity activity = firstPlate(member());
        activity.findViewById(R.id.tv_skip).performClick();
        waitForStarted(MainActivity.class);
        assertFalse(SpUtil.readBoolean(activity, "first_run", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidPlateAndFullListAreRefused() throws Exception {
        Activity activity = firstPlate(member());
        type(activity, 0, 1, 2, 3, 4, 5, 6);
        confirm(activity);
        assertEquals("车牌号输入有误", ShadowToast.getTextOfLatestToast());

        // A member who already has three plates is refused with the list-full toast even for a
        // valid new plate.
        activity = firstPlate(member(PLATE, HISTORY_PLATE, "粤B00001"));
        type(activity, JING_A12345);
        confirm(activity);
        assertEquals("车牌添加已满", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedPlateIsBoundAndListRefreshed() throws Exception {
        Activity activity = addPlate(member(HISTORY_PLATE));
        type(activity, JING_A12345);
        confirm(activity);
        waitFor(activity::isFinishing);
        assertTrue(ParkingApiServer.platesOf(PHONE).contains(PLATE));
        // On success the add-plate screen sends the VehicleManabroadcast broadcast, the first one
        // recorded, and finishes.
        assertEquals("VehicleManabroadcast", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void refusedPlateShowsServerMessage() throws Exception {
        Activity activity = addPlate(member(PLATE));
        type(activity, JING_A12345);
        confirm(activity);
        waitForReplies();
        assertEquals("该车牌已绑定", ShadowToast.getTextOfLatestToast());
        // A refusal keeps the add-plate screen open, showing the server's message.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void phoneAndPlateRules() {
        for (String good : new String[]{"13800138000", "19912345678"}) {
            assertTrue(good, RegexUtils.isMobile(good));
        }
        // Rejected phone numbers cover the empty string, a wrong second digit, ten and twelve
        // digits, and a letter.
        for (String bad : new String[]{"", "12800138000", "1380013800", "138001380001", "1380013800a"}) {
            assertFalse(bad, RegexUtils.isMobile(bad));
        }
        for (String good : new String[]{PLATE, HISTORY_PLATE, "宁Z0000A"}) {
            assertTrue(good, RegexUtils.isPlate(good));
        }
        // Rejected plates cover the empty string, a digit where the letter after the province
        // belongs, a letter before the province, a lowercase letter, six and eight characters, a
        // non-alphanumeric last character and an extra leading letter.
        for (String bad : new String[]{"", "京112345", "A京12345", "京a12345", "京A1234", "京A123456", "京A1234-", "X京A1234"}) {
            assertFalse(bad, RegexUtils.isPlate(bad));
        }
    }
}
