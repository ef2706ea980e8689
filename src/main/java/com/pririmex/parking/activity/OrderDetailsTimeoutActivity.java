/*
 * Order-details screen for an overtime order, titled with the same string resource as the success
 * details screen. Its left title button finishes it, and OrderDetailsTimeoutFragment is added with
 * two empty arguments. Nothing is read from the intent.
 */
package com.pririmex.parking.activity;

import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.OrderDetailsTimeoutFragment;

/**
 * 超时 订单详情 页面
 */
public class OrderDetailsTimeoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_timeout);
        setTitle(OrderDetailsTimeoutActivity.this,getString(R.string.paysuccess_orderdetails), new OnTitleBarFragListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        // Both fragment arguments are empty strings, so the fragment gets no ids from here.
        addFragment(OrderDetailsTimeoutFragment.newInstance("", ""), R.id.order_details_timeout_fragment);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(Bundle saveState) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

    }


}
