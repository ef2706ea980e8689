/*
 * Shown at first login, this lets the user bind a first licence plate or skip the step. While the
 * view is built it asks the server for the cars already bound and caches them in mList. Confirming
 * is refused when three cars are listed; otherwise the seven joined boxes are validated and
 * posted. MainActivity then opens straight away with the token and user ID, first_run is recorded
 * as false and the activity finishes. Skipping performs the same hand-off without posting. Network
 * failures and server messages reach mHandler, which shows its toasts through the application
 * context.
 */
package com.pririmex.parking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.activity.MainActivity;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.dao.VehicleManager;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.sql.UserDaoImpl;
import com.pririmex.parking.util.LicenseKeyboardUtil;
import com.pririmex.parking.util.RegexUtils;
import com.pririmex.parking.util.SpUtil;
import com.pririmex.parking.widget.CustomToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一次登陆添加车牌
 */
public class FirstAddLicenseplateFragment extends BaseFragment implements View.OnClickListener {
    private OkhttpManager mOkhttpManager;
    /**
     * These argument keys are shared by newInstance and onCreate; param1 becomes userID in both
     * requests and param2 becomes the token.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Caches the user's already bound cars. findVehicleData recreates it, and its size decides
     * whether confirm may add another plate.
     */
    private List<VehicleManager> mList;
    private Button btn_addlicenseplate_confirm;
    private EditText addEt0;
    private EditText addEt1;
    private EditText addEt2;
    private EditText addEt3;
    private EditText addEt4;
    private EditText addEt5;
    private EditText addEt6;

    private LicenseKeyboardUtil keyboardUtil;

    private EditText[] editTextBox;
    /**
     * tvSkip leaves this screen without binding a plate.
     */
    private TextView tvSkip;

