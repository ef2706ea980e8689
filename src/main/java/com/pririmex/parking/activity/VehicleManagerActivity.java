/*
 * Hosts the vehicle management screen: a fixed title, a back button that finishes, and a
 * VehicleManagerFragment created from the launching intent's token and user id.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.VehicleManagerFragment;

public class VehicleManagerActivity extends BaseActivity{

    Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_manager);
        mIntent = getIntent();
        setTitle(this, "车辆管理", new OnTitleBarFragListener()
        {
            @Override
            public void leftClick()
            {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        // The token is passed first and the user id second. Each is turned into text by adding it
        // to an empty string, so a missing key becomes "null", and getExtras() must not be null.
        addFragment(VehicleManagerFragment.newInstance(
                ""+mIntent.getExtras().get("vehicleToken"),
                ""+mIntent.getExtras().get("vehicleUserId")),
                R.id.vehiclemanager_fragment);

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
