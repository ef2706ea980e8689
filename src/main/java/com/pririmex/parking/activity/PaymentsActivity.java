/*
 * Final payment screen for a parking stay. It takes user id, token and record id from the
 * launching intent's extras and passes them as text to PaymentFragment. The title bar is titled
 * from a string resource, its left button finishes the screen, and the activity registers with the
 * application object.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.PaymentFragment;

/**
 * 到达最大时长
 * 超时
 * 按时、超时到达停车最大时长
 * 停车最后阶段付款 页面
 */
public class PaymentsActivity extends BaseActivity {
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        mIntent=getIntent();
        setTitle(PaymentsActivity.this, getString(R.string.payment), new OnTitleBarFragListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        // The order is user id, token, record id; an intent with no extras throws, and a missing
        // key becomes the text "null".
        addFragment(PaymentFragment.newInstance(mIntent.getExtras().get("paymentUserID") + "", mIntent.getExtras().get("paymentToken") + "",mIntent.getExtras().get("paymentrecordID") + ""), R.id.payment_fragment);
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
