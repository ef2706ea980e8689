/*
 * Order-details screen shown after a successful payment. It reads user id, token, record id and
 * park id from the launching intent's extras and passes them as text to
 * OrderDetailsSuccessFragment, under a title bar whose left button finishes the screen.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.OrderDetailsSuccessFragment;

/**
 * 付款成功展示详情 订单详情 页面
 */
public class OrderDetailsSuccessActivity extends BaseActivity {

    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before setContentView, but only its extras are used, in addFragment
        // below.
        mIntent=getIntent();
        setContentView(R.layout.activity_order_details_success);
        setTitle(OrderDetailsSuccessActivity.this,getString(R.string.paysuccess_orderdetails), new OnTitleBarFragListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        // Argument order is id, token, record id, park id; a missing key arrives as the text
        // "null", and an intent with no extras throws here.
        addFragment(OrderDetailsSuccessFragment.newInstance(mIntent.getExtras().get("successId") + "",
                mIntent.getExtras().get("successToken") + "",mIntent.getExtras().get("recordId") + "",mIntent.getExtras().get("parkID") + ""), R.id.order_details_success_fragment);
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
