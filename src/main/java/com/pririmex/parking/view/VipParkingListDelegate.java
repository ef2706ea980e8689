/*
 * Parking list delegate that reports vip_parking_list as its root layout and exposes the
 * RecyclerView bound from it.
 */
package com.pririmex.parking.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.kymjs.frame.view.AppDelegate;
import com.pririmex.parking.R;

public class VipParkingListDelegate extends AppDelegate {
    /**
     * Package-private so the generated binder can assign it.
     */
    @Bind(R.id.parking_list)
    RecyclerView parkingList;

    @Override
    public int getRootLayoutId() {
        return R.layout.vip_parking_list;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    public RecyclerView getParkingList() {
        return parkingList;
    }
}
