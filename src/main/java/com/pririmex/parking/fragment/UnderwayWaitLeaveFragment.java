/*
 * Fetches one in-progress parking record and shows it as a "waiting to leave" screen, with a row
 * that opens the charge-standard page. onCreate copies the arguments, and initView binds the views
 * and starts goParkingDetail. Its okhttp callback stores each needed JSON value in a String field
 * and then posts a message code. mHandler reads those fields on the main thread to fill the views,
 * so the fields are the only channel between the two threads.
 */
package com.pririmex.parking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.activity.ChargestandardActivity;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.widget.CustomToast;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UnderwayWaitLeaveFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";


    /**
     * mParam2 is the token put in the request URL, mParam3 the record ID posted to the server, and
     * mParam4 the park ID sent to the charge-standard page.
     */
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;

    private OkhttpManager mOkhttpManager;

    /**
     * Message codes used alongside the literals 20012 (server message) and 20016 (network or parse
     * error).
     */
    private static final int RESPONSE_DATA_SUCCESS = 0;
    private static final int RESPONSE_NO_DATA = 1;

    /**
     * Written by the okhttp callback just before RESPONSE_DATA_SUCCESS is posted, and read only
     * inside mHandler.
     */
    private String payStatusJson,plateIDJson,parkNameJson,inTimeJson,parkChargeRuleJson,serviceDateJson,outTimeEstimateJson,paidChargeJson,preferentialAmountJson;

    private TextView chargeStandard,payStatus,plateUnderleave,parkingLot,enterTime,payedTime,expireTime,havePayed,tvPreferential,tvAttention;

    private RelativeLayout rlwaitcharge;


    public UnderwayWaitLeaveFragment() {

    }

    /**
     * Keeps the four strings in the argument Bundle so they survive the platform recreating the
     * fragment.
     */
    public static UnderwayWaitLeaveFragment newInstance(String param1, String param2, String param3, String param4) {
        UnderwayWaitLeaveFragment fragment = new UnderwayWaitLeaveFragment();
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
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = initFragView(inflater, R.layout.fragment_underway_wait_leave);

        payStatus = (TextView) findViewById(R.id.tv_payStatus);
        plateUnderleave = (TextView) findViewById(R.id.tv_plate_underwayleave);
        parkingLot = (TextView) findViewById(R.id.tv_parkinglot_underwaywaitleave);
        chargeStandard = (TextView) findViewById(R.id.tv_charge_standard);
        rlwaitcharge = (RelativeLayout) findViewById(R.id.rl_wait_charge);

        enterTime = (TextView) findViewById(R.id.tv_enter_time_underwaywaitleave);
        payedTime = (TextView) findViewById(R.id.tv_payed_time_underwaywaitleave);
        expireTime = (TextView) findViewById(R.id.tv_expire_time_underwaywaitleave);
        havePayed = (TextView) findViewById(R.id.tv_have_payed_underwaywaitleave);
        tvPreferential = (TextView) findViewById(R.id.tv_preferential_underwaywaitleave);
        tvAttention = (TextView)findViewById(R.id.tv_attention);

        // Created before goParkingDetail, which uses it right away.
        mOkhttpManager = new OkhttpManager(getActivity());

        goParkingDetail();
        rlwaitcharge.setOnClickListener(this);
        return view;
    }

    /**
     * Posts the record ID and reports through mHandler. Success stores the fields and posts
     * RESPONSE_DATA_SUCCESS, a non-200 code posts 20012 with the server text, and transport or
     * JSON errors post 20016.
     */
    private void goParkingDetail() {

        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a null mParam3 into the text "null" instead of leaving the
        // map value null.
        params.put("recordId",""+mParam3);

        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 20016;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Log.i(OkhttpManager.TAG,"-----停车记录-正在进行-详情=="+responseStr);
                // An empty body posts nothing, so the screen keeps its empty views.
                if (responseStr.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        // A response without "code" also posts nothing.
                        if (!obj.isNull("code")) {
                            int code = obj.getInt("code");
                            if (code == 200) {
                                // getJSONObject throws when "data" is missing or not an object,
                                // which lands in the catch as 20016.
                                JSONObject dataobj = obj.getJSONObject("data");

                                if (dataobj!=null){

                                    // getString throws on any missing key, so either all nine
                                    // fields are set or the catch fires. Numeric values come back
                                    // as their string text, for example a paidCharge of 15 becomes
                                    // "15".
                                    payStatusJson = dataobj.getString("payStatus");
                                    plateIDJson = dataobj.getString("plateID");
                                    parkNameJson = dataobj.getString("parkName");
                                    inTimeJson = dataobj.getString("inTime");
                                    parkChargeRuleJson = dataobj.getString("parkChargeRule");
                                    serviceDateJson = dataobj.getString("serviceDate");
                                    outTimeEstimateJson = dataobj.getString("outTimeEstimate");
                                    paidChargeJson = dataobj.getString("paidCharge");
                                    preferentialAmountJson = dataobj.getString("preferentialAmount");

                                    // The message carries no payload; the data travels in the
                                    // fields set just above.
                                    mHandler.obtainMessage(RESPONSE_DATA_SUCCESS).sendToTarget();

                                } else {
                                    mHandler.obtainMessage(RESPONSE_NO_DATA).sendToTarget();
                                }

                            } else {
                                Message message = new Message();
                                message.what = 20012;
                                // A missing "msg" throws here and is reported as 20016 by the
                                // catch.
                                message.obj = obj.getString("msg");
                                mHandler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(20016);
                    }
                }
            }
        };

        try {
            // Same detail endpoint as the renew screen, but the record ID is posted under
            // "recordId". The token rides in the query string, and a submit-time IOException is
            // only logged.
            mOkhttpManager.postRequestWithParams2("http://webapi.parking-service.example/WebApi/Member/MemberParkingRecordDetail?token=" + mParam2, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Bound to the creating thread's looper, so the view updates below run on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores results that arrive after detachment, since the toasts and getString need an
            // attached activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case RESPONSE_DATA_SUCCESS:
                    // The status label is fixed text for this screen.
                    payStatus.setText("等待出库");
                    plateUnderleave.setText(plateIDJson);
                    parkingLot.setText(parkNameJson);
                    chargeStandard.setText(parkChargeRuleJson);
                    enterTime.setText(inTimeJson);
                    payedTime.setText(serviceDateJson);
                    expireTime.setText(outTimeEstimateJson);
                    // Only the paid amount gets the 元 suffix; the preferential amount is shown as
                    // the raw string.
                    havePayed.setText(paidChargeJson+"元");
                    tvPreferential.setText(preferentialAmountJson);
                    break;

                case 20012:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                case 20016:
                    CustomToast customToast1 = new CustomToast(getActivity(), getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast1.show();
                    break;
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the charge-standard page for the park in mParam4.
            case R.id.rl_wait_charge:
                Intent chargestandardActivity = new Intent(getActivity(), ChargestandardActivity.class);
                chargestandardActivity.putExtra("chargeparkID",mParam4);
                startActivity(chargestandardActivity);
                break;
        }
    }
}
