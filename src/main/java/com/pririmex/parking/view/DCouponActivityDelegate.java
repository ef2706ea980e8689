/*
 * Discount coupon screen delegate that reports activity_discount_coupon as its root layout and
 * exposes a RadioGroup and a ViewPager bound from it.
 */
package com.pririmex.parking.view;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.kymjs.frame.view.AppDelegate;
import com.pririmex.parking.R;

public class DCouponActivityDelegate extends AppDelegate {
    /**
     * Package-private so the generated binder in the same package can assign these fields.
     */
    @Bind(R.id.rdo_discount)
    RadioGroup rdoDiscount;
    @Bind(R.id.discount_viewpager)
    ViewPager discountViewpager;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    public RadioGroup getRdoDiscount() {
        return rdoDiscount;
    }

    public ViewPager getDiscountViewpager() {
        return discountViewpager;
    }
}
