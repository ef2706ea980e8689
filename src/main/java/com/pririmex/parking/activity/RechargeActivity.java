/*
 * Hosts the recharge screen. It inflates its layout, restyles the shared title bar with a brown
 * back icon on a transparent background, and places a RechargeFragment in the recharge_fragment
 * container. The left title button closes the activity and the right one does nothing.
 */
package com.pririmex.parking.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.RechargeFragment;

public class RechargeActivity extends BaseActivity {
    private ImageView mTitle_bar_back;
    private LinearLayout mTitle_bar_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        mTitle_bar_back = ((ImageView) findViewById(R.id.title_bar_back));
        mTitle_bar_id = ((LinearLayout) findViewById(R.id.title_bar_id));

        // The title bar views exist only after setContentView inflates the layout, so this
        // restyling has to come after that call.
        mTitle_bar_back.setImageResource(R.mipmap.icon_brown_back);
        mTitle_bar_id.setBackgroundResource(R.color.transparent);

        // A single space is passed as the title, so the bar shows no visible text over the
        // transparent background.
        setTitle(this, " ", new OnTitleBarFragListener()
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
        // The fragment gets two empty strings as its arguments, so it starts with no user id or
        // token from this screen.
        addFragment(RechargeFragment.newInstance("",""), R.id.recharge_fragment);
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
