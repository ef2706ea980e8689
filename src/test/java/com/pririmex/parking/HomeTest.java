/*
 * Drives the home screen of MainActivity under Robolectric with members from the shared test base,
 * checking the record pager, the state button, the sliding menu, the location line and back-press
 * handling. Each test first calls home, which builds the activity from an intent carrying the
 * member's id and token and keeps the controller, activity and pager in fields. The other helpers
 * read those fields, so they work only after home has run. closeHome tears the controller down
 * after every test, so it also assumes home was called.
 */
package com.pririmex.parking;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.pririmex.parking.activity.BalanceActivity;
import com.pririmex.parking.activity.FireActivity;
import com.pririmex.parking.activity.GopayActivity;
import com.pririmex.parking.activity.MainActivity;
import com.pririmex.parking.activity.ParkingRecordActivity;
import com.pririmex.parking.activity.QuickPaymentActivity;
import com.pririmex.parking.activity.SettingActivity;
import com.pririmex.parking.activity.ShareActivity;
import com.pririmex.parking.activity.SharkitoffActivity;
import com.pririmex.parking.activity.UnderwayRenewActivity;
import com.pririmex.parking.activity.UnderwayWaitLeaveActivity;
import com.pririmex.parking.activity.VehicleManagerActivity;
import com.pririmex.parking.fragment.MenuFragment;
import com.pririmex.parking.fragment.SearchFragment;
import com.pririmex.parking.presenter.activity.DiscountCouponActivity;
import com.pririmex.parking.widget.MainViewPager;
import com.pririmex.parking.widget.MyGridView;
import com.pririmex.parking.widget.SlidingMenu;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {
    /**
     * Set by home; closeHome uses it to end the lifecycle, and homeRebuiltKeepsOneSetOfFragments
     * uses it to recreate the activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private MainViewPager pager;

    @After
    public void closeHome() {
        // Walks the activity back from resumed through paused and stopped to destroyed, so no live
        // activity carries over into the next test.
        controller.pause().stop().destroy();
    }

    private void home(Member m) {
        // The home screen reads the member from these two extras, the same keys the splash and
        // login screens put on the intents they start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("intentUid", m.userID);
        intent.putExtra("intentToken", m.token);
        // setup takes the activity through create, start and resume, so views and fragments exist
        // on return; record replies may still be pending, which is why callers wait for pages.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        pager = main.findViewById(R.id.main_viewpager);
    }

    private void waitForPages() {
        // The default of four is the number of pages the tests expect for a member bound to PLATE,
        // whose records fill pages 0 to 3.
        waitForPages(4);
    }

    private void waitForPages(int count) {
        // The adapter stays null until records arrive, so it is checked first. Waiting for an
        // exact count also waits out a refresh that grows the list, for example from 1 to 5 pages
        // after a second plate is bound.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
    }

    private long count(Class<? extends Fragment> type) {
        // Counts the fragments of one type in the activity's manager; after recreate this shows
        // whether restored fragments were joined by freshly added copies.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).count();
    }

    private String page(int position, int id) {
        // The tag is the one FragmentPagerAdapter gives the page it creates for a pager id and
        // position; if that page has not been created yet, f is null and the next line throws.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":" + position);
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private String text(int id) {
        // Used for views outside the pager pages, such as the title and the state button.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsOngoingRecordsMenuAndLocation() throws Exception {
        home(member(PLATE));
        waitForPages();
        assertEquals("停车", text(R.id.title_bar_center_txt));
        assertNotNull((MapView) main.findViewById(R.id.map));
        // Page 0 holds the first ongoing record; its park, plate, charge, duration and times come
        // from the server's record.
        assertEquals("望京SOHO停车场", page(0, R.id.tv_parking_park));
        assertEquals(PLATE, page(0, R.id.tv_parking_plate));
        assertEquals("￥0", page(0, R.id.tv_parking_money));
        assertEquals("20分钟", page(0, R.id.tv_parking_sumdate));
        assertEquals("05-20 09:10", page(0, R.id.tv_parking_indate));
        assertEquals("05-20 09:40", page(0, R.id.tv_parking_outdate));
        // Page 3, the last of the four records, carries a nonzero charge, unlike page 0.
        assertEquals("￥6", page(3, R.id.tv_parking_money));
        // The state button shows the status of the current page's record, page 0 here.
        assertEquals("免计费中", text(R.id.parking_order_state));

        SlidingMenu menu = main.findViewById(R.id.id_menu);
        // A positive scroll offset means the menu is pushed off screen, that is closed; this value
        // is kept as the closed position.
        int closed = menu.getScrollX();
        assertTrue(closed > 0);
        // Giving focus to the grid inside the menu must not scroll the menu open.
        main.findViewById(R.id.menu_gridview).requestFocus();
        assertEquals(closed, menu.getScrollX());
        // The title bar's left button toggles the menu: a scroll of 0 is fully open, and a second
        // click returns to the closed offset.
        main.findViewById(R.id.title_bar_left).performClick();
        assertEquals(0, menu.getScrollX());
        main.findViewById(R.id.title_bar_left).performClick();
        assertEquals(closed, menu.getScrollX());

        // A fix with error code 0 counts as a success, and its address text is what the
        // current-location line shows.
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(0);
        location.setLatitude(39.9087);
        location.setLongitude(116.4605);
        location.setAddress("北京市朝阳区建国门外大街1号");
        ((SearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content_fragment)).onLocationChanged(location);
        assertEquals("北京市朝阳区建国门外大街1号", text(R.id.current_location));
    }

    @Test
    public void broadcastRefreshesRecords() throws Exception {
        // A member with no bound plate has no ongoing records.
        Member m = member();
        home(m);
        View state = main.findViewById(R.id.parking_order_state);
        // The state button turns unclickable once the empty result has loaded, so this wait marks
        // the end of the first fetch; the pager still has no adapter then.
        waitFor(() -> !state.isClickable());
        assertNull(pager.getAdapter());
        // Binding PLATE on the server before the broadcast makes the next fetch return that
        // plate's four records.
        post("/WebApi/Member/MemberCarBinding?token=" + m.token, "userID", "" + m.userID, "plateID", PLATE);
        // The home screen reloads its records when it receives this broadcast action.
        main.sendBroadcast(new Intent("RefreshParkingRecordBroadcast"));
        waitForPages();
        assertEquals("免计费中", text(R.id.parking_order_state));
    }

    @Test
    public void refreshShowsNewRecordsAndTheShownRecordsState() throws Exception {
        // HISTORY_PLATE gives a single record whose state is checkout, so the pager has one page.
        Member m = member(HISTORY_PLATE);
        home(m);
        waitForPages(1);
        assertEquals("结账出库", text(R.id.parking_order_state));
        // Binding PLATE adds its four records, five in all, and the button then shows the state of
        // PLATE's first record rather than the history record.
        post("/WebApi/Member/MemberCarBinding?token=" + m.token, "userID", "" + m.userID, "plateID", PLATE);
        main.sendBroadcast(new Intent("RefreshParkingRecordBroadcast"));
        waitForPages(5);
        assertEquals("免计费中", text(R.id.parking_order_state));
        main.findViewById(R.id.parking_order_state).performClick();
        // 101 is the id of PLATE's first record; the ids of its four records run from 101 to 104,
        // as stateButtonRoutesByPayStatus checks.
        assertEquals(101, shadowOf(main).getNextStartedActivity().getIntExtra("gopayrecordID", 0));

        // While replies are held back a refresh is in flight; switching to page 1 must update the
        // button at once from the records already shown, without waiting for the reply.
        holdingReplies(() -> {
            main.sendBroadcast(new Intent("RefreshParkingRecordBroadcast"));
            shadowOf(Looper.getMainLooper()).idle();
            pager.setCurrentItem(1);
            assertEquals("结账出库", text(R.id.parking_order_state));
        });
        waitForReplies();
        // After the held reply lands, the button still shows the state of the page the user is on,
        // not that of page 0.
        assertEquals("结账出库", text(R.id.parking_order_state));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_left).getVisibility());
    }

    @Test
    public void homeRebuiltKeepsOneSetOfFragments() throws Exception {
        home(member(PLATE));
        waitForPages();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment search = fragments.findFragmentById(R.id.id_content_fragment);
        // Detaching and attaching destroys and rebuilds the search fragment's view; a non-null
        // view afterwards shows that it inflates its layout again.
        fragments.beginTransaction().detach(search).commitNow();
        fragments.beginTransaction().attach(search).commitNow();
        assertNotNull(search.getView());

        // recreate saves state and builds a new activity whose manager restores the old fragments,
        // so a count above one would mean the new activity added its own copies on top.
        controller.recreate();
        main = controller.get();
        assertEquals(1, count(SearchFragment.class));
        assertEquals(1, count(MenuFragment.class));
    }

    @Test
    public void backTwiceExits() throws Exception {
        home(member());
        // The first back press only shows a toast and keeps the activity running; the second one
        // finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void stateButtonRoutesByPayStatus() throws Exception {
        home(member(PLATE));
        waitForPages();
        // Index i pairs a page with its expected state text, target screen, extra keys and park
        // id; record ids start at 101, so page i carries record 101 + i.
        String[] texts = {"免计费中", "结账出库", "等待出库", "超时续费"};
        Class<?>[] screens = {GopayActivity.class, GopayActivity.class, UnderwayWaitLeaveActivity.class, UnderwayRenewActivity.class};
        String[] recordKeys = {"gopayrecordID", "gopayrecordID", "recordId", "renewrecordID"};
        String[] parkKeys = {"gopayParkID", "gopayParkID", "parkID", "renewParkID"};
        // The park id each of the four records belongs to.
        int[] parks = {3, 1, 2, 1};
        for (int i = 0; i < 4; i++) {
            // Changing page updates the state button, and a click routes by that record's pay
            // status.
            pager.setCurrentItem(i);
            assertEquals(texts[i], text(R.id.parking_order_state));
            main.findViewById(R.id.parking_order_state).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // launch its own click caused.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(101 + i, started.getIntExtra(recordKeys[i], 0));
            assertEquals(parks[i], started.getIntExtra(parkKeys[i], 0));
        }
    }

    @Test
    public void menuCellsOpenTheirScreens() throws Exception {
        Member m = member();
        home(m);
        MyGridView grid = main.findViewById(R.id.menu_gridview);
        // Listed in the order of the grid's cells, positions 0 to 8.
        Class<?>[] screens = {ParkingRecordActivity.class, VehicleManagerActivity.class, SettingActivity.class,
                BalanceActivity.class, QuickPaymentActivity.class, DiscountCouponActivity.class,
                FireActivity.class, ShareActivity.class, SharkitoffActivity.class};
        assertEquals(9, grid.getCount());
        for (int i = 0; i < 9; i++) {
            // performItemClick calls the grid's item click listener with this position and id, as
            // a tap would.
            grid.performItemClick(grid.getChildAt(i), i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the parking record screen receives the member's id and token, both passed as
            // strings.
            if (i == 0) {
                assertEquals("" + m.userID, started.getStringExtra("mebillUserId"));
                assertEquals(m.token, started.getStringExtra("mebillToken"));
            }
        }
    }
}
