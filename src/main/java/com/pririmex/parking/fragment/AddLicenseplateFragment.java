/*
 * Lets a logged-in user bind a new licence plate. Seven input boxes are filled through a keyboard
 * helper instead of the system keyboard, joined into one string and checked with
 * RegexUtils.isPlate. The plate is then posted to the server with the user ID and token passed in
 * as fragment arguments. On success the network callback broadcasts a refresh and closes the host
 * activity; otherwise it hands a message code to mHandler, which shows a toast.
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
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.sql.UserDaoImpl;
import com.pririmex.parking.util.LicenseKeyboardUtil;
import com.pririmex.parking.util.RegexUtils;
import com.pririmex.parking.widget.CustomToast;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment添加车牌
 */
public class AddLicenseplateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These argument keys are shared by newInstance and onCreate; param1 is later sent as userID
     * and param2 is appended to the request as the token.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OkhttpManager mOkhttpManager;
    private String mParam1;
    private String mParam2;

    private Button btn_addlicenseplate_confirm;
    private EditText addEt0;
    private EditText addEt1;
    private EditText addEt2;
    private EditText addEt3;
    private EditText addEt4;
    private EditText addEt5;
    private EditText addEt6;

    private LicenseKeyboardUtil keyboardUtil;

    /**
     * Holds the boxes in plate order. getEditTextBoxData reads exactly seven entries, so this
     * array must keep at least that length.
     */
    private EditText[] editTextBox;

    public AddLicenseplateFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AddLicenseplateFragment.
     */
    public static AddLicenseplateFragment newInstance(String param1, String param2) {
        AddLicenseplateFragment fragment = new AddLicenseplateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both values stay null, and the string concatenation in addLicenseplate
        // then sends the literal text null as userID and as the token.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View initView(LayoutInflater inflater) {
        view = initFragView(inflater, R.layout.fragment_add_licenseplate);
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

        btn_addlicenseplate_confirm = (Button) findViewById(R.id.btn_addlicenseplate_confirm);

        btn_addlicenseplate_confirm.setOnClickListener(this);

        // TYPE_NULL keeps the system soft keyboard from opening on these boxes, which leaves input
        // to the LicenseKeyboardUtil built in onActivityCreated.
        editTextBox = new EditText[]{addEt0, addEt1, addEt2, addEt3, addEt4, addEt5, addEt6};
        for (EditText i : editTextBox) {
            i.setGravity(4);
            i.setInputType(InputType.TYPE_NULL);
        }
        return view;
    }

    @Override
    public void initData() {

    }

    //添加车牌号
    private void addLicenseplate() {
        UserDaoImpl mUserDao = new UserDaoImpl(getActivity());
        //把网络访问的代码放在这里
        // 将需要提交的参数放进map中
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", "" + mParam1);
        params.put("plateID", getEditTextBoxData(editTextBox));
        // Failures and server messages are passed to mHandler as message codes, so the toasts are
        // shown from the handler's looper rather than from inside the callback.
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
                // An empty body, or JSON without a non-null code, ends the callback silently with
                // no toast.
                if (responseStr.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        if (!obj.isNull("code")) {
                            // On success, receivers registered for the VehicleManabroadcast action
                            // are told to refresh, and then the hosting activity is closed.
                            if (obj.getInt("code") == 200) {
                                //发送广播，刷新列表
                                Intent intentVehiclebroadcast = new Intent("VehicleManabroadcast");
                                getActivity().sendBroadcast(intentVehiclebroadcast);
                                getActivity().finish();
                            } else {
                                Message msg = new Message();
                                msg.what = 20006;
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
        // The token goes into the query string while userID and plateID travel in params. An
        // IOException thrown while issuing the call is only printed, and no toast is shown.
        try {
            // 将参数设置进提交管理类中
            mOkhttpManager.postRequestWithParams2("http://webapi.parkapp.example/WebApi/Member/MemberCarBinding?token=" + mParam2, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addlicenseplate_confirm:
                // The seven boxes are joined and checked before any request is built, so input
                // that fails isPlate never reaches the server.
                boolean isPlate = RegexUtils.isPlate(getEditTextBoxData(editTextBox));
                if (isPlate) {
                    addLicenseplate();
                } else {
                    Toast.makeText(getActivity(),"车牌号输入有误",Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    /**
     * Concatenates the boxes in order, and empty boxes add nothing; for example, boxes A, B, 1, 2,
     * 3, 4 and an empty last box give AB1234.
     */
    private String getEditTextBoxData(EditText[] editTextBox) {
        String data = "";
        for (int i = 0; i < 7; i++) {
            data += editTextBox[i].getText().toString();
        }
        return data;
    }

    /**
     * Built with no Looper argument, this handler binds to the looper of the thread that creates
     * the fragment. The toasts therefore run there, whichever thread the callbacks arrive on.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the fragment is detached are dropped, because
            // getActivity() is then null and no context is left for a toast.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 20006://车牌错误提示
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 20016://网络连接失败
                    CustomToast customToast = new CustomToast(getActivity(), getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast.show();
                    break;
            }
        }
    };


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so editTextBox and the confirm button already exist when
        // the keyboard helper receives them.
        keyboardUtil = new LicenseKeyboardUtil(getContext(), editTextBox, btn_addlicenseplate_confirm);
    }


}
