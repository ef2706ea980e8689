/*
 * Screen delegate for available coupons that reports activity_available_coupons as its root layout
 * and exposes the RecyclerView bound from it.
 */
package com.pririmex.parking.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.kymjs.frame.view.AppDelegate;
import com.pririmex.parking.R;

public class ACouponsActivityDelegate extends AppDelegate {


    /**
     * Package-private so the generated binder in the same package can assign it directly.
     */
    @Bind(R.id.availableCoupons_RecyclerView)
    RecyclerView availableCouponsRecyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_available_coupons;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
    public RecyclerView getAvailableCouponsRecyclerView() {
        return availableCouponsRecyclerView;
    }


}
