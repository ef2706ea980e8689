/*
 * Lets the user pay for a parking record. initView binds the views and calls generateOrders, which
 * posts the user id and record id, with the token added to the URL, to create an order. The OkHttp
 * callback builds a VehicleManager holding an Order from the reply and hands it to mHandler, which
 * keeps it in mVehicleManager and shows the amount due. A tap on the Alipay row first checks
 * connectivity. Once an order with a non-zero amount exists, the tap starts a worker thread that
 * calls AliPayHelper with the order's name, amount and order id.
 */
package com.pririmex.parking.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.dao.Order;
import com.pririmex.parking.dao.VehicleManager;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.pay.alipay.AliPayHelper;
import com.pririmex.parking.util.NeteworkUtil;
import com.pririmex.parking.widget.CustomToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFragment extends BaseFragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final int SUCCESSORDER = 1;

    private String mParam1;
    private String mParam2;
    private String mParam3;

    private TextView mPayment_needpay;
    private RelativeLayout mRl_payment_balance;
    private RelativeLayout mRl_payment_alipay;
    private RelativeLayout mRl_payment_wx;
    private OkhttpManager mOkhttpManager;
    private VehicleManager mVehicleManager;


    /**
     * mParam1 is the user id, mParam2 the token and mParam3 the record id. The two ids are later
     * parsed with Integer.parseInt for AliPayHelper, so they must be decimal integers.
     */
    public static PaymentFragment newInstance(String param1, String param2,String param3) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3,param3);
        fragment.setArguments(args);
        return fragment;
    }

    public PaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {

        view = initFragView(inflater,R.layout.fragment_payment);

        mOkhttpManager = new OkhttpManager(getActivity());
        mPayment_needpay = (TextView)findViewById(R.id.payment_needpay);
        mRl_payment_balance = (RelativeLayout)findViewById(R.id.rl_payment_balance);
        mRl_payment_alipay = (RelativeLayout)findViewById(R.id.rl_payment_alipay);
        mRl_payment_wx = (RelativeLayout)findViewById(R.id.rl_payment_wx);
        // The order request starts here. mVehicleManager stays null until its reply is handled,
        // and the Alipay tap checks for that.
        generateOrders();

        mRl_payment_balance.setOnClickListener(this);
        mRl_payment_alipay.setOnClickListener(this);
        mRl_payment_wx.setOnClickListener(this);
        return view;
    }

    private void generateOrders(){
        HashMap<String,String> params = new HashMap<>();
        // HashMap accepts null values, so missing arguments are passed on to
        // postRequestWithParams2 as null.
        params.put("userID",mParam1);
        params.put("recordID", mParam3);

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 20016;
                mHandler.sendMessage(msg);
            }

            // Runs on OkHttp's thread. The parsed result is handed to mHandler rather than applied
            // to the views here.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Log.i("---生成订单==",responseStr);
                JSONObject obj;
               try{
                   // There is no empty-body check here. An empty or non-JSON body throws
                   // JSONException and shows the network-failure toast.
                   obj = new JSONObject(responseStr);
                   if (!obj.isNull("code")) {
                       if (obj.getInt("code")==200) {
                           // getJSONObject throws if data is missing. Each field below is copied
                           // only when it is present and not null, so absent fields leave the
                           // Order and VehicleManager with whatever their constructors set.
                           JSONObject dataObj = obj.getJSONObject("data");
                           VehicleManager vehicleManager = new VehicleManager();
                           Order order = new Order();
                           if (!dataObj.isNull("amount")) {
                               order.setAmount(dataObj.getInt("amount"));
                           }
                           if (!dataObj.isNull("createDate")) {
                               order.setCreateDate(dataObj.getString("createDate"));
                           }
                           if (!dataObj.isNull("dataID")) {
                               order.setId(dataObj.getInt("dataID"));
                           }
                           if (!dataObj.isNull("inTime")) {
                               vehicleManager.setVehicleinTime(dataObj.getString("inTime"));
                           }
                           if (!dataObj.isNull("name")) {
                               order.setName(dataObj.getString("name"));
                           }
                           if (!dataObj.isNull("orderID")) {
                               order.setOrderID(dataObj.getString("orderID"));
                           }
                           if (!dataObj.isNull("outTime")) {
                               vehicleManager.setVehicleoutTime(dataObj.getString("outTime"));
                           }
                           if (!dataObj.isNull("status")) {
                               order.setStatus(dataObj.getInt("status"));
                           }
                           if (!dataObj.isNull("timeOut")) {
                               order.setTimeOut(dataObj.getString("timeOut"));
                           }
                           // The Order travels inside the VehicleManager as msg.obj. The handler
                           // stores it, and from then on it is read only on the handler's thread
                           // and the payment thread.
                           vehicleManager.setOrder(order);
                           Message msg = new Message();
                           msg.what = SUCCESSORDER;
                           msg.obj = vehicleManager;
                           mHandler.sendMessage(msg);
                       }else {
                           Message msg = new Message();
                           msg.what = 20011;
                           // If msg is missing, this throws and falls through to the
                           // network-failure toast.
                           msg.obj = obj.getString("msg");
                           mHandler.sendMessage(msg);
                       }

                   }
               }catch (JSONException e){
                   e.printStackTrace();
                   mHandler.sendEmptyMessage(20016);
               }
            }
        };
        try {
            mOkhttpManager.postRequestWithParams2("http://api.carpark.example/WebApi/Member/MemberCreateOrder?token="
                    +mParam2,params,callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Bound to the Looper of the thread that constructs the fragment, so handleMessage runs there
     * and can update views.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply may arrive after the fragment has been detached. Returning early skips
            // Toast and getString calls that need a context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 20011:
                    Toast.makeText(getActivity(),(String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;

                case SUCCESSORDER:
                    mVehicleManager = (VehicleManager)msg.obj;
                    // Shows the integer amount followed by 元. For example, amount 8 reads 需支付8元.
                    mPayment_needpay.setText("需支付"+mVehicleManager.getOrder().getAmount()+"元");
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

    private long genNonceStr() {
        Random random = new Random();
        return random.nextInt(1000000);
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_payment_alipay:
                // When offline, the tap posts the same 20016 message as a failed request and skips
                // the payment.
                boolean netWorkStatus = NeteworkUtil.getNetWorkStatus(getActivity());
                if (!netWorkStatus){
                    Message msg = new Message();
                    msg.what = 20016;
                    mHandler.sendMessage(msg);
                    break;
                }
                // A tap before the order reply arrives, or with a zero amount, does nothing. Each
                // accepted tap starts a new thread.
                if (mVehicleManager != null && mVehicleManager.getOrder().getAmount()!=0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Looper.prepare gives this worker thread a message queue before
                            // AliPayHelper is used on it. Looper.loop then keeps the thread
                            // serving that queue, and it returns only when the looper is quit, so
                            // the thread stays alive after alipay returns.
                            Looper.prepare();
                            // Integer.parseInt throws NumberFormatException on this thread if
                            // mParam1 or mParam3 is null or not a decimal integer. The order name
                            // is passed as both of the first two arguments of alipay.
                            AliPayHelper aliPayHelper = AliPayHelper.getInstance(getActivity(),Integer.parseInt(mParam1),mParam2,Integer.parseInt(mParam3));
                            //回调
                            aliPayHelper.alipay(mVehicleManager.getOrder().getName(),mVehicleManager.getOrder().getName(),
                                    mVehicleManager.getOrder().getAmount()+"", mVehicleManager.getOrder().getOrderID(),"http://api.carpark.example/Alipay/Payment/Notify");
                            Looper.loop();
                        }
                    }).start();
                }

                break;
        }

    }
}
