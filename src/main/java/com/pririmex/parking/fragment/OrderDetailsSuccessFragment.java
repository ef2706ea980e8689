/*
 * Shows the details of one finished parking record. initView binds the views, then goSuccessDetail
 * posts the record id, with the token added to the request URL, and returns at once. The OkHttp
 * callback parses the reply on its own thread, stores each value in the *Json and charge fields,
 * and posts a message to mHandler. Only the handler touches the views, and it reads those fields
 * after the message arrives. A failed call and a parse error both become code 20016, a non-200
 * reply becomes 20012 carrying the server's msg text, and tapping the charge-standard row opens
 * ChargestandardActivity.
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
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsSuccessFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    /**
     * These are message codes for mHandler. The literals 20012 and 20016 are used in the same
     * switch next to them.
     */
    private static final int RESPONSE_DATA_SUCCESS = 0;
    private static final int RESPONSE_NO_DATA = 1;

    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;

    private TextView ordersuccessPlate;
    private TextView ordersuccessParking;
    private TextView ordersuccessGoindate;
    private TextView ordersuccessGooutdate;
    private TextView ordersuccessSumdate;
    private TextView ordersuccessHavetopay;
    private TextView orderdetails_summoney;
    private TextView orderchargeStandard;
    private RelativeLayout ordersuccesschargestandard;
    private OkhttpManager mOkhttpManager;


    /**
     * These fields are written on the OkHttp callback thread and read by mHandler. Because the
     * success message is posted only after every value is parsed, the views are never filled from
     * a partly parsed record.
     */
    private String ordersuccessPlateJson;
    private String ordersuccessParkingJson;
    private String ordersuccessGoindateJson;
    private String ordersuccessGooutdateJson;
    private String ordersuccessSumdateJson;
    private String ordersuccessDiscountJson;
    private String orderchargeStandardJson;
    private int orderpaidCharge;
    private int orderrealCharge;



    /**
     * Packs the four strings into the arguments Bundle so they survive re-creation. onCreate reads
     * them back: mParam2 is the token, mParam3 the record id, and mParam4 the park id sent to the
     * charge-standard screen.
     */
    public static OrderDetailsSuccessFragment newInstance(String param1, String param2,String param3,String param4) {
        OrderDetailsSuccessFragment fragment = new OrderDetailsSuccessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3,param3);
        args.putString(ARG_PARAM4,param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all four fields stay null, and goSuccessDetail then sends the literal
        // text "null" as both recordId and token.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = initFragView(inflater, R.layout.fragment_order_details_success);
        ordersuccessPlate = (TextView) findViewById(R.id.tv_ordersuccess_plate);
        ordersuccessParking = (TextView) findViewById(R.id.tv_ordersuccess_parking);
        orderchargeStandard = (TextView) findViewById(R.id.tv_ordercharge_standard);
        ordersuccesschargestandard = (RelativeLayout)findViewById(R.id.rl_ordersuccess_chargestandard);
        ordersuccessGoindate = (TextView) findViewById(R.id.tv_ordersuccess_goindate);
        ordersuccessGooutdate = (TextView) findViewById(R.id.tv_ordersuccess_gooutdate);
        ordersuccessSumdate = (TextView) findViewById(R.id.tv_ordersuccess_sumdate);
        ordersuccessHavetopay = (TextView) findViewById(R.id.tv_ordersuccess_havetopay);
        orderdetails_summoney =(TextView) findViewById(R.id.tv_orderdetails_summoney);

        mOkhttpManager = new OkhttpManager(getActivity());

        // The request starts here, after every view field is bound, because the reply later writes
        // to those views through mHandler.
        goSuccessDetail();
        ordersuccesschargestandard.setOnClickListener(this);


        return view;
    }

    private void goSuccessDetail(){
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a null mParam3 into the text "null" rather than leaving the
        // parameter out.
        params.put("recordId",""+mParam3);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 20016;
                mHandler.sendMessage(msg);
            }

            // Runs on OkHttp's worker thread, so it only stores values and posts messages; it
            // never touches views.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Log.i(OkhttpManager.TAG, "-----停车记录-历史记录-详情==" + responseStr);
                JSONObject obj;
                // An empty body, or a body whose code field is missing or null, posts no message
                // at all, so the screen keeps its layout defaults and shows no toast.
                if (responseStr.length() > 0) {
                    try {
                        obj = new JSONObject(responseStr);
                        if (!obj.isNull("code")) {
                           int code = obj.getInt("code");
                            if (code == 200) {
                                JSONObject dataObj = obj.getJSONObject("data");
                                if (dataObj!=null){
                                    // getString and getInt throw JSONException when a key is
                                    // missing. That lands in the catch below, which shows the
                                    // network-failure toast. The getInt call of org.json also
                                    // accepts a numeric string.
                                    ordersuccessPlateJson = dataObj.getString("plateID");
                                    ordersuccessParkingJson = dataObj.getString("parkName");
                                    orderchargeStandardJson = dataObj.getString("parkChargeRule");
                                    ordersuccessGoindateJson = dataObj.getString("inTime");
                                    ordersuccessGooutdateJson = dataObj.getString("outTimeActual");
                                    ordersuccessSumdateJson = dataObj.getString("serviceDate");
                                    ordersuccessDiscountJson = dataObj.getString("preferentialAmount");
                                    orderpaidCharge= dataObj.getInt("paidCharge");
                                    orderrealCharge = dataObj.getInt("realCharge");
                                    // Posted only after all nine values are stored, so the handler
                                    // always reads a complete set.
                                    mHandler.obtainMessage(RESPONSE_DATA_SUCCESS).sendToTarget();
                                }else {
                                    mHandler.obtainMessage(RESPONSE_NO_DATA).sendToTarget();
                                }
                            } else {
                                 Message msg = new Message();
                                 msg.what = 20012;
                                 // If msg is absent, this line throws and the user sees the
                                 // network-failure toast instead of the server text.
                                 msg.obj = obj.getString("msg");
                                 mHandler.sendMessage(msg);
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
            // An IOException thrown while the request is being built is only printed. No message
            // reaches mHandler, so the user sees nothing.
            mOkhttpManager.postRequestWithParams2("http://api.carpark.example/WebApi/Member/MemberParkingRecordDetail?token="
                    +mParam2, params,callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the fragment and
     * runs handleMessage there. That is why the views are updated here and not in the callback.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply can arrive after the fragment has been detached. Returning early avoids
            // getString and Toast calls that need a context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case RESPONSE_DATA_SUCCESS:
                    ordersuccessPlate.setText(ordersuccessPlateJson);
                    ordersuccessParking.setText(ordersuccessParkingJson);
                    orderchargeStandard.setText(orderchargeStandardJson);
                    ordersuccessGoindate.setText(ordersuccessGoindateJson);
                    ordersuccessGooutdate.setText(ordersuccessGooutdateJson);
                    ordersuccessSumdate.setText(ordersuccessSumdateJson);
                    // The paid amount is shown as it is, and the second line shows realCharge
                    // minus paidCharge. For example, realCharge 15 and paidCharge 10 show 10元 and
                    // 5元.
                    ordersuccessHavetopay.setText(orderpaidCharge + "元");
                    orderdetails_summoney.setText((orderrealCharge - orderpaidCharge)+"元");
                    break;

                case 20012:
                    Toast.makeText(getActivity(), (String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                case 20016:
                    CustomToast customToast = new CustomToast(getActivity(), getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast.show();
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
            case R.id.rl_ordersuccess_chargestandard:
                Intent chargestandardActivity = new Intent(getActivity(), ChargestandardActivity.class);
                // Only the park id is handed over. The rule text already shown in
                // orderchargeStandard is not passed on.
                chargestandardActivity.putExtra("chargeparkID", mParam4);
                startActivity(chargestandardActivity);
                break;
        }
    }
}
