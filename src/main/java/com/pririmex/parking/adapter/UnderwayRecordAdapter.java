/*
 * Fills one list row per in-progress ParkingInfo through the CommonAdapter base. It shows the
 * plate, the park name, a status text derived from the VehicleManager's pay status, the entry time
 * and the amount still due. The amount due is computed from the Order's real charge minus its paid
 * charge.
 */
package com.pririmex.parking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pririmex.parking.R;
import com.pririmex.parking.adapter.util.CommonAdapter;
import com.pririmex.parking.adapter.util.ViewHolder;
import com.pririmex.parking.dao.ParkingInfo;

import java.util.List;

public class UnderwayRecordAdapter extends CommonAdapter<ParkingInfo> implements View.OnClickListener{


    public UnderwayRecordAdapter(Context context, List<ParkingInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ParkingInfo parkingInfo) {

        TextView underway_record_plate = holder.getView(R.id.underway_record_plate);
        TextView underway_record_parking = holder.getView(R.id.underway_record_parking);
        TextView underway_record_state = holder.getView(R.id.underway_record_state);
        TextView underway_record_intime = holder.getView(R.id.underway_record_intime);
        TextView underway_record_paidmoney = holder.getView(R.id.underway_record_paidmoney);

        underway_record_plate.setText(parkingInfo.getVehicleManager().getVehicleplateID());
        underway_record_parking.setText(parkingInfo.getParkName());

        // Pay status maps to text as follows: 0 shows "免计费中", 1 "未支付", 2 "等待出库" and 3 "超时续费". Any
        // other value sets no text here.
        if(parkingInfo.getVehicleManager().getVehiclepayStatus() == 0){
            underway_record_state.setText("免计费中");
        }
        if(parkingInfo.getVehicleManager().getVehiclepayStatus() == 1){
            underway_record_state.setText("未支付");
        }else if(parkingInfo.getVehicleManager().getVehiclepayStatus() == 2){
            underway_record_state.setText("等待出库");
        }else if(parkingInfo.getVehicleManager().getVehiclepayStatus() == 3){
            underway_record_state.setText("超时续费");
        }
        underway_record_intime.setText("入场时间:"+parkingInfo.getVehicleManager().getVehicleinTime());
        // The amount due is the real charge minus the paid charge. For example, a real charge of
        // 10 with 4 already paid shows 6 between "应支付:" and "元". The VehicleManager and its Order
        // must both be non-null.
        underway_record_paidmoney.setText("应支付:" + (parkingInfo.getVehicleManager().getOrder().getRealCharge() - parkingInfo.getVehicleManager().getOrder().getPaidChargel()) + "元");

    }

    @Override
    public void onClick(View v) {

    }
}
