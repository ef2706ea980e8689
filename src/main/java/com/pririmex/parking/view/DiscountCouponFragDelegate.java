/*
 * Fragment delegate that reports fragment_expired as its root layout; that layout must contain
 * discount_RecyclerView, which its binder requires.
 */
package com.pririmex.parking.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.kymjs.frame.view.AppDelegate;
import com.pririmex.parking.R;

/**
 * 折扣券的Fragment
 */
public class DiscountCouponFragDelegate extends AppDelegate {
    /**
     * Package-private so the generated binder can assign it.
     */
    @Bind(R.id.discount_RecyclerView)
    RecyclerView discountRecyclerView;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_expired;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    public RecyclerView getDiscountRecyclerView() {
        return discountRecyclerView;
    }
}
