/*
 * Opens the settings screen for one vehicle record. It adds a VehicleSettingFragment built from
 * four extras of the launching intent (user id, token, parking name and parking record id) under a
 * titled bar whose back button finishes.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.VehicleSettingFragment;

public class VehicleSettingActivity extends BaseActivity {
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_setting);
        mIntent = getIntent();
        setTitle(this, getString(R.string.str_vehiclesetting_txt), new OnTitleBarFragListener()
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

        // The arguments keep the order user id, token, parking name, record id. Each value is
        // turned into text by adding it to an empty string, so an absent key reaches the fragment
        // as "null".
        addFragment(VehicleSettingFragment.newInstance(
                ""+mIntent.getExtras().get("vehicleManager_userID"),
                ""+mIntent.getExtras().get("vehicleManager_Token"),
                ""+mIntent.getExtras().get("vehicleManager_parkingName"),
                ""+mIntent.getExtras().get("vehicleManager_parkingrecordID")),
                R.id.vehicle_setting_fragment);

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
