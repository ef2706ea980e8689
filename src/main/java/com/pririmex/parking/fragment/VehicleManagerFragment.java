/*
 * Shows the user's registered vehicles in a list and lets them reload it, add a vehicle or open
 * one vehicle's settings. findVehicleData posts the user ID and token to the member car list
 * endpoint, parses the JSON reply in its callback and hands the outcome to mHandler, which refills
 * mList and notifies the adapter or shows a Toast. mList and the adapter are shared state. Each
 * reload replaces mList with a new list, so initView, onRefresh and the broadcast receiver bind a
 * new adapter right after the call, to the list the handler will fill. The receiver is registered
 * in initView and unregistered in onDestroyView.
 */
package com.pririmex.parking.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.activity.AddLicenseplateActivity;
import com.pririmex.parking.activity.VehicleSettingActivity;
import com.pririmex.parking.adapter.VehicleManagerAdapter;
import com.pririmex.parking.dao.VehicleManager;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.refresh.SwipyRefreshLayout;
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

public class VehicleManagerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipyRefreshLayout.OnRefreshListener {


    /**
     * Argument keys: param1 is read into mParam1, which is sent as the token, and param2 into
     * mParam2, which is sent as the user ID in requests and extras.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ListView mListviewVehiclemanager;
    private Button mBtnVehiclemanagerAddvehicle;

    //消息,请求数据成功
    private static final int RESPONSE_DATA_SUCCESS = 0;
    private VehicleManagerAdapter mVehicleManagerAdapter;
    private VehicleManabroadcast mVehicleManabroadcast;
    private List<VehicleManager> mList;
    private OkhttpManager mOkhttpManager;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Set to 1 and only handed to the refresh layout as its first page; the request sends no page
     * number, so every reload fetches the whole list.
     */
    private int pageIndex;

    /**
     * Stores both strings in the fragment's arguments so onCreate can read them back into mParam1
     * and mParam2, which lets the system restore them when it recreates the fragment.
     */
    public static VehicleManagerFragment newInstance(String param1, String param2) {
        VehicleManagerFragment fragment = new VehicleManagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public VehicleManagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the request then sends the text "null" as
        // userID, because mParam2 + "" turns null into that string.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {

        view = initFragView(inflater, R.layout.fragment_vehicle_manager);

        pageIndex = 1;
        mOkhttpManager = new OkhttpManager(getActivity());
        mListviewVehiclemanager = (ListView) findViewById(R.id.listview_vehiclemanager);
        mBtnVehiclemanagerAddvehicle = (Button) findViewById(R.id.btn_vehiclemanager_addvehicle);
        mBtnVehiclemanagerAddvehicle.setOnClickListener(this);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout_vehicle_manager);
        mSwipyRefreshLayout.setOnRefreshListener(this); //绑定刷新,加载监听器
        mSwipyRefreshLayout.setFirstIndex(pageIndex);//设置一个启始页码


        // The request is asynchronous, so mList is still the fresh empty list here; the adapter
        // below wraps that same list object and shows the rows once mHandler fills it.
        findVehicleData();

        mVehicleManagerAdapter = new VehicleManagerAdapter(getActivity(), mList, R.layout.vehicle_manager_listview_item);
        mListviewVehiclemanager.setAdapter(mVehicleManagerAdapter);
        mListviewVehiclemanager.setOnItemClickListener(this);

        //实例化广播对象
        mVehicleManabroadcast = new VehicleManabroadcast();
        //注册广播接收
        getActivity().registerReceiver(mVehicleManabroadcast,new IntentFilter("VehicleManabroadcast"));

