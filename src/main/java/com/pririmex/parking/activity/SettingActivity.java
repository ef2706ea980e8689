/*
 * Shows the settings screen by adding a SettingsFragment under a titled bar whose left button
 * finishes the activity. The user id and token come from the launching intent's extras and go
 * straight to the fragment.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.SettingsFragment;

public class SettingActivity extends BaseActivity
{
    private Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mIntent = getIntent();
        setTitle(this, getString(R.string.main_setting), new OnTitleBarFragListener()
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

        // The launching intent must carry extras, or getExtras() returns null here. Each value is
        // turned into text by adding it to an empty string, so a missing key reaches the fragment
        // as the text "null".
        addFragment(SettingsFragment.newInstance(
                ""+mIntent.getExtras().get("settingUserId"),
                ""+mIntent.getExtras().get("settingToken")),
                R.id.settings_fragment);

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
