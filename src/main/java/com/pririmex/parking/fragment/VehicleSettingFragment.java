/*
 * Vehicle settings screen. newInstance takes four strings as arguments, and onCreate restores them
 * into mParam1 to mParam4. initView builds the vehicle-setting layout and writes the third value
 * into the plate TextView. Of the four values, only mParam3 reaches the view here.
 */
package com.pririmex.parking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririmex.parking.R;

/**
 * 车辆设置
 */
public class VehicleSettingFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;

    public VehicleSettingFragment() {

    }

    /**
     * Arguments are stored in the Bundle so all four survive the framework recreating the fragment
     * via the no-argument constructor; callers must pass the plate text as the third value.
     */
    public static VehicleSettingFragment newInstance(String param1, String param2, String param3, String param4) {
        VehicleSettingFragment fragment = new VehicleSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null, so the plate TextView is then given null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = initFragView(inflater, R.layout.fragment_vehicle_setting);
        // The plate view is looked up only after initFragView has produced the layout, and the
        // returned view is the same one initFragView built.
        TextView plate = (TextView) findViewById(R.id.tv_vehicle_setting_plate);
        plate.setText(mParam3);
        return view;
    }

    @Override
    public void initData() {

    }
}
