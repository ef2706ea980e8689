/*
 * Implements a phone-number login screen that uses verification codes. Tapping the code button
 * validates the number, checks connectivity, starts RegisterCodeTimerService and posts the phone
 * to the server. A successful reply stores the returned code in varCode through mHandler. Tapping
 * login validates both fields, compares the typed code with varCode, then posts the phone and
 * code. On a 200 reply the user is saved locally if new, the token and user ID go to preferences,
 * and FirstAddplateActivity or MainActivity opens before the host activity finishes. Countdown
 * ticks from the service arrive separately through mCodeHandler.
 */
package com.pririmex.parking.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririmex.parking.R;
import com.pririmex.parking.activity.FirstAddplateActivity;
import com.pririmex.parking.activity.MainActivity;
import com.pririmex.parking.dao.User;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.service.RegisterCodeTimerService;
import com.pririmex.parking.sql.UserDaoImpl;
import com.pririmex.parking.util.NeteworkUtil;
import com.pririmex.parking.util.PreferencesUtils;
import com.pririmex.parking.util.RegexUtils;
import com.pririmex.parking.util.SpUtil;
import com.pririmex.parking.util.StringUtils;
import com.pririmex.parking.widget.CustomToast;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private EditText mEditLoginPhoneno;
    private EditText mEditLoginInval;
    private Button mBtnLoginGetval;
    private Button mBtnLoginLogin;

    /**
     * Starts empty and is replaced only by message 20001. Until a code request has succeeded,
     * loginMethod rejects every typed code, because its non-empty check on the input runs before
     * this equality comparison.
     */
    private String varCode = "";

    private OkhttpManager mOkhttpManager;

    /**
     * Built in initView and reused both to start and to stop the countdown service, so it is null
     * until the view has been created.
     */
    private Intent mIntent;

    //重发验证码倒计时秒数
    int suTime = 0;

    //重复发送验证码定时器
    Handler mCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // IN_RUNNING carries the remaining seconds in msg.obj, parsed from its string form.
            // For example, obj 45 sets suTime to 45, appends the resend suffix to the label, and
            // greys out and disables the button so no second request can start mid-countdown.
            if (msg.what == RegisterCodeTimerService.RegisterCodeTimer.IN_RUNNING) {
                suTime = Integer.parseInt(msg.obj.toString());
                mBtnLoginGetval.setText(suTime + "秒后重发");
                mBtnLoginGetval.setEnabled(false);
                mBtnLoginGetval.setTextColor(Color.parseColor("#cccccc"));
            } else if (msg.what == RegisterCodeTimerService.RegisterCodeTimer.END_RUNNING) {
                // On END_RUNNING the label comes from msg.obj, so the service decides the final
                // button text. suTime is reset to 0.
                mBtnLoginGetval.setEnabled(true);
                mBtnLoginGetval.setTextColor(Color.parseColor("#000000"));
                mBtnLoginGetval.setText(msg.obj.toString());
                suTime = 0;
            }

        }

    };
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Callbacks may post after the fragment has been detached. Returning here keeps the
            // cases below from using a null activity for toasts or stopService.
            if (getActivity() == null) {
                return;
            }

            switch (msg.what) {
                //验证码
                case 20001:
                    // Stores the server's code for loginMethod to compare against. The UI is
                    // unchanged and the countdown keeps running.
                    varCode = (String) msg.obj;
                    break;

                //验证码错误或未知错误
                case 20002:
                    // Used by the login request for both a non-200 reply and the fallback text. It
                    // stops the countdown service and toasts the message carried in msg.obj.
                    getActivity().stopService(mIntent);
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                //重复发送验证码错误
                case 200011:
                    // Used by the code request. A non-200 reply or unparsable JSON stops the
                    // countdown and shows the server message or the fallback text.
                    getActivity().stopService(mIntent);
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                // Posted when no network is detected before a code request and when either HTTP
                // call fails. It only shows a toast and never touches the countdown service.
                case 20016:
                    //网络请求失败
                    CustomToast customToast = new CustomToast(getActivity(),
                            getString(R.string.network_request_failed),
                            Toast.LENGTH_SHORT);
                    customToast.show();
                    break;

                default:
                    break;
            }

        }

    };


    public LoginFragment() {
        // Required empty public constructor
    }


    /**
     * The strings go into the arguments bundle rather than fields, so they survive the system
     * recreating the fragment. onCreate restores them.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Assigns the inherited view field before the findViewById lookups that follow.
        view = initFragView(inflater, R.layout.fragment_login);

        mBtnLoginLogin = (Button) findViewById(R.id.btn_login_login);
        mEditLoginPhoneno = (EditText) findViewById(R.id.edit_login_phoneno);
        mBtnLoginGetval = (Button) findViewById(R.id.btn_login_getval);
        mEditLoginInval = (EditText) findViewById(R.id.edit_login_inval);

        mBtnLoginLogin.setOnClickListener(this);
        mBtnLoginGetval.setOnClickListener(this);

        //okhttp
        if (getActivity() != null) {
            // loginMethod and getVerification both return early when getActivity() is null at call
            // time, so they do not reach this manager in that state.
            mOkhttpManager = new OkhttpManager(getActivity());
        }

        //set的句柄
        RegisterCodeTimerService.setHandler(mCodeHandler);
        // The static setter just above hands mCodeHandler to the service, so countdown ticks land
        // in this fragment. This intent is the one onClick starts and the handler cases stop.
        mIntent = new Intent(getActivity(), RegisterCodeTimerService.class);

        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //登录
            case R.id.btn_login_login:
                //跳转界面
                loginMethod();
                break;

            //获取验证码
            case R.id.btn_login_getval:
                //正则验证手机是否合法
                if (!RegexUtils.isMobile(mEditLoginPhoneno.getText().toString())) {
                    Toast.makeText(getActivity(), "请正确填写您的手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //判断网络类型
                    boolean isNet = NeteworkUtil.getNetWorkStatus(getActivity());
                    // With no connectivity, any running countdown is stopped and the failure toast
                    // is shown through the same message path the HTTP callbacks use.
                    if (!isNet) {
                        getActivity().stopService(mIntent);
                        Message msg = new Message();
                        msg.what = 20016;
                        mHandler.sendMessage(msg);
                        return;
                    }
                    //计时器
                    getActivity().startService(mIntent);
                    // The service starts before the request is sent, so the button disables at
                    // once. A transport failure (20016) only toasts and leaves the countdown
                    // running, while a server error (200011) stops it.
                    getVerification();
                }

                break;

            default:
                break;

        }
    }

    /**
     * 登录
     */
    private void loginMethod() {
        // Checks run in order: phone format, then a non-empty code, then an exact match with
        // varCode. The first failure toasts and returns, so no request is sent.
        if (getActivity() == null) {
            return;
        }
        if (!RegexUtils.isMobile(mEditLoginPhoneno.getText().toString())) {
            Toast.makeText(getActivity(), "请正确填写您的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtils.isEmpty(mEditLoginInval.getText().toString())) {
            Toast.makeText(getActivity(), "请正确填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // equals compares the raw text exactly, so a code typed with surrounding spaces does not
        // match.
        if (!varCode.equals(mEditLoginInval.getText().toString())) {
            Toast.makeText(getActivity(), "验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }


        //登录请求
        try {
            HashMap<String, String> params = new HashMap<>();
            // type is always sent as 1, together with the phone and the typed code.
            params.put("type", "1");
            params.put("phone", mEditLoginPhoneno.getText().toString());
            params.put("authCode", mEditLoginInval.getText().toString());

            Callback callback = new Callback() {

                @Override
                public void onFailure(Call request, IOException e) {
                    Message msg = new Message();
                    msg.what = 20016;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // The whole body is read into a string once, before parsing. Toasts are posted
                    // to mHandler rather than shown in this callback.
                    String responseStr = response.body().string();
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        // An empty object or a missing or null code is dropped silently: no
                        // message is posted and nothing navigates.
                        if (obj.length() > 0 && !obj.isNull("code")) {
                            // Only 200 counts as success. Any other code forwards the server's msg
                            // field as 20002; for example, code 400 with msg X toasts X and stops
                            // the countdown.
                            if (obj.getInt("code") == 200) {
                                JSONObject data = obj.getJSONObject("data");
                                // getJSONObject throws JSONException when data is missing or not
                                // an object, and that case falls to the generic failure message
                                // below.
                                if (data != null && !TextUtils.isEmpty(data.toString())) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<User>() {
                                    }.getType();
                                    try {
                                        UserDaoImpl userDaoInterface = new UserDaoImpl(getActivity());
                                        Log.d(OkhttpManager.TAG, "--------------userID params==========" + data.getInt("userID"));
                                        //根据用户ID查询，如果不存在则存储用户
                                        User queryuser = userDaoInterface.queryById(data.getInt("userID"));
                                        // An existing row is left unchanged, so later logins do
                                        // not refresh stored user fields from the reply.
                                        if (queryuser == null) {
                                            User user = gson.fromJson(data.toString(), type);
                                            int count = userDaoInterface.insert(user);
                                            Log.d(OkhttpManager.TAG, "--------------新增userpost params==========" + count);
                                        }
                                        // The token and user ID are written on every successful
                                        // login, whether or not the user row already existed.
                                        PreferencesUtils.putString(getActivity(), "token_key", data.getString("token"));
                                        PreferencesUtils.putInt(getActivity(), "userid_key", data.getInt("userID"));
                                        //是否首次登陆
                                        boolean isFirst = SpUtil.readBoolean(getActivity(), "first_run", true);
                                        // first_run defaults to true when it was never written.
                                        // This method only reads the flag and never clears it.
                                        if (isFirst) {
                                            //首次登陆（添加车牌界面）
                                            Intent intentFirstAddPlate = new Intent(getActivity(), FirstAddplateActivity.class);
                                            intentFirstAddPlate.putExtra("intentToken", data.getString("token"));
                                            intentFirstAddPlate.putExtra("intentUid", data.getInt("userID"));
                                            startActivity(intentFirstAddPlate);
                                        } else {
                                            //直接登陆（主界面）
                                            Intent intentMain = new Intent(getActivity(), MainActivity.class);
                                            intentMain.putExtra("intentToken", data.getString("token"));
                                            intentMain.putExtra("intentUid", data.getInt("userID"));
                                            startActivity(intentMain);
                                        }
                                        // Finishing the host activity removes the login screen, so
                                        // Back from the next screen does not return to it.
                                        getActivity().finish();


                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                        // A database error in the query or insert happens before
                                        // the preferences are written, so it leaves them untouched
                                        // and shows a generic failure.
                                        mHandler.obtainMessage(20002, "登录失败").sendToTarget();
                                    }


                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 20002;
                                msg.obj = obj.getString("msg");
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON, a missing userID or token, or a non-object data field
                        // all end here with the generic login failure.
                        mHandler.obtainMessage(20002, "登录失败").sendToTarget();
                    }

                }


            };
            mOkhttpManager.postRequestWithParams2("http://api.parking.example/WebApi/Member/Login", params, callback);

        } catch (IOException e) {
            // An IOException thrown while building or starting the request is only logged and
            // shows no toast.
            e.printStackTrace();
        }

    }

    /**
     * 手机获取验证码
     */
    private void getVerification() {
        if (getActivity() == null) {
            return;
        }
        //获取验证码
        try {
            HashMap<String, String> params = new HashMap<>();
            // Only the phone is sent. onClick has already checked its format before calling this
            // method.
            params.put("phone", mEditLoginPhoneno.getText().toString());

            Callback callback = new Callback() {

                @Override
                public void onFailure(Call request, IOException e) {
                    Message msg = new Message();
                    msg.what = 20016;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String responseStr = response.body().string();
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        if (obj.length() > 0 && !obj.isNull("code")) {
                            if (obj.getInt("code") == 200) {
                                JSONObject dataobj = obj.getJSONObject("data");
                                // An empty data object posts nothing, so varCode keeps its earlier
                                // value and the countdown continues.
                                if (dataobj.length() > 0) {
                                    Message msg = new Message();
                                    msg.what = 20001;
                                    // The authCode from the reply becomes varCode through message
                                    // 20001.
                                    msg.obj = dataobj.getString("authCode");
                                    mHandler.sendMessage(msg);
                                }
                            } else {
                                Message msg = new Message();
                                msg.what = 200011;
                                msg.obj = obj.getString("msg");
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparsable JSON or a missing authCode takes the same path as a server
                        // error: it stops the countdown and shows the fallback text.
                        mHandler.obtainMessage(200011, "获取验证码失败").sendToTarget();
                    }
                    Log.d(OkhttpManager.TAG, "--------------获取验证码post params==========");
                }


            };
            mOkhttpManager.postRequestWithParams2("http://api.parking.example/WebApi/Member/MenberAuthCode", params, callback);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service started from onClick, so the countdown does not outlive this screen.
        getActivity().stopService(mIntent);
    }

}
