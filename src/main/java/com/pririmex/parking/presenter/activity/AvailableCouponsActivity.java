/*
 * Coupon list screen: onCreate registers the activity with BaseApplication and sets a title bar
 * whose left button finishes it, then initData fills the delegate's RecyclerView. The rows are
 * three locally built DiscountCoupon objects with only the date text set, shown through
 * DiscountCouponYAdapter in a vertical LinearLayoutManager.
 */
package com.pririmex.parking.presenter.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.kymjs.frame.presenter.ActivityPresenter;
import com.pririmex.parking.R;
import com.pririmex.parking.activity.BaseActivity;
import com.pririmex.parking.adapter.DiscountCouponYAdapter;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.bean.DiscountCoupon;
import com.pririmex.parking.view.ACouponsActivityDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用优惠券
 */

public class AvailableCouponsActivity extends ActivityPresenter<ACouponsActivityDelegate>{
    /**
     * Built once in initData; the adapter is given this same list, so changing it later requires
     * notifying that adapter.
     */
    private List<DiscountCoupon> mData;
    private DiscountCouponYAdapter mDiscountCouponYAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加activity到管理类中
        BaseApplication.getInstance().addActivity(this);
        //设置标题
        BaseActivity.setTitle(this, getString(R.string.discount), new BaseActivity.OnTitleBarFragListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Runs after super.onCreate and the title setup, since it reaches the RecyclerView through
        // viewDelegate.
        this.initData();
    }

    private void initData() {
        // TODO 测试
        mData = new ArrayList<>();
        DiscountCoupon discountCoupon = new DiscountCoupon();
        discountCoupon.setDisDate("有效期：2016.02.29");
        mData.add(discountCoupon);
        DiscountCoupon discountCoupon1 = new DiscountCoupon();
        discountCoupon1.setDisDate("有效期：2016.02.29");

        mData.add(discountCoupon1);
        DiscountCoupon discountCoupon2 = new DiscountCoupon();
        discountCoupon2.setDisDate("有效期：2016.02.29");
        mData.add(discountCoupon2);

        mDiscountCouponYAdapter = new DiscountCouponYAdapter(this, mData);
        viewDelegate.getAvailableCouponsRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        viewDelegate.getAvailableCouponsRecyclerView().setAdapter(mDiscountCouponYAdapter);
    }

    /**
     * Names the delegate class that the presenter base uses for viewDelegate, which supplies the
     * RecyclerView.
     */
    @Override
    protected Class<ACouponsActivityDelegate> getDelegateClass() {
        return ACouponsActivityDelegate.class;
    }
}
