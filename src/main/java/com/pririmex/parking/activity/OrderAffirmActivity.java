/*
 * Order-confirmation screen for renewing: titled from a string resource, with a left title button
 * that finishes the screen. OrderAffirmFragment is added with two empty arguments, and the
 * activity registers itself with the application object. Nothing is read from its intent.
 */
package com.pririmex.parking.activity;

import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.OrderAffirmFragment;

/**
 * 续免费(续费) 确认订单页面
 */
public class OrderAffirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_affirm);
        setTitle(OrderAffirmActivity.this, getString(R.string.orderaffirm_renew), new OnTitleBarFragListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        // The fragment gets no ids or token from here; it receives two empty strings.
        addFragment(OrderAffirmFragment.newInstance("", ""), R.id.order_affirm_fragment);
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
