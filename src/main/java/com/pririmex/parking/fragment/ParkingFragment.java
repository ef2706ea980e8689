/*
 * Shows one current parking session from a ParkingInfo passed in through the arguments Bundle.
 * onCreate restores the object, and initView binds the six text views and calls sendViewData at
 * once. sendViewData fills the views from the ParkingInfo, its vehicle manager and that manager's
 * order, so it may run only after initView has bound them. onGlobalLayout replaces the root view's
 * layout params once and then unregisters itself.
 */
package com.pririmex.parking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pririmex.parking.R;
import com.pririmex.parking.dao.ParkingInfo;
import com.zhy.autolayout.AutoRelativeLayout;

public class ParkingFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener
{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String mParam1;
    private String mParam2;
    private TextView mTv_parking_park;
    private TextView mTv_parking_plate;
    private TextView mTv_parking_money;
    private TextView mTv_parking_indate;
    private TextView mTv_parking_outdate;
    private TextView mTv_parking_sumdate;
    private ParkingInfo mParkingInfo;

    public static ParkingFragment newInstance(String param1, String param2, ParkingInfo param3)
    {
        ParkingFragment fragment = new ParkingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // putSerializable takes only a Serializable, so ParkingInfo has to implement Serializable
        // for this call to compile.
        args.putSerializable(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParkingInfo = (ParkingInfo) getArguments().getSerializable(ARG_PARAM3);
        }
    }

    @Override
    public View initView(LayoutInflater inflater)
    {
        view = initFragView(inflater, R.layout.fragment_parking_one);
        mTv_parking_park = (TextView) findViewById(R.id.tv_parking_park);
        mTv_parking_plate = (TextView) findViewById(R.id.tv_parking_plate);
        mTv_parking_money = (TextView) findViewById(R.id.tv_parking_money);
        mTv_parking_sumdate = (TextView) findViewById(R.id.tv_parking_sumdate);
        mTv_parking_indate = (TextView) findViewById(R.id.tv_parking_indate);
        mTv_parking_outdate = (TextView) findViewById(R.id.tv_parking_outdate);
        // mParkingInfo is null when the fragment was created without arguments, and sendViewData
        // then throws a NullPointerException.
        sendViewData(mParkingInfo);
        return view;
    }
    public void sendViewData(ParkingInfo mParkingInfo)
    {
        // Prefixing "" turns a null name into the text "null" instead of throwing.
        mTv_parking_park.setText(""+mParkingInfo.getParkName());
        mTv_parking_plate.setText(""+mParkingInfo.getVehicleManager().getVehicleplateID());
        // The amount still owed is realCharge minus paidChargel. For example, 12 and 5 give ￥7.
        // When the two are equal, both branches give ￥0, and a negative difference is shown with
        // its sign.
        if ((mParkingInfo.getVehicleManager().getOrder().getRealCharge()-mParkingInfo.getVehicleManager().getOrder().getPaidChargel())==0){
            mTv_parking_money.setText("￥"+0);
        }else {
            mTv_parking_money.setText("￥"+(mParkingInfo.getVehicleManager().getOrder().getRealCharge()-mParkingInfo.getVehicleManager().getOrder().getPaidChargel()));
        }
        mTv_parking_sumdate.setText("" + mParkingInfo.getVehicleManager().getVehicleserviceDate());
        String inTime = mParkingInfo.getVehicleManager().getVehicleinTime();
        String outTimeEstimate = mParkingInfo.getVehicleManager().getVehicleoutTimeEstimate();
        // Keeps the text after the first '-' and before the last ':', so a year-month-day
        // hour:minute:second value becomes month-day hour:minute. With no '-' the start is 0. With
        // no ':' the end is -1, and substring throws StringIndexOutOfBoundsException.
        String subStringinTime = inTime.substring(inTime.indexOf("-") + 1, inTime.lastIndexOf(":"));
        String subStringoutTimeEstimate = outTimeEstimate.substring(outTimeEstimate.indexOf("-") + 1, outTimeEstimate.lastIndexOf(":"));
        mTv_parking_indate.setText(subStringinTime);
        mTv_parking_outdate.setText(subStringoutTimeEstimate);
    }
    @Override
    public void initData()
    {
    }
    @Override
    public void onGlobalLayout() {
        // Runs during a layout pass, when getWidth already holds the measured width that the new
        // height is derived from.
        int height=view.getWidth() *0;
        AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        view.setLayoutParams(layoutParams);
        // Removing the listener makes this run only once. Otherwise setLayoutParams would trigger
        // another layout pass and call this method again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