        return view;
    }

    @Override
    public void initData() {

    }

    //加载车辆管理列表数据
    private void findVehicleData(){
        // A new list per call, so the adapter in use keeps its old rows until the caller binds a
        // new adapter to this list; the handler later clears and fills whatever list mList refers
        // to when the reply arrives.
        mList=new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", mParam2 +"");

        // Every outcome is posted to mHandler instead of touching views here, so list and Toast
        // work happens on the handler's thread.
        final Callback callback = new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               //请求失败,则弹吐司
               Message msg = new Message();
               msg.what = 20016;
               mHandler.sendMessage(msg);
           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {
               String responseStr = response.body().string();
               // An empty body, or a reply with no code field, sends no message, so the list and
               // screen stay as they were.
               if (responseStr.length() > 0) {
                   try {
                       JSONObject obj = new JSONObject(responseStr);
                       if (!obj.isNull("code")) {
                           int code = obj.getInt("code");
                           // Only code 200 is parsed as data; each element of data needs plateID,
                           // autoPay and carID, otherwise getString or getInt throws and the catch
                           // shows the network failure toast.
                           if (code == 200) {
                               List<VehicleManager> list = new ArrayList<>();
                               JSONArray dataArr = obj.getJSONArray("data");
                               for (int i = 0; i < dataArr.length(); i++) {
                                   JSONObject dataObj = dataArr.getJSONObject(i);
                                   VehicleManager vehicleManager = new VehicleManager();
                                   vehicleManager.setVehicleplateID(dataObj.getString("plateID"));
                                   vehicleManager.setVehicleautoPay(dataObj.getInt("autoPay"));
                                   vehicleManager.setVehiclecarID(dataObj.getInt("carID"));
                                   list.add(vehicleManager);
                               }
                               //交给主线程更新列表
                               mHandler.obtainMessage(RESPONSE_DATA_SUCCESS, list).sendToTarget();
                           } else {
                               // Any other code shows the server's msg text through case 20005 of
                               // mHandler.
                               Message msg = new Message();
                               msg.what = 20005;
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
            // An IOException thrown while sending is only logged, so the user sees no message for
            // it.
            mOkhttpManager.postRequestWithParams2(
                    "http://webapi.parking.example/WebApi/Member/MemberCarList" + "?token=" + mParam1,//post请求地址+token
                    params,//表单中的参数名称
                    callback//请求过程中的回调函数
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that creates the
     * fragment; each what value matches a send site in findVehicleData.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies can arrive after the fragment is detached; without an activity the Toasts
            // and getString would have no context, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case RESPONSE_DATA_SUCCESS:
                    // Fills the list object in place so the adapter bound to it shows the new rows
                    // after notifyDataSetChanged; a reply with zero cars leaves the list empty.
                    mList.clear();
                    mList.addAll((List<VehicleManager>) msg.obj);
                    mVehicleManagerAdapter.notifyDataSetChanged();
                    break;
                //服务器返回失败信息
                case 20005:
                    Toast.makeText(getActivity(),(String)msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                //请求失败
                case 20016:
                    CustomToast customToast = new CustomToast(getActivity(), getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast.show();
                    break;
            }
            }
    };

    /**
     * Any broadcast with the VehicleManabroadcast action reloads the list the same way onRefresh
     * does, binding a new adapter to the list findVehicleData just created.
     */
    class VehicleManabroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            findVehicleData();
            mVehicleManagerAdapter = new VehicleManagerAdapter(getActivity(), mList,R.layout.vehicle_manager_listview_item);
            mListviewVehiclemanager.setAdapter(mVehicleManagerAdapter);
        }
    }

    /**
     * The limit of three is counted from the rows the adapter currently shows, so while the list
     * has not loaded yet the count is zero.
     */
    @Override
    public void onClick(View v) {
        //调转到添加车辆界面
        if (mVehicleManagerAdapter.getCount() >= 3) {
            Toast.makeText(getActivity(), "您最多可以添加三辆车", Toast.LENGTH_SHORT).show();
        } else {
            final Intent intentAddLiceseplate = new Intent(getActivity(), AddLicenseplateActivity.class);
            intentAddLiceseplate.putExtra("addUserID", mParam2);
            intentAddLiceseplate.putExtra("addToken", mParam1);
            startActivity(intentAddLiceseplate);
        }
    }

    /**
     * Reads the row from the list view's own adapter; plateID goes under the parkingName extra and
     * carID under the parkingrecordID extra, together with the user ID and token.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //调转到车辆设置界面
        VehicleManager vehicleManager = (VehicleManager) parent.getAdapter().getItem(position);
        Intent intentVehicleSetting = new Intent(getActivity(), VehicleSettingActivity.class);
        intentVehicleSetting.putExtra("vehicleManager_parkingName", vehicleManager.getVehicleplateID());
        intentVehicleSetting.putExtra("vehicleManager_parkingrecordID", vehicleManager.getVehiclecarID());
        intentVehicleSetting.putExtra("vehicleManager_userID", mParam2);
        intentVehicleSetting.putExtra("vehicleManager_Token", mParam1);
        startActivity(intentVehicleSetting);
    }

    /**
     * Pairs with the registerReceiver call in initView, so the activity stops delivering reload
     * broadcasts to this fragment once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 清除资源（广播接收器随界面注册）
        if (mVehicleManabroadcast != null) {
            // 反注册
            getActivity().unregisterReceiver(mVehicleManabroadcast);
        }
    }

    //刷新
    @Override
    public void onRefresh(int index) {
        // The indicator is stopped right after the request is sent, before the reply arrives; the
        // new adapter points at the list findVehicleData created.
        findVehicleData();
        mVehicleManagerAdapter = new VehicleManagerAdapter(getActivity(),mList,R.layout.vehicle_manager_listview_item);
        mListviewVehiclemanager.setAdapter(mVehicleManagerAdapter);

        mSwipyRefreshLayout.setRefreshing(false);

    }

    /**
     * Loads no further pages; pulling to load only ends the indicator.
     */
    @Override
    public void onLoad(int index) {
        mSwipyRefreshLayout.setRefreshing(false);
    }
}
