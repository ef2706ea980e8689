/*
 * Checks the coupon screens. On the tabbed screen the radio buttons and the pager must stay in
 * step in both directions, and each of the three tab lists must show three coupons. The
 * available-coupons screen must list the same three. assertCoupons lays out a list by hand so its
 * rows exist as child views.
 */
package com.pririmex.parking;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pririmex.parking.presenter.activity.AvailableCouponsActivity;
import com.pririmex.parking.presenter.activity.DiscountCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CouponsTest extends AppTest {

    @Test
    public void tabsFollowRadioButtonsAndSwipesAndListTheirCoupons() {
        DiscountCouponActivity activity = Robolectric.buildActivity(DiscountCouponActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.rdo_discount);
        ViewPager pager = activity.findViewById(R.id.discount_viewpager);
        assertEquals(R.id.rdo_discount_unused, tabs.getCheckedRadioButtonId());

        activity.findViewById(R.id.rdo_discount_Hasbeenused).performClick();
        // Tabs map to pages by order: unused 0, used 1, expired 2.
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.rdo_discount_expired).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Moving the pager from code must check the matching radio button again.
        pager.setCurrentItem(0);
        assertEquals(R.id.rdo_discount_unused, tabs.getCheckedRadioButtonId());

        // One fragment per tab, all created, so every list can be checked without swiping.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            assertCoupons((RecyclerView) tab.getView().findViewById(R.id.discount_RecyclerView), R.id.tv_dicount_validityDate_y);
        }
    }

    @Test
    public void availableCouponsAreListed() {
        AvailableCouponsActivity activity = Robolectric.buildActivity(AvailableCouponsActivity.class).setup().get();
        assertCoupons((RecyclerView) activity.findViewById(R.id.availableCoupons_RecyclerView), R.id.tv_dicount_validityDate_y);
    }

    static void assertCoupons(RecyclerView list, int dateId) {
        // A RecyclerView that is not attached creates no rows until it is measured and laid out;
        // 2000 px is tall enough for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
        // The first row shows the validity date of the first coupon with its label.
        assertEquals("有效期：2016.02.29", ((TextView) list.getChildAt(0).findViewById(dateId)).getText().toString());
    }
}
