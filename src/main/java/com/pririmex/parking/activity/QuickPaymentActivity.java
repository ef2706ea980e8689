/*
 * Quick payment screen: a titled bar whose left button finishes, and QuickPaymentFragment added
 * with two empty arguments. Nothing is read from the intent, and the activity registers with the
 * application object after the fragment is added.
 */
package com.pririmex.parking.activity;

import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.QuickPaymentFragment;

/**
 * 快速付款 页面
 */
public class QuickPaymentActivity extends  BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_payment);
        setTitle(QuickPaymentActivity.this, getString(R.string.quickpayment), new OnTitleBarFragListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        addFragment(QuickPaymentFragment.newInstance("",""),R.id.quick_payment_fragment);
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
