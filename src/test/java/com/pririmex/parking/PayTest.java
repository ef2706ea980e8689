/*
 * Drives the check-out, renew, wait-to-leave, paid-order and payment screens against the local
 * parking API server and checks what each shows for the member's records and where its buttons
 * lead. Screens start from intents built out of name/value pairs, and the text helper then polls
 * each view until the server's reply has filled it. Two tests cover failure paths shared by all
 * five screens: a stopped server must end in the request-failed toast, and replies that arrive
 * after a screen is destroyed must not break anything. Payment success is switched on only for the
 * span of one test through PayTask's result status.
 */
package com.pririmex.parking;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pririmex.parking.activity.ChargestandardActivity;
import com.pririmex.parking.activity.GopayActivity;
import com.pririmex.parking.activity.OrderDetailsSuccessActivity;
import com.pririmex.parking.activity.PaySuccessActivity;
import com.pririmex.parking.activity.PaymentsActivity;
import com.pririmex.parking.activity.UnderwayRenewActivity;
import com.pririmex.parking.activity.UnderwayWaitLeaveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import parkingapi.ParkingApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTest {

    private static Activity open(Class<? extends Activity> screen, Object... extras) {
        return build(screen, extras).get();
    }

    private static ActivityController<? extends Activity> build(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras alternate name and value, so the array must have even length; Integer values go
        // in as int extras and every other value is cast to String, so a value of any other type
        // throws ClassCastException.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // setup() takes the activity through create, start and resume, so whatever the screen does
        // while starting has already run when the controller is returned.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The user id goes in as a String while record id, pay state and park id go in as ints; the
     * renew helper and the screens list use the same mix.
     */
    private static Activity gopay(Member m, int recordID, int payState, int parkID) {
        return open(GopayActivity.class, "gopayrecordID", recordID, "gopayPayState", payState, "gopayParkID", parkID,
                "gopayUserID", "" + m.userID, "gopayToken", m.token);
    }

    private static Activity renew(Member m, int recordID, int payState, int parkID) {
        return open(UnderwayRenewActivity.class, "renewId", "" + m.userID, "renewToken", m.token,
                "renewrecordID", recordID, "renewPayState", payState, "renewParkID", parkID);
    }

    /** Opens the detail and payment screens, each on a record of the member's. */
    private static List<Supplier<ActivityController<? extends Activity>>> screens(Member m) {
        // Suppliers keep the screens unbuilt until a test calls get(), so each starts only after
        // the test has set up the server state it wants; each uses a different record, 102 to 105,
        // and PaymentsActivity takes its record id as the string "102".
        return Arrays.asList(
                () -> build(GopayActivity.class, "gopayrecordID", 102, "gopayPayState", 1, "gopayParkID", 1, "gopayUserID", "" + m.userID, "gopayToken", m.token),
                () -> build(UnderwayWaitLeaveActivity.class, "nopayId", "" + m.userID, "nopayToken", m.token, "recordId", 103, "parkID", 2),
                () -> build(UnderwayRenewActivity.class, "renewId", "" + m.userID, "renewToken", m.token, "renewrecordID", 104, "renewPayState", 3, "renewParkID", 1),
                () -> build(OrderDetailsSuccessActivity.class, "successId", "" + m.userID, "successToken", m.token, "recordId", 105, "parkID", 2),
                () -> build(PaymentsActivity.class, "paymentUserID", "" + m.userID, "paymentToken", m.token, "paymentrecordID", "102"));
    }

    @Test
    public void failedRequestsAreReported() throws Exception {
        Member m = member(PLATE);
        // With the server stopped every request fails, and each screen must show the
        // REQUEST_FAILED toast on its own.
        ParkingApiServer.stop();
        for (Supplier<ActivityController<? extends Activity>> screen : screens(m)) {
            // Clearing toasts first keeps the previous screen's failure toast from satisfying the
            // wait for this one.
            ShadowToast.reset();
            screen.get();
            waitFor(() -> REQUEST_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void lostRepliesAfterLeavingAreIgnored() throws Exception {
        Member m = member(PLATE);
        // Each screen is started and at once taken through pause, stop and destroy, then dropCalls
        // and waitForCallbacks run while still inside holdingReplies, and waitForReplies follows;
        // with no assertion, the test passes as long as the late callbacks reach the destroyed
        // screens without throwing.
        holdingReplies(() -> {
            for (Supplier<ActivityController<? extends Activity>> screen : screens(m)) {
                screen.get().pause().stop().destroy();
            }
            dropCalls();
            waitForCallbacks();
        });
        waitForReplies();
    }

    /**
     * Polls until the view shows exactly the expected text, since the value arrives from the
     * server after the screen has started, and hands the view back.
     */
    private static TextView text(Activity a, int id, String shown) {
        TextView view = a.findViewById(id);
        waitFor(() -> view.getText().toString().equals(shown));
        return view;
    }

    /**
     * Clicking the charge-rule row must start ChargestandardActivity with the park id as a String
     * extra, even though these screens receive park ids as ints.
     */
    private static void assertChargeRuleOpens(Activity a, int row, String parkID) {
        a.findViewById(row).performClick();
        assertEquals(parkID, waitForStarted(ChargestandardActivity.class).getStringExtra("chargeparkID"));
    }

    @Test
    public void checkOutShowsRecordAndLeadsToPayment() throws Exception {
        Member m = member(PLATE);
        Activity a = gopay(m, 102, 1, 1);
        text(a, R.id.tv_realpay, "实付11元");
        text(a, R.id.tv_gopay_plate, PLATE);
        text(a, R.id.tv_gopay_parking, "国贸中心停车场");
        text(a, R.id.tv_gopay_goindate, "2024-05-20 08:00:00");
        text(a, R.id.tv_gopay_gooutdate, "2024-05-20 11:00:00");
        text(a, R.id.tv_gopay_chargestandard, "首小时5元，之后每小时3元，24小时封顶50元");
        assertTrue(a.findViewById(R.id.btn_gopay).isClickable());
        assertChargeRuleOpens(a, R.id.rl_gopay_chargestandard, "1");
        a.findViewById(R.id.btn_gopay).performClick();
        // The payment screen receives user id, token and record id all as Strings, the record id
        // being the int 102 from the check-out intent turned into text.
        Intent pay = waitForStarted(PaymentsActivity.class);
        assertEquals("" + m.userID, pay.getStringExtra("paymentUserID"));
        assertEquals(m.token, pay.getStringExtra("paymentToken"));
        assertEquals("102", pay.getStringExtra("paymentrecordID"));
    }

    @Test
    public void payButtonsOffWhenNothingToPay() throws Exception {
        Member m = member(PLATE);
        // Record 101 with pay state 0 shows 0 to pay, and both check-out and renew then leave
        // their pay buttons unclickable.
        Activity free = gopay(m, 101, 0, 3);
        text(free, R.id.tv_realpay, "实付0元");
        assertFalse(free.findViewById(R.id.btn_gopay).isClickable());
        Activity renew = renew(m, 101, 0, 3);
        text(renew, R.id.tv_renewpay, "续费0元");
        assertFalse(renew.findViewById(R.id.btn_gorenew).isClickable());
    }

    @Test
    public void payFailsUnlessBillingPaid() throws Exception {
        Member m = member(PLATE);
        Activity a = open(PaymentsActivity.class, "paymentUserID", "" + m.userID, "paymentToken", m.token,
                "paymentrecordID", "102");
        text(a, R.id.payment_needpay, "需支付11元");
        a.findViewById(R.id.rl_payment_alipay).performClick();
        // With the default pay result the Alipay row ends in the failure toast and no screen is
        // started.
        waitFor(() -> "支付失败或已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Setting the result status to "9000" makes the same click lead to PaySuccessActivity; the
        // finally block puts "6001" back so later tests do not inherit the changed status.
        PayTask.setResultStatus("9000");
        try {
            a.findViewById(R.id.rl_payment_alipay).performClick();
            Intent success = waitForStarted(PaySuccessActivity.class);
            // The success screen gets the user id as an int extra, unlike the String ids passed
            // between the other screens.
            assertEquals(m.userID, success.getIntExtra("successmebillUserId", -1));
            assertEquals(m.token, success.getStringExtra("successmebillToken"));
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void waitToLeaveShowsPaidRecord() throws Exception {
        Member m = member(PLATE);
        Activity a = open(UnderwayWaitLeaveActivity.class, "nopayId", "" + m.userID, "nopayToken", m.token,
                "recordId", 103, "parkID", 2);
        text(a, R.id.tv_payStatus, "等待出库");
        text(a, R.id.tv_plate_underwayleave, PLATE);
        text(a, R.id.tv_parkinglot_underwaywaitleave, "西单大悦城停车场");
        text(a, R.id.tv_enter_time_underwaywaitleave, "2024-05-20 07:30:00");
        text(a, R.id.tv_expire_time_underwaywaitleave, "2024-05-20 10:30:00");
        text(a, R.id.tv_have_payed_underwaywaitleave, "18元");
        text(a, R.id.tv_preferential_underwaywaitleave, "2");
        assertChargeRuleOpens(a, R.id.rl_wait_charge, "2");
    }

    @Test
    public void renewShowsOvertimeChargeAndLeadsToPayment() throws Exception {
        Member m = member(PLATE);
        Activity a = renew(m, 104, 3, 1);
        // Record 104 with pay state 3 shows 6 still to pay on top of the 14 already paid.
        text(a, R.id.tv_renewpay, "续费6元");
        text(a, R.id.tv_plate_underwayrenew, PLATE);
        text(a, R.id.tv_parkinglot_underwayrenew, "国贸中心停车场");
        text(a, R.id.tv_enter_time_underwayrenew, "2024-05-20 06:00:00");
        text(a, R.id.tv_payed_underwayrenew, "14元");
        assertTrue(a.findViewById(R.id.btn_gorenew).isClickable());
        assertChargeRuleOpens(a, R.id.rl_icon_go, "1");
        a.findViewById(R.id.btn_gorenew).performClick();
        // Renewing leads to the same payment screen, again with the record id turned into text.
        assertEquals("104", waitForStarted(PaymentsActivity.class).getStringExtra("paymentrecordID"));
    }

    @Test
    public void paidOrderDetailsShown() throws Exception {
        Member m = member(PLATE);
        Activity a = open(OrderDetailsSuccessActivity.class, "successId", "" + m.userID, "successToken", m.token,
                "recordId", 105, "parkID", 2);
        text(a, R.id.tv_ordersuccess_plate, PLATE);
        text(a, R.id.tv_ordersuccess_parking, "西单大悦城停车场");
        text(a, R.id.tv_ordersuccess_goindate, "2024-05-18 14:00:00");
        text(a, R.id.tv_ordersuccess_gooutdate, "2024-05-18 15:55:00");
        text(a, R.id.tv_ordersuccess_havetopay, "12元");
        text(a, R.id.tv_orderdetails_summoney, "0元");
        assertChargeRuleOpens(a, R.id.rl_ordersuccess_chargestandard, "2");
    }
}
