/*
 * Lists vehicles through the CommonAdapter base. For each VehicleManager, convert writes only the
 * plate ID into the row's name text view, using a layout id passed in by the caller.
 */
package com.pririmex.parking.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pririmex.parking.R;
import com.pririmex.parking.adapter.util.CommonAdapter;
import com.pririmex.parking.adapter.util.ViewHolder;
import com.pririmex.parking.dao.VehicleManager;

import java.util.List;

public class VehicleManagerAdapter extends CommonAdapter<VehicleManager> {


    public VehicleManagerAdapter(Context context, List<VehicleManager> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, VehicleManager vehicleManager) {

        TextView mTxtVehicleManagerItemName = holder.getView(R.id.txt_vehicle_manager_item_name);
        // The plate ID is the only value shown for each vehicle in this row.
        mTxtVehicleManagerItemName.setText(vehicleManager.getVehicleplateID());
    }
}
