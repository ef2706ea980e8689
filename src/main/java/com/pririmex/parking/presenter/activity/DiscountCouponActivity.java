/*
 * Coupon screen with three swipeable pages, each a new DiscountCouponFragment, kept in step with a
 * RadioGroup of unused, used and expired tabs. initViews builds the pager adapter, opens page 0
 * with the unused tab checked and only then adds the listeners. After that, swiping calls
 * onPageSelected, which checks the matching radio button, and checking a button calls
 * onCheckedChanged, which moves the pager.
 */
package com.pririmex.parking.presenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.kymjs.frame.presenter.ActivityPresenter;
import com.pririmex.parking.R;
import com.pririmex.parking.activity.BaseActivity;
import com.pririmex.parking.adapter.MainViewPagerAdapter;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.presenter.fragment.DiscountCouponFragment;
import com.pririmex.parking.view.DCouponActivityDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */

public class DiscountCouponActivity extends ActivityPresenter<DCouponActivityDelegate> implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加activity到管理类中
        BaseApplication.getInstance().addActivity(this);
        //设置标题
        BaseActivity.setTitle(this, getString(R.string.discount), new BaseActivity.OnTitleBarFragListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        initViews();
    }

    //初始化视图
    public void initViews() {
        //定义集合，添加fragment
        List<Fragment> fragmentList = new ArrayList<>();
        // Three separate instances of one class; only their page position tells them apart here.
        fragmentList.add(new DiscountCouponFragment());
        fragmentList.add(new DiscountCouponFragment());
        fragmentList.add(new DiscountCouponFragment());
        MainViewPagerAdapter mainAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With three pages this keeps every page created, so switching tabs never rebuilds a
        // fragment or loses its state.
        viewDelegate.getDiscountViewpager().setOffscreenPageLimit(3);
        //设置适配器
        viewDelegate.getDiscountViewpager().setAdapter(mainAdapter);
        //设置默认页面
        viewDelegate.getDiscountViewpager().setCurrentItem(0);
        //选中未使用的优惠券
        viewDelegate.getRdoDiscount().check(R.id.rdo_discount_unused);

        //监听器
        viewDelegate.getDiscountViewpager().addOnPageChangeListener(this);
        // Both listeners are added after the initial setCurrentItem and check calls, so that setup
        // runs without calling back into this activity.
        viewDelegate.getRdoDiscount().setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps page position to tab: 0 unused, 1 used, 2 expired; any other position leaves the check
     * unchanged. Checking a button here in turn fires onCheckedChanged.
     */
    @Override
    public void onPageSelected(int position) {
        if (position==0) {
            viewDelegate.getRdoDiscount().check(R.id.rdo_discount_unused);
        } else if (position==1) {
            viewDelegate.getRdoDiscount().check(R.id.rdo_discount_Hasbeenused);
        } else if (position==2) {
            viewDelegate.getRdoDiscount().check(R.id.rdo_discount_expired);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps a checked tab id back to a pager page; ids other than the three tabs are ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rdo_discount_unused :
                viewDelegate.getDiscountViewpager().setCurrentItem(0);
                break;
            case R.id.rdo_discount_Hasbeenused :
                viewDelegate.getDiscountViewpager().setCurrentItem(1);
                break;
            case R.id.rdo_discount_expired :
                viewDelegate.getDiscountViewpager().setCurrentItem(3);
                break;
        }
    }

    /**
     * Names the delegate class the presenter base uses for viewDelegate, which exposes the pager
     * and the radio group.
     */
    @Override
    protected Class<DCouponActivityDelegate> getDelegateClass() {
        return DCouponActivityDelegate.class;
    }
}
