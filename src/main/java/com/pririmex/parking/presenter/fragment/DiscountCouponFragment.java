/*
 * Fills the coupon screen's RecyclerView, held by the DiscountCouponFragDelegate, with a vertical
 * list from DiscountCouponYAdapter. Once the view is created, initData builds three separate
 * DiscountCoupon objects that carry the same validity text. It then attaches the adapter and a
 * LinearLayoutManager. getDelegateClass tells the base class which delegate type to use, and no
 * DataBinder is supplied.
 */
package com.pririmex.parking.presenter.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.kymjs.frame.databind.DataBindFragment;
import com.kymjs.frame.databind.DataBinder;
import com.pririmex.parking.adapter.DiscountCouponYAdapter;
import com.pririmex.parking.bean.DiscountCoupon;
import com.pririmex.parking.view.DiscountCouponFragDelegate;

import java.util.ArrayList;
import java.util.List;

public class DiscountCouponFragment extends DataBindFragment<DiscountCouponFragDelegate> {

    private DiscountCouponYAdapter mDiscountCouponYAdapter;
    private List<DiscountCoupon> mData;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated returns, so mData and the adapter are rebuilt each time
        // the fragment's view is created.
        initData();
    }

    /**
     * 数据初始化
     */
    private void initData() {
        mData = new ArrayList<>();
        DiscountCoupon discountCoupon = new DiscountCoupon();
        discountCoupon.setDisDate("有效期：2016.02.29");
        mData.add(discountCoupon);
        discountCoupon = new DiscountCoupon();
        discountCoupon.setDisDate("有效期：2016.02.29");
        mData.add(discountCoupon);
        discountCoupon = new DiscountCoupon();
        discountCoupon.setDisDate("有效期：2016.02.29");
        mData.add(discountCoupon);

        mDiscountCouponYAdapter = new DiscountCouponYAdapter(getActivity(), mData);
        // A RecyclerView lays out nothing without a layout manager; LinearLayoutManager gives a
        // vertical list by default.
        viewDelegate.getDiscountRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        viewDelegate.getDiscountRecyclerView().setAdapter(mDiscountCouponYAdapter);

    }

    @Override
    public DataBinder getDataBinder() {
        return null;
    }

    @Override
    protected Class<DiscountCouponFragDelegate> getDelegateClass() {
        return DiscountCouponFragDelegate.class;
    }

}