    public FirstAddLicenseplateFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FirstAddLicenseplateFragment.
     */
    public static FirstAddLicenseplateFragment newInstance(String param1, String param2) {
        FirstAddLicenseplateFragment fragment = new FirstAddLicenseplateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both values stay null and are sent as the literal text null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initView(final LayoutInflater inflater) {
        view = initFragView(inflater, R.layout.fragment_first_add_licenseplate);
        // Inflate the layout for this fragment
        //设置发送数据的OkHttp请求管理类
        mOkhttpManager = new OkhttpManager(getActivity());

        addEt0 = (EditText) findViewById(R.id.et_add1);
        addEt1 = (EditText) findViewById(R.id.et_add2);
        addEt2 = (EditText) findViewById(R.id.et_add3);
        addEt3 = (EditText) findViewById(R.id.et_add4);
        addEt4 = (EditText) findViewById(R.id.et_add5);
        addEt5 = (EditText) findViewById(R.id.et_add6);
        addEt6 = (EditText) findViewById(R.id.et_add7);
        tvSkip = (TextView) findViewById(R.id.tv_skip);

        btn_addlicenseplate_confirm = (Button) findViewById(R.id.btn_addlicenseplate_confirm);
        btn_addlicenseplate_confirm.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        editTextBox = new EditText[]{addEt0, addEt1, addEt2, addEt3, addEt4, addEt5, addEt6};
        // TYPE_NULL stops the system keyboard from opening, so only the helper created in
        // onActivityCreated fills these boxes.
        for (EditText i : editTextBox) {
            i.setGravity(4);
            i.setInputType(InputType.TYPE_NULL);
        }
        //获取车辆信息的方法
        findVehicleData();

        // The car list request has already been issued above, but initView returns without waiting
        // for it, so mList is still empty when the view first appears.
        return view;
    }

    @Override
    public void initData() {

    }

    //添加车牌号码
    private void addLicenseplate() {
        UserDaoImpl mUserDao = new UserDaoImpl(getActivity());
        //把网络访问的代码放在这里
        // 将需要提交的参数放进map中
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", "" + mParam1);
        params.put("plateID", getEditTextBoxData(editTextBox));
        // Failures and error codes are turned into mHandler messages; the handler's comment notes
        // that the screen has already closed after confirm by the time they arrive.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e(OkhttpManager.TAG, BaseApplication.getInstance().getResources().getString(R.string.network_request_failed, e.getMessage()));
                Message msg = new Message();
                msg.what = 20016;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                Log.i(OkhttpManager.TAG, "----------responseStr====" + responseStr);
                // An empty body, or a missing or null code, produces no feedback.
                if (responseStr.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        if (!obj.isNull("code")) {
                            // On success the response is only parsed here. Navigation is handled
                            // by onClick, which has already started MainActivity and finished the
                            // activity.
                            if (obj.getInt("code") == 200) {
                                JSONObject data = obj.getJSONObject("data");

                            } else {
                                Message msg = new Message();
                                msg.what = 20006;
                                msg.obj = obj.getString("msg");
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        try {
            // 将参数设置进提交管理类中
            mOkhttpManager.postRequestWithParams2("http://webapi.parkapp.example/WebApi/Member/MemberCarBinding?token=" + mParam2, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //获取已绑定的车辆列表
    private void findVehicleData() {
        // A fresh list is assigned before the request is issued, so once initView has run onClick
        // never sees null, only an empty list until the response arrives.
        mList = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", "" + mParam1);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 20016;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                if (responseStr.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        if (!obj.isNull("code")) {
                            if (obj.getInt("code") == 200) {
                                // The list is cleared before refilling so that a repeated response
                                // cannot double the entries.
                                mList.clear();
                                JSONArray dataArr = obj.getJSONArray("data");
                                // Each entry keeps only plateID, autoPay and carID. A missing key
                                // throws JSONException, which stops the loop but keeps the entries
                                // added so far.
                                for (int i = 0; i < dataArr.length(); i++) {
                                    JSONObject dataObj = dataArr.getJSONObject(i);
                                    VehicleManager vehicleManager = new VehicleManager();
                                    vehicleManager.setVehicleplateID(dataObj.getString("plateID"));
                                    vehicleManager.setVehicleautoPay(dataObj.getInt("autoPay"));
                                    vehicleManager.setVehiclecarID(dataObj.getInt("carID"));
                                    mList.add(vehicleManager);
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 20006;
                                msg.obj = obj.getString("msg");
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        try {
            // 将参数设置进提交管理类中
            mOkhttpManager.postRequestWithParams2("http://webapi.parkapp.example/WebApi/Member/MemberCarList?token=" + mParam2, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addlicenseplate_confirm:
                // Blocks only when exactly three bound cars came back. For example, two returned
                // cars give size 2 and the plate is then checked, and a request still pending
                // leaves size 0.
                if(mList.size()==3){
                    Toast.makeText(getActivity(), "车牌添加已满", Toast.LENGTH_SHORT).show();
                }else {
                    boolean isPlate = RegexUtils.isPlate(getEditTextBoxData(editTextBox));
                if (isPlate) {
                    // The navigation below does not wait for this request's callback, so the
                    // server's reply can arrive after the activity has finished.
                    addLicenseplate();
                    Intent intentmain = new Intent(getActivity(), MainActivity.class);
                    // MainActivity receives the token and user ID under intentToken and intentUid;
                    // these are the param2 and param1 values this fragment was created with.
                    intentmain.putExtra("intentToken", mParam2);
                    intentmain.putExtra("intentUid", mParam1);
                    startActivity(intentmain);
                    //将是否第一次登陆的标志存放在本地
                    SpUtil.writeBoolean(getActivity(), "first_run", false);
                    // first_run is written as false just before closing, so the first-login step
                    // counts as done after a successful confirm.
                    getActivity().finish();
                } else {
                    Toast.makeText(getActivity(),"车牌号输入有误",Toast.LENGTH_SHORT).show();
                }
                }
                break;
            // Skip performs the same hand-off as a successful confirm and first_run is still set
            // to false, but no binding request is sent.
            case R.id.tv_skip:
                    Intent intentmain = new Intent(getActivity(), MainActivity.class);
                    intentmain.putExtra("intentToken", mParam2);
                    intentmain.putExtra("intentUid", mParam1);
                    startActivity(intentmain);
                    //将是否第一次登陆的标志存放在本地
                    SpUtil.writeBoolean(getActivity(), "first_run", false);
                    getActivity().finish();
                break;
        }
    }

    /**
     * Joins the boxes in order, and empty boxes add nothing; it reads indexes 0 to 6, so the array
     * needs at least seven entries.
     */
    private String getEditTextBoxData(EditText[] editTextBox) {
        String data = "";
        for (int i = 0; i < 7; i++) {
            data += editTextBox[i].getText().toString();
        }
        return data;
    }

    /**
     * The toasts use the application instance rather than getActivity(), so they can still be
     * shown after confirm has finished the activity.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20006://车牌错误提示（确认后本界面已关闭）
                    Toast.makeText(BaseApplication.getInstance(), (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 20016://网络连接失败
                    CustomToast customToast = new CustomToast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast.show();
                    break;
            }
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the boxes and the confirm button passed to the keyboard
        // helper are already built.
        keyboardUtil = new LicenseKeyboardUtil(getContext(), editTextBox, btn_addlicenseplate_confirm);
    }


}
