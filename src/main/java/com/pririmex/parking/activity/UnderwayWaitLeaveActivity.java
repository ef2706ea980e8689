/*
 * Displays an UnderwayWaitLeaveFragment under the same in-progress title the renewal screen uses.
 * Its back button only finishes the activity: unlike the renewal screen, it sends no refresh
 * broadcast.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.UnderwayWaitLeaveFragment;

public class UnderwayWaitLeaveActivity extends BaseActivity {
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_underway_wait_leave);
        mIntent = getIntent();
        setTitle(this, getString(R.string.underway), new OnTitleBarFragListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        // Four extras go to the fragment in this order: nopayId, nopayToken, recordId, parkID.
        // Each is turned into text by adding it to an empty string, so an absent key arrives as
        // "null", and the intent must carry extras.
        addFragment(UnderwayWaitLeaveFragment.newInstance(
                ""+mIntent.getExtras().get("nopayId"),
                ""+mIntent.getExtras().get("nopayToken"),
                ""+mIntent.getExtras().get("recordId"),
                ""+mIntent.getExtras().get("parkID")),
                R.id.underway_wait_leave_fragment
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
