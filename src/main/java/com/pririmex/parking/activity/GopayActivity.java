/*
 * Shows the fragment for a parking record, titling the screen from the pay state read from the
 * intent. The intent's extras carry user id, token, record id, pay state and park id, which are
 * passed on as text to GopayFragment. Leaving through the title bar's left button broadcasts a
 * parking-record refresh request before finishing.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.GopayFragment;

/**
 * 免计费中、结账出库中页面
 */
public class GopayActivity extends BaseActivity {

    private Intent mIntent;
    private String currentPayState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gopay);
        mIntent=getIntent();
        // The extra must hold an Integer: 0 picks the free-time title and 1 the checkout title;
        // any other value leaves currentPayState null when it reaches setTitle.
        if ((int)mIntent.getExtras().get("gopayPayState")==0){
            currentPayState="免计费中";
        }else  if ((int)mIntent.getExtras().get("gopayPayState")==1){
            currentPayState="结账出库";
        }
        setTitle(GopayActivity.this, currentPayState, new OnTitleBarFragListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                // Sent as a plain broadcast that carries only the action string and no extras.
                Intent RefreshParkingRecordBroadcast = new Intent("RefreshParkingRecordBroadcast");
                sendBroadcast(RefreshParkingRecordBroadcast);
                finish();
            }
        });
        // The pay state is passed again, this time as text; for example, 1 becomes "1".
        addFragment(GopayFragment.newInstance(mIntent.getExtras().get("gopayUserID") + "",
                mIntent.getExtras().get("gopayToken") + "",mIntent.getExtras().get("gopayrecordID") + "",mIntent.getExtras().get("gopayPayState") + "",mIntent.getExtras().get("gopayParkID") + ""), R.id.gopay_fragment);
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
