/*
 * Shows the in-progress renewal screen by hosting an UnderwayRenewFragment built from five intent
 * extras: user id, token, record id, pay state and park id. Its title bar back button sends a
 * refresh broadcast first and then finishes.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.UnderwayRenewFragment;

public class UnderwayRenewActivity extends BaseActivity
{
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_underway_renew);
        mIntent = getIntent();
        setTitle(this, getString(R.string.underway), new OnTitleBarFragListener() {
            @Override
            public void leftClick() {
                // The broadcast goes out before finish, so receivers registered for this action
                // are notified as this screen closes.
                Intent RefreshParkingRecordBroadcast = new Intent("RefreshParkingRecordBroadcast");
                sendBroadcast(RefreshParkingRecordBroadcast);
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // The extras are read by key and turned into text by adding them to an empty string. A
        // missing key becomes "null", and an intent with no extras fails here because getExtras()
        // returns null.
        addFragment(UnderwayRenewFragment.newInstance(
                ""+mIntent.getExtras().get("renewId"),
                ""+mIntent.getExtras().get("renewToken"),
                ""+mIntent.getExtras().get("renewrecordID"),
                ""+mIntent.getExtras().get("renewPayState"),
                ""+mIntent.getExtras().get("renewParkID")),
                R.id.underway_renew_fragment
                );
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
