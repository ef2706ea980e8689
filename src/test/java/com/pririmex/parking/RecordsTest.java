/*
 * Exercises the parking record screen, which has an ongoing tab and a history tab in a ViewPager,
 * each a pull-to-refresh ListView filled from the API server. Helpers wait for a list to reach a
 * row count, render single rows through the adapter, click rows to see which detail screen starts,
 * and fake vertical drags on the refresh layouts. The history test also pages through results by
 * dragging up at the list's end and checks tab and pager staying in step both ways. A last test
 * destroys the screen before its replies arrive.
 */
package com.pririmex.parking;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pririmex.parking.activity.GopayActivity;
import com.pririmex.parking.activity.OrderDetailsSuccessActivity;
import com.pririmex.parking.activity.ParkingRecordActivity;
import com.pririmex.parking.activity.UnderwayRenewActivity;
import com.pririmex.parking.activity.UnderwayWaitLeaveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends AppTest {
    /**
     * Screen under test, set by open() and shared by the helpers, so open must run first.
     */
    private ParkingRecordActivity records;

    private void open(Member m) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingRecordActivity.class);
        intent.putExtra("mebillUserId", "" + m.userID);
        intent.putExtra("mebillToken", m.token);
        records = Robolectric.buildActivity(ParkingRecordActivity.class, intent).setup().get();
    }

    /**
     * Polls until the adapter holds exactly rows items and only then returns the list, since
     * replies fill it asynchronously.
     */
    private ListView list(int id, int rows) {
        waitFor(() -> ((ListView) records.findViewById(id)).getCount() == rows);
        return records.findViewById(id);
    }

    private static String text(ListView list, int row, int id) {
        // Builds a fresh row view with no view to recycle, so rows off screen can be read too.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private Intent tap(ListView list, int row) {
        // Clicks the row with its position passed as both position and id, then returns the next
        // intent the screen started, or null if none.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(records).getNextStartedActivity();
    }

    /**
     * Dispatches a down, move and up at x 50 within 100 ms; a drag from 20 to 300 pulls down to
     * refresh, one from 300 to 20 pulls up to load more.
     */
    private void drag(int id, float fromY, float toY) {
        View layout = records.findViewById(id);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void ongoingRecordsPullToRefreshAndTapRoutes() throws Exception {
        Member m = member();
        open(m);
        waitForReplies();
        // The plate is bound only after the first load, which finds no records, so the four
        // ongoing records can only show up through the refresh.
        post("/WebApi/Member/MemberCarBinding?token=" + m.token, "userID", "" + m.userID, "plateID", PLATE);
        drag(R.id.swipyRefreshLayout_underway_record, 20, 300);
        waitForCallbacks();
        // Right after the callbacks the adapter is still empty; the rows arrive later and list()
        // waits for them.
        assertEquals(0, records.<ListView>findViewById(R.id.listview_underway_record).getAdapter().getCount());
        ListView list = list(R.id.listview_underway_record, 4);
        assertEquals(PLATE, text(list, 0, R.id.underway_record_plate));
        assertEquals("望京SOHO停车场", text(list, 0, R.id.underway_record_parking));
        assertEquals("免计费中", text(list, 0, R.id.underway_record_state));
        assertEquals("入场时间:2024-05-20 09:10:00", text(list, 0, R.id.underway_record_intime));
        assertEquals("应支付:6元", text(list, 3, R.id.underway_record_paidmoney));
        assertEquals("未支付", text(list, 1, R.id.underway_record_state));

        // Row 1 is unpaid and opens check-out, row 2 waits to leave and row 3 needs renewing; row
        // 0, free of charge for now, also goes to check-out.
        Intent gopay = tap(list, 1);
        assertEquals(GopayActivity.class.getName(), gopay.getComponent().getClassName());
        assertEquals(102, gopay.getIntExtra("gopayrecordID", 0));
        assertEquals(m.token, gopay.getStringExtra("gopayToken"));
        Intent wait = tap(list, 2);
        assertEquals(UnderwayWaitLeaveActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(103, wait.getIntExtra("recordId", 0));
        assertEquals(2, wait.getIntExtra("parkID", 0));
        Intent renew = tap(list, 3);
        assertEquals(UnderwayRenewActivity.class.getName(), renew.getComponent().getClassName());
        assertEquals(104, renew.getIntExtra("renewrecordID", 0));
        assertEquals(GopayActivity.class.getName(), tap(list, 0).getComponent().getClassName());
    }

    @Test
    public void historyTabPagesAndOpensPaidRecord() throws Exception {
        Member m = member(HISTORY_PLATE);
        // the list is pulled before its first page comes back: both replies carry that page
        holdingReplies(() -> {
            open(m);
            records.findViewById(R.id.rdo_parkinggrecord_history).performClick();
            drag(R.id.swipyRefreshLayout_history_record, 20, 300);
        });
        waitForReplies();
        ViewPager pager = records.findViewById(R.id.parking_record_viewpager);
        RadioGroup tabs = records.findViewById(R.id.rdo_parkingrecord);
        // Clicking the history radio button moved the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        ListView list = list(R.id.listview_history_record, 8);
        assertEquals(HISTORY_PLATE, text(list, 0, R.id.history_record_plate));
        assertEquals("人民广场停车场", text(list, 0, R.id.history_record_parking));
        assertEquals("服务时间:1小时", text(list, 0, R.id.history_record_parkdate));
        assertEquals("入场时间:2024-05-11 07:00:00", text(list, 0, R.id.history_record_intime));
        assertEquals("出场时间:2024-05-11 07:58:00", text(list, 0, R.id.history_record_outTimeActual));
        assertEquals("已支付:10元", text(list, 0, R.id.history_record_paidmoney));

        // Selecting the last row and waiting until the list cannot scroll further down puts it at
        // its end, where an upward drag loads the next page: 8 rows grow to 11 with the first page
        // kept in front.
        list.setSelection(7);
        waitFor(() -> !list.canScrollVertically(1));
        drag(R.id.swipyRefreshLayout_history_record, 300, 20);
        waitForCallbacks();
        // The count is still 8 straight after the callbacks; the extra rows only appear once
        // list() sees 11.
        assertEquals(8, list.getAdapter().getCount());
        ListView next = list(R.id.listview_history_record, 11);
        assertEquals("入场时间:2024-05-11 07:00:00", text(next, 0, R.id.history_record_intime));
        assertEquals("入场时间:2024-05-03 13:00:00", text(next, 8, R.id.history_record_intime));
        Intent details = tap(next, 8);
        assertEquals(OrderDetailsSuccessActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("" + m.userID, details.getStringExtra("successId"));
        assertEquals(m.token, details.getStringExtra("successToken"));
        assertEquals(203, details.getIntExtra("recordId", 0));
        assertEquals(4, details.getIntExtra("parkID", 0));

        // Back at the top a downward drag reloads from the first page, so the list drops back to 8
        // rows.
        next.setSelection(0);
        waitFor(() -> !next.canScrollVertically(-1));
        drag(R.id.swipyRefreshLayout_history_record, 20, 300);
        list(R.id.listview_history_record, 8);
        // Turning the pager back to page 0 also checks the ongoing tab's radio button.
        pager.setCurrentItem(0);
        assertEquals(R.id.rdo_parkinggrecord_underway, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void lostRepliesAfterLeavingAreIgnored() throws Exception {
        Member m = member(PLATE);
        holdingReplies(() -> {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingRecordActivity.class)
                    .putExtra("mebillUserId", "" + m.userID).putExtra("mebillToken", m.token);
            // The screen is destroyed right after setup, before its first requests are answered;
            // with no assertion, the test passes as long as the late callbacks do not throw.
            Robolectric.buildActivity(ParkingRecordActivity.class, intent).setup().pause().stop().destroy();
            dropCalls();
            waitForCallbacks();
        });
        waitForReplies();
    }
}
