/*
 * Parking-record screen with two swipeable pages: underway records at index 0 and history at index
 * 1, each built from the token and user id in the launching intent. A radio group above the pager
 * mirrors the page: swiping checks the matching button, and checking a button moves the pager.
 * There is no onCreate here. The layout, title bar and registration happen in the
 * setContentView(Bundle) override, and the pages and listeners are set up in initViews.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.pririmex.parking.R;
import com.pririmex.parking.adapter.MainViewPagerAdapter;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.HistoryRecordFragment;
import com.pririmex.parking.fragment.UnderwayRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车记录页面 （进行中、历史
 */
public class ParkingRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ViewPager mParkingRecordViewpager;
    private RadioGroup mRdoParkingrecord;
    /**
     * Package-private; set in initViews from getIntent.
     */
    Intent mIntent;

    @Override
    public void setContentView(Bundle saveState) {
        setContentView(R.layout.activity_parking_record);
        setTitle(ParkingRecordActivity.this, getString(R.string.str_mebill_txt), new OnTitleBarFragListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        BaseApplication.getInstance().addActivity(this);
    }

    /**
     * Depends on the layout from setContentView(Bundle) having been inflated first, since all
     * views are looked up here.
     */
    @Override
    public void initViews() {
        mIntent = getIntent();
        List<Fragment> fragmentList = new ArrayList<>();
        // Both fragments take the token first and the user id second; missing keys become the text
        // "null".
        fragmentList.add(UnderwayRecordFragment.newInstance(mIntent.getExtras().get("mebillToken") + "", mIntent.getExtras().get("mebillUserId") + ""));
        fragmentList.add(HistoryRecordFragment.newInstance(mIntent.getExtras().get("mebillToken") + "", mIntent.getExtras().get("mebillUserId") + ""));
        MainViewPagerAdapter mainAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mParkingRecordViewpager = (ViewPager) findViewById(R.id.parking_record_viewpager);
        mRdoParkingrecord = (RadioGroup) findViewById(R.id.rdo_parkingrecord);
        mParkingRecordViewpager.setCurrentItem(0);
        // A limit of 2 keeps both pages created while the other one is shown.
        mParkingRecordViewpager.setOffscreenPageLimit(2);
        mParkingRecordViewpager.setAdapter(mainAdapter);
        // The button is checked before the listener is attached, so this initial state triggers no
        // onCheckedChanged.
        mRdoParkingrecord.check(R.id.rdo_parkinggrecord_underway);
        mParkingRecordViewpager.addOnPageChangeListener(this);
        mRdoParkingrecord.setOnCheckedChangeListener(this);
    }

    @Override
    public void initDatas() {
    }

    /**
     * ViewPager 滑动监听
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Positions other than 0 and 1 change nothing. Checking the button that is already checked
     * does not fire the radio listener again, so the two listeners stop after one round.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mRdoParkingrecord.check(R.id.rdo_parkinggrecord_underway);
        } else if (position == 1) {
            mRdoParkingrecord.check(R.id.rdo_parkinggrecord_history);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Example: tapping History calls setCurrentItem(1), which raises onPageSelected(1); that
     * checks History again, which is already checked, so nothing more fires.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rdo_parkinggrecord_underway:
                mParkingRecordViewpager.setCurrentItem(0);
                break;
            case R.id.rdo_parkinggrecord_history:
                mParkingRecordViewpager.setCurrentItem(1);
                break;
        }
    }
}
