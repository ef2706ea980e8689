/*
 * Fills one history-record list row per ParkingInfo through the CommonAdapter base, which supplies
 * the holder and calls convert with each item. Plate and park name are written as they are.
 * Service date, entry time, actual exit time and paid amount are written with fixed Chinese
 * labels. Every value except the park name is read through the item's VehicleManager, and the paid
 * amount also goes through its Order.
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

public class HistoryRecordAdapter extends CommonAdapter<ParkingInfo> implements View.OnClickListener{
    public HistoryRecordAdapter(Context context, List<ParkingInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ParkingInfo parkingInfo) {
        TextView history_record_plate = holder.getView(R.id.history_record_plate);
        TextView history_record_parking = holder.getView(R.id.history_record_parking);
        TextView history_record_state = holder.getView(R.id.history_record_state);
        TextView history_record_parkdate = holder.getView(R.id.history_record_parkdate);
        TextView history_record_intime = holder.getView(R.id.history_record_intime);
        TextView history_record_outTimeActual = holder.getView(R.id.history_record_outTimeActual);
        TextView history_record_paidmoney = holder.getView(R.id.history_record_paidmoney);
        // The VehicleManager chain is followed with no null check, so each ParkingInfo shown here
        // must carry a VehicleManager.
        history_record_plate.setText(parkingInfo.getVehicleManager().getVehicleplateID());
        history_record_parking.setText(parkingInfo.getParkName());
        history_record_parkdate.setText("服务时间:"+parkingInfo.getVehicleManager().getVehicleserviceDate());
        history_record_intime.setText("入场时间:"+parkingInfo.getVehicleManager().getVehicleinTime());
        history_record_outTimeActual.setText("出场时间:"+parkingInfo.getVehicleManager().getVehicleoutTimeActual());
        // The paid amount is concatenated between a label and a currency suffix. For example, a
        // paid charge of 12 becomes "已支付:12元". The item's VehicleManager must also hold a non-null
        // Order.
        history_record_paidmoney.setText("已支付:" + parkingInfo.getVehicleManager().getOrder().getPaidChargel() + "元");
    }

    @Override
    public void onClick(View v) {

    }
}
