/*
 * Loads the settlement details of one parking record and lets the user go on to pay for it.
 * initView inflates the layout, binds the views, starts findParkingrecord and then attaches the
 * click listeners. The request callback parses the JSON reply into linked ParkingInfo,
 * VehicleManager and Order objects and hands them to the handler as a message, so all view updates
 * happen there. The handler fills the text views and enables or disables the pay button from the
 * real charge. onClick opens either the charge standard screen or, when the network is up, the
 * payment screen with the user ID, token and record ID.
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

public class GopayFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    /**
     * As used below: mParam1 is forwarded as the payment user ID, mParam2 is the token appended to
     * the request URL and forwarded to payment, mParam3 is the record ID sent in the request body
     * and forwarded to payment, and mParam5 is passed to the charge standard screen as its park
     * ID.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;
    private String mParam5;
    /**
     * 网络框架
     */
    private OkhttpManager mOkhttpManager;
    /**
     * 车牌号码/停车场
     */
    private TextView mTv_gopay_plate, mTv_gopay_parking;
    /**
     * 收费标准
     */
    private RelativeLayout mRl_gopay_chargestandard;
    /**
     * 进停车场时间/出停车场时间/停车时长
     */
    private TextView mTv_gopay_goindate, mTv_gopay_gooutdate, mTv_gopay_sumdate;
    /**
     * 温馨提示
     */
    private RelativeLayout mRl_gopay_attentio;
    /**
     * 实付/优惠
     */
    private TextView mTv_realpay, mTv_preferential;
    /**
     * 去付款
     */
    private Button mBtn_gopay;
    /**
     * 收费标准
     */
    private TextView mTv_gopay_chargestandard;

    /**
     * The `what` value for a successfully parsed record; the other two cases in the handler use
     * the literal codes 20016 and 20010.
     */
    private static final int SUCCESSDATA = 1;

    /**
     * 主线程Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply can arrive after the fragment has left its activity; getString and the
            // toasts need a context, so the message is dropped in that case.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case SUCCESSDATA:
                    // onResponse always links a VehicleManager and an Order into this object
                    // before sending it, so the chained getters below reach real objects; only the
                    // string fields may be unset when the JSON lacked them.
                    ParkingInfo parkingInfo = (ParkingInfo) msg.obj;
                    mTv_gopay_plate.setText(parkingInfo.getVehicleManager().getVehicleplateID());//车牌
                    mTv_gopay_parking.setText(parkingInfo.getParkName());//停车场
                    mTv_gopay_goindate.setText(parkingInfo.getVehicleManager().getVehicleinTime());//进场时间
                    mTv_gopay_gooutdate.setText(parkingInfo.getVehicleManager().getVehicleoutTimeEstimate());//出场时间
                    mTv_gopay_sumdate.setText(parkingInfo.getVehicleManager().getVehicleserviceDate());//停车时长
                    mTv_realpay.setText("实付" + parkingInfo.getVehicleManager().getOrder().getRealCharge() + "元");//实付
                    mTv_gopay_chargestandard.setText(parkingInfo.getParkChargeRule());//收费标准
                    // A real charge of 0 means nothing is left to pay, so the button stops taking
                    // clicks and changes colour; any other amount, e.g. 500, makes it clickable
                    // again. This message is handled after initView has returned, so it runs after
                    // setOnClickListener, which would otherwise make the button clickable again.
                    if (parkingInfo.getVehicleManager().getOrder().getRealCharge() == 0) {//实付
                        mBtn_gopay.setClickable(false);
                        mBtn_gopay.setBackgroundColor(Color.parseColor("#c0c0c0"));
                    } else {
                        mBtn_gopay.setClickable(true);
                        mBtn_gopay.setBackgroundColor(Color.parseColor("#2b1b18"));
                    }
                    break;
                // Posted on a request failure, on a JSON parse error and when onClick finds no
                // network.
                case 20016:
                    CustomToast customToast = new CustomToast(getActivity(), getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast.show();
                    break;
                // Carries the server's own "msg" text when the reply code is not 200.
                case 20010:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    /**
     * The five strings go into the arguments bundle so they survive the fragment being recreated;
     * onCreate reads them back into the mParam fields.
     */
    public static GopayFragment newInstance(String param1, String param2, String param3, String param4, String param5) {
        GopayFragment fragment = new GopayFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system needs a public no-argument constructor to recreate the fragment; its data comes
     * from the arguments bundle instead.
     */
    public GopayFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all five fields stay null, and the request and intents below then
        // carry null values.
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
        view = initFragView(inflater, R.layout.fragment_gopay);

        // Created before findParkingrecord, which uses it to send the request.
        mOkhttpManager = new OkhttpManager(getActivity());

        mTv_gopay_plate = (TextView) findViewById(R.id.tv_gopay_plate);
        mTv_gopay_parking = (TextView) findViewById(R.id.tv_gopay_parking);
        mRl_gopay_chargestandard = (RelativeLayout) findViewById(R.id.rl_gopay_chargestandard);
        mTv_gopay_goindate = (TextView) findViewById(R.id.tv_gopay_goindate);
        mTv_gopay_gooutdate = (TextView) findViewById(R.id.tv_gopay_gooutdate);
        mTv_gopay_sumdate = (TextView) findViewById(R.id.tv_gopay_sumdate);
        mRl_gopay_attentio = (RelativeLayout) findViewById(R.id.rl_gopay_attentio);
        mTv_realpay = (TextView) findViewById(R.id.tv_realpay);
        mTv_preferential = (TextView) findViewById(R.id.tv_preferential);
        mBtn_gopay = (Button) findViewById(R.id.btn_gopay);
        mTv_gopay_chargestandard = (TextView) findViewById(R.id.tv_gopay_chargestandard);
        // Only starts the request; the result reaches the views later through the handler.
        findParkingrecord();
        mBtn_gopay.setOnClickListener(this);
        mRl_gopay_chargestandard.setOnClickListener(this);

        return view;
    }

    /**
     * 停车记录详情-待结算-结算出库
     */
    private void findParkingrecord() {
        // The record ID travels in the request body, while the token travels in the URL query.
        HashMap<String, String> params = new HashMap<>();
        params.put("recordID", mParam3);
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The callback never touches views itself; it posts to the handler, which handles
                // each message on the thread that created the handler.
                Message msg = new Message();
                msg.what = 20016;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into one string; an IOException here leaves this method
                // without sending any message.
                String responseStr = response.body().string();
                Log.i("----结账出库==", responseStr);
                try {
                    JSONObject obj = new JSONObject(responseStr);
                    int code = obj.getInt("code");
                    // Only code 200 is parsed; any other code sends the server's message text as
                    // 20010.
                    if (code == 200) {
                        // A null or absent "data" ends the callback without a message, so the
                        // screen simply stays unfilled.
                        if (obj.isNull("data")) {
                            return;
                        }
                        JSONObject dataObj = obj.getJSONObject("data");
                        ParkingInfo parkingInfo = new ParkingInfo();
                        VehicleManager vehicleManager = new VehicleManager();
                        Order order = new Order();
                        // Each field is copied only when present and non-null, so missing keys
                        // leave the objects' own defaults in place.
                        if (!dataObj.isNull("parkID")) {
                            parkingInfo.setParkID(dataObj.getInt("parkID"));
                        }
                        if (!dataObj.isNull("parkLat")) {
                            // The JSON double is narrowed to float to fit the setter.
                            parkingInfo.setParkLat((float) dataObj.getDouble("parkLat"));
                        }
                        if (!dataObj.isNull("parkLong")) {
                            parkingInfo.setParkLong((float) dataObj.getDouble("parkLong"));
                        }
                        if (!dataObj.isNull("parkName")) {
                            parkingInfo.setParkName(dataObj.getString("parkName"));
                        }
                        if (!dataObj.isNull("parkChargeRule")) {
                            parkingInfo.setParkChargeRule(dataObj.getString("parkChargeRule"));
                        }
                        if (!dataObj.isNull("inTime")) {
                            vehicleManager.setVehicleinTime(dataObj.getString("inTime"));
                        }
                        if (!dataObj.isNull("outTime")) {
                            vehicleManager.setVehicleoutTime(dataObj.getString("outTime"));
                        }
                        if (!dataObj.isNull("payStatus")) {
                            vehicleManager.setVehiclepayStatus(dataObj.getInt("payStatus"));
                        }
                        if (!dataObj.isNull("plateID")) {
                            vehicleManager.setVehicleplateID(dataObj.getString("plateID"));
                        }
                        if (!dataObj.isNull("recordID")) {
                            vehicleManager.setVehiclerecordID(dataObj.getInt("recordID"));
                        }
                        if (!dataObj.isNull("outTimeEstimate")) {
                            vehicleManager.setVehicleoutTimeEstimate(dataObj.getString("outTimeEstimate"));
                        }
                        if (!dataObj.isNull("serviceDate")) {
                            vehicleManager.setVehicleserviceDate(dataObj.getString("serviceDate"));
                        }
                        if (!dataObj.isNull("realCharge")) {
                            // This amount later decides whether the pay button is enabled.
                            order.setRealCharge(dataObj.getInt("realCharge"));
                        }
                        if (!dataObj.isNull("paidCharge")) {
                            order.setPaidChargel(dataObj.getInt("paidCharge"));
                        }
                        if (!dataObj.isNull("preferentialAmount")) {
                            order.setPreferentialAmount(dataObj.getInt("preferentialAmount"));
                        }
                        if (!dataObj.isNull("preferentialTime")) {
                            order.setPreferentialTime(dataObj.getInt("preferentialTime"));
                        }
                        if (!dataObj.isNull("status")) {
                            order.setStatus(dataObj.getInt("status"));
                        }
                        // The handler depends on this chain ParkingInfo → VehicleManager → Order;
                        // both links must be set before sending.
                        parkingInfo.setVehicleManager(vehicleManager);
                        vehicleManager.setOrder(order);

                        Message msg = new Message();
                        msg.what = SUCCESSDATA;
                        msg.obj = parkingInfo;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 20010;
                        // getString throws when "msg" is missing, which falls into the catch and
                        // shows the network failure toast instead.
                        msg.obj = obj.getString("msg");
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(20016);
                }
            }
        };

        String record = "http://webapi.parkingapp.example/WebApi/Member/MemberParkingRecordDetail?token=" + mParam2;
        try {
            // If this throws, the exception is only printed and no message reaches the handler.
            mOkhttpManager.postRequestWithParams2(record, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing to do here; loading starts from initView.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The charge standard row opens its screen with mParam5 as the park ID.
            case R.id.rl_gopay_chargestandard:
                Intent chargestandardActivity = new Intent(getActivity(), ChargestandardActivity.class);
                chargestandardActivity.putExtra("chargeparkID", mParam5);
                startActivity(chargestandardActivity);
                break;
            case R.id.btn_gopay:
                if (getActivity() != null) {
                    // When offline, the network failure toast is shown instead of opening the
                    // payment screen.
                    boolean netWorkStatus = NeteworkUtil.getNetWorkStatus(getActivity());
                    if (!netWorkStatus) {
                        Message msg = new Message();
                        msg.what = 20016;
                        handler.sendMessage(msg);
                    } else {
                        Intent paymentIntent = new Intent(getActivity(), PaymentsActivity.class);
                        paymentIntent.putExtra("paymentUserID", mParam1);
                        paymentIntent.putExtra("paymentToken", mParam2);
                        paymentIntent.putExtra("paymentrecordID", mParam3);
                        startActivity(paymentIntent);
                    }
                }
                break;
        }
    }
}
