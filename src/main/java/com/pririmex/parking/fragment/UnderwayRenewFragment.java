/*
 * Loads one parking record from the server and shows it as a renewal screen, with a button that
 * opens payment for any remaining balance. Arguments from newInstance are read in onCreate, and
 * initView then builds the views and calls findParkingrecord. Its okhttp callback runs off the
 * main thread, so it parses the JSON into a ParkingInfo → VehicleManager → Order tree and posts it
 * to handler. The handler fills the text views and turns the renew button on or off on the main
 * thread. Clicks go to the charge-standard page or, after a connectivity check, to
 * PaymentsActivity.
 */
package com.pririmex.parking.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.activity.ChargestandardActivity;
import com.pririmex.parking.activity.PaymentsActivity;
import com.pririmex.parking.dao.Order;
import com.pririmex.parking.dao.ParkingInfo;
import com.pririmex.parking.dao.VehicleManager;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.util.NeteworkUtil;
import com.pririmex.parking.widget.CustomToast;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UnderwayRenewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance (writer) and onCreate (reader); both must use the same
     * set.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";

    /**
     * In the shown code, mParam1 goes to payment as the user ID and mParam2 is the token used in
     * both the request URL and payment. mParam3 is the record ID sent to the server and to
     * payment, and mParam5 is the park ID for the charge-standard page.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;
    private String mParam5;

    private OkhttpManager mOkhttpManager;
    /**
     * Handler message code for a parsed record; failures use the literals 20016 (network or parse
     * error) and 20010 (server message).
     */
    private static final int SUCCESSDATA = 0X1;

    private TextView mTv_plate_underwayrenew;
    private TextView mTv_parkinglot_underwayrenew;

    private TextView mTv_enter_time_underwayrenew;
    private TextView mTv_out_time_underwayrenew;
    private TextView mTv_all_time_underwayrenew;
    private TextView mTv_payed_underwayrenew;
    private TextView mTv_preferential_underwayrenew;

    private TextView mTv_renewpay;
    private Button mBtn_gorenew;
    private RelativeLayout mRl_icon_go;
    private RelativeLayout mRl_gorenew_attentio;
    private TextView mTv_icon_go;

    public UnderwayRenewFragment() {

    }


    /**
     * Stores all five strings as arguments rather than fields, so the platform can restore them
     * when it recreates the fragment.
     */
    public static UnderwayRenewFragment newInstance(String param1, String param2, String param3, String param4,String param5) {
        UnderwayRenewFragment fragment = new UnderwayRenewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5,param5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are copied here, before initView, because findParkingrecord reads mParam2 and
        // mParam3 as soon as the view is built.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
            mParam5 = getArguments().getString(ARG_PARAM5);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = initFragView(inflater, R.layout.fragment_underway_renew);

        // Must exist before findParkingrecord runs a few lines below.
        mOkhttpManager = new OkhttpManager(getActivity());

        mTv_plate_underwayrenew = (TextView) findViewById(R.id.tv_plate_underwayrenew);
        mTv_parkinglot_underwayrenew = (TextView) findViewById(R.id.tv_parkinglot_underwayrenew);
        mRl_icon_go = (RelativeLayout) findViewById(R.id.rl_icon_go);
        mTv_enter_time_underwayrenew = (TextView) findViewById(R.id.tv_enter_time_underwayrenew);
        mTv_out_time_underwayrenew = (TextView) findViewById(R.id.tv_out_time_underwayrenew);
        mTv_all_time_underwayrenew = (TextView) findViewById(R.id.tv_all_time_underwayrenew);
        mTv_payed_underwayrenew = (TextView) findViewById(R.id.tv_payed_underwayrenew);
        mTv_preferential_underwayrenew = (TextView) findViewById(R.id.tv_preferential_underwayrenew);

        mRl_gorenew_attentio = (RelativeLayout) findViewById(R.id.rl_gorenew_attentio);

        mTv_renewpay = (TextView) findViewById(R.id.tv_renewpay);
        mBtn_gorenew = (Button) findViewById(R.id.btn_gorenew);
        mTv_icon_go = (TextView) findViewById(R.id.tv_icon_go);

        // The request starts while the view is being built, so the text views stay empty until
        // SUCCESSDATA arrives.
        findParkingrecord();
        mBtn_gorenew.setOnClickListener(this);
        mRl_icon_go.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Posts the record ID and sends the outcome to handler as one message. A parsed record yields
     * SUCCESSDATA, a non-200 code yields 20010 with the server text, and a transport or JSON
     * failure yields 20016.
     */
    private void findParkingrecord(){

        HashMap<String, String> params = new HashMap<>();
        params.put("recordID",mParam3);
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on the okhttp thread, so it only posts a code; the toast is shown by
                // handler on the main thread.
                Message msg = new Message();
                msg.what = 20016;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once; the whole string is kept for both logging and
                // parsing.
                String renew = response.body().string();
                Log.i("----续费==",renew);

                try {
                    JSONObject obj = new JSONObject(renew);
                    int code = obj.getInt("code");
                    if (code == 200) {
                        // With code 200 and a null or absent "data", no message is sent and the
                        // screen stays blank.
                        if (!obj.isNull("data")) {
                            JSONObject dataobj = obj.getJSONObject("data");
                            ParkingInfo parkingInfo = new ParkingInfo();
                            VehicleManager vehicleManager =  new VehicleManager();
                            Order order = new Order();
                            // Each field is copied only when present and non-null; otherwise that
                            // setter is simply not called.
                            if (!dataobj.isNull("parkID")) {
                                parkingInfo.setParkID(dataobj.getInt("parkID"));
                            }
                            if (!dataobj.isNull("parkLat")) {
                                // Coordinates arrive as JSON doubles and are narrowed to float for
                                // ParkingInfo.
                                parkingInfo.setParkLat((float)dataobj.getDouble("parkLat"));
                            }
                            if (!dataobj.isNull("parkLong")) {
                                parkingInfo.setParkLong((float)dataobj.getDouble("parkLong"));
                            }
                            if (!dataobj.isNull("parkName")) {
                                parkingInfo.setParkName(dataobj.getString("parkName"));
                            }
                            if (!dataobj.isNull("parkChargeRule")) {
                                parkingInfo.setParkChargeRule(dataobj.getString("parkChargeRule"));
                            }
                            if (!dataobj.isNull("inTime")) {
                                vehicleManager.setVehicleinTime(dataobj.getString("inTime"));
                            }
                            if (!dataobj.isNull("outTime")) {
                                vehicleManager.setVehicleoutTime(dataobj.getString("outTime"));
                            }
                            if (!dataobj.isNull("payStatus")) {
                                vehicleManager.setVehiclepayStatus(dataobj.getInt("payStatus"));
                            }
                            if (!dataobj.isNull("plateID")) {
                                vehicleManager.setVehicleplateID(dataobj.getString("plateID"));
                            }
                            if (!dataobj.isNull("recordID")) {
                                vehicleManager.setVehiclerecordID(dataobj.getInt("recordID"));
                            }
                            if (!dataobj.isNull("outTimeEstimate")) {
                                vehicleManager.setVehicleoutTimeEstimate(dataobj.getString("outTimeEstimate"));
                            }
                            if (!dataobj.isNull("serviceDate")) {
                                vehicleManager.setVehicleserviceDate(dataobj.getString("serviceDate"));
                            }

                            if (!dataobj.isNull("realCharge")) {
                                order.setRealCharge(dataobj.getInt("realCharge"));
                            }
                            if (!dataobj.isNull("paidCharge")) {
                                order.setPaidChargel(dataobj.getInt("paidCharge"));
                            }
                            if (!dataobj.isNull("preferentialAmount")) {
                                order.setPreferentialAmount(dataobj.getInt("preferentialAmount"));
                            }
                            if (!dataobj.isNull("preferentialTime")) {
                                order.setPreferentialTime(dataobj.getInt("preferentialTime"));
                            }
                            if (!dataobj.isNull("status")) {
                                order.setStatus(dataobj.getInt("status"));
                            }
                            // Links the three objects into the chain the handler walks,
                            // parkingInfo.getVehicleManager().getOrder().
                            parkingInfo.setVehicleManager(vehicleManager);
                            vehicleManager.setOrder(order);

                            Message msg = new Message();
                            msg.what = SUCCESSDATA;
                            // The whole object graph rides in msg.obj, so the UI thread never
                            // touches the JSON.
                            msg.obj =parkingInfo;
                            handler.sendMessage(msg);
                        }

                    } else {
                        Message message = new Message();
                        message.what = 20010;
                        // If "msg" is missing, getString throws and the catch below reports 20016
                        // instead.
                        message.obj = obj.getString("msg");
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is reported with the same toast as a network failure.
                    handler.sendEmptyMessage(20016);
                }

            }
        };
        try {
            // The token goes in the query string and the record ID in the posted params. An
            // IOException thrown while submitting is only logged, so no toast appears.
            mOkhttpManager.postRequestWithParams2("http://webapi.parking-service.example/WebApi/Member/MemberParkingRecordDetail?token=" + mParam2, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there and may update
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops results that arrive after the fragment has left its activity, since getString
            // and the toasts need a context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case SUCCESSDATA:
                    ParkingInfo parkingInfo = (ParkingInfo) msg.obj;

                    mTv_plate_underwayrenew.setText(parkingInfo.getVehicleManager().getVehicleplateID());
                    mTv_parkinglot_underwayrenew.setText(parkingInfo.getParkName());
                    mTv_enter_time_underwayrenew.setText(parkingInfo.getVehicleManager().getVehicleinTime());
                    // Shows the estimated leave time, not the raw outTime.
                    mTv_out_time_underwayrenew.setText(parkingInfo.getVehicleManager().getVehicleoutTimeEstimate());
                    mTv_all_time_underwayrenew.setText(parkingInfo.getVehicleManager().getVehicleserviceDate());
                    mTv_payed_underwayrenew.setText(parkingInfo.getVehicleManager().getOrder().getPaidChargel()+"元");
                    // The amount due is realCharge minus paidCharge; for example, 30 and 20 give a
                    // label with 10, and the button below stays enabled.
                    mTv_renewpay.setText("续费"+(parkingInfo.getVehicleManager().getOrder().getRealCharge()-parkingInfo.getVehicleManager().getOrder().getPaidChargel())+"元");
                    mTv_preferential_underwayrenew.setText(parkingInfo.getVehicleManager().getOrder().getPreferentialAmount()+"元");
                    mTv_icon_go.setText(parkingInfo.getParkChargeRule());

                    // Nothing left to pay: disable the renew button
                    if ((parkingInfo.getVehicleManager().getOrder().getRealCharge()-parkingInfo.getVehicleManager().getOrder().getPaidChargel())==0){
                        mBtn_gorenew.setClickable(false);
                        mBtn_gorenew.setBackgroundColor(Color.parseColor("#c0c0c0"));
                    }else {
                        mBtn_gorenew.setClickable(true);
                        mBtn_gorenew.setBackgroundColor(Color.parseColor("#2b1b18"));
                    }

                    break;
                case 20016:
                    // Generic failure toast for both transport errors and unparsable responses.
                    CustomToast customToast1 = new CustomToast(getActivity(), getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast1.show();
                    break;

                case 20010:
                    // Shows the server's own "msg" text for non-200 codes.
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The charge-standard row opens ChargestandardActivity keyed by mParam5.
            case R.id.rl_icon_go:
                Intent chargestandardActivity = new Intent(getActivity(), ChargestandardActivity.class);
                chargestandardActivity.putExtra("chargeparkID",mParam5);
                startActivity(chargestandardActivity);
            break;

            case R.id.btn_gorenew:
                // The null check avoids building an Intent after the fragment has detached.
                if (getActivity()!=null){
                    // With no connection, it reuses the 20016 toast and stays on this screen
                    // instead of opening payment.
                    boolean netWorkStatus = NeteworkUtil.getNetWorkStatus(getActivity());
                    if (!netWorkStatus){
                        Message msg = new Message();
                        msg.what = 20016;
                        handler.sendMessage(msg);
                        return;
                    }
                    // Payment receives the user ID, token and record ID, enough to settle this
                    // same record.
                    Intent paymentIntent = new Intent(getActivity(), PaymentsActivity.class);
                    paymentIntent.putExtra("paymentUserID",mParam1);
                    paymentIntent.putExtra("paymentToken",mParam2);
                    paymentIntent.putExtra("paymentrecordID",mParam3);
                    startActivity(paymentIntent);
                }
            break;
        }
    }
}
