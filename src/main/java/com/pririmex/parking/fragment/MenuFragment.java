/*
 * Shows a grid of menu entries and maps each tapped position to a screen. newInstance stores two
 * strings in the arguments and onCreate restores them into mParam1 and mParam2. onItemClick
 * forwards them as user-ID and token extras for the first three entries, and the rest open their
 * activities with no extras. The case numbers must follow the order in which MenuAdapter lays out
 * its items for each tap to open the intended screen.
 */
package com.pririmex.parking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.pririmex.parking.R;
import com.pririmex.parking.activity.BalanceActivity;
import com.pririmex.parking.activity.FireActivity;
import com.pririmex.parking.activity.ParkingRecordActivity;
import com.pririmex.parking.activity.QuickPaymentActivity;
import com.pririmex.parking.activity.SettingActivity;
import com.pririmex.parking.activity.ShareActivity;
import com.pririmex.parking.activity.SharkitoffActivity;
import com.pririmex.parking.activity.VehicleManagerActivity;
import com.pririmex.parking.adapter.MenuAdapter;
import com.pririmex.parking.presenter.activity.DiscountCouponActivity;
import com.pririmex.parking.widget.MyGridView;

/**
 * 菜单
 */
public class MenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private MyGridView mMenuGridView;
    private MenuAdapter mMenuAdapter;

    public MenuFragment() {

    }


    public static MenuFragment newInstance(String param1, String param2) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = initFragView(inflater, R.layout.fragment_menu);
        mMenuGridView = (MyGridView) findViewById(R.id.menu_gridview);


        mMenuAdapter = new MenuAdapter(getActivity());
        mMenuGridView.setAdapter(mMenuAdapter);

        // The fragment itself receives taps, so onItemClick gets the adapter position of the
        // touched cell.
        mMenuGridView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only position is used; the clicked view and id are ignored. Positions 0 to 8 each start
        // one activity, and any other position does nothing.
        switch (position) {
            case 0:
                //停车记录
                Intent parkingrecordIntent = new Intent(getActivity(), ParkingRecordActivity.
                        class);
                // mParam1 goes out under a user-ID key and mParam2 under a token key. Each screen
                // gets its own key names, such as mebillUserId here and vehicleUserId for position
                // 1.
                parkingrecordIntent.putExtra("mebillUserId", mParam1);
                parkingrecordIntent.putExtra("mebillToken", mParam2);
                startActivity(parkingrecordIntent);
                break;
            case 1:
                //车辆管理
                Intent intentvehiclemanager = new Intent(getActivity(), VehicleManagerActivity
                        .class);
                intentvehiclemanager.putExtra("vehicleUserId", mParam1);
                intentvehiclemanager.putExtra("vehicleToken", mParam2);
                startActivity(intentvehiclemanager);
                break;
            case 2:
                //设置
                Intent settingsIntnet = new Intent(getActivity(), SettingActivity.class);
                // Settings receives the same two values under its own settingUserId and
                // settingToken keys.
                settingsIntnet.putExtra("settingUserId", mParam1);
                settingsIntnet.putExtra("settingToken", mParam2);
                startActivity(settingsIntnet);
                break;
            case 3:
                //账户余额
                Intent balanceIntnet = new Intent(getActivity(), BalanceActivity.class);
                // Positions 3 to 8 pass no extras, so those screens receive neither the user ID
                // nor the token from this fragment.
                startActivity(balanceIntnet);
                break;
            case 4:
                //快速支付
                Intent quickPaymentIntnet = new Intent(getActivity(), QuickPaymentActivity.class);
                startActivity(quickPaymentIntnet);
                break;
            case 5:
                //优惠券
                Intent discountCouponIntnet = new Intent(getActivity(), DiscountCouponActivity
                        .class);
                startActivity(discountCouponIntnet);
                break;
            case 6:
                Intent fireActivity = new Intent(getActivity(), FireActivity.class);
                startActivity(fireActivity);
                break;
            case 7:
                //分享
                Intent shareActivity = new Intent(getActivity(), ShareActivity.class);
                startActivity(shareActivity);
                break;
            case 8:
                //摇一摇
                Intent sharkitoffActivity = new Intent(getActivity(), SharkitoffActivity.class);
                startActivity(sharkitoffActivity);
                break;
            default:
                break;
        }
    }
}
