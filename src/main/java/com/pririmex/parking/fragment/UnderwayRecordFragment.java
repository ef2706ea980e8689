/*
 * Lists the user's in-progress parking records, fetched page by page from a web API and shown in a
 * ListView with pull-to-refresh and load-more. initView starts the first-page request and binds an
 * adapter to mList. The OkHttp callback parses each JSON row into a ParkingInfo holding a
 * VehicleManager and an Order, then posts the page to mHandler, which merges it into mList on the
 * handler's thread and notifies the adapter. pageIndex marks the first page: a request for it
 * replaces mList, and any other page is appended. Tapping a row opens a payment, wait-to-leave or
 * renew screen, chosen by the record's pay status.
 */
package com.pririmex.parking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.activity.GopayActivity;
import com.pririmex.parking.activity.UnderwayRenewActivity;
import com.pririmex.parking.activity.UnderwayWaitLeaveActivity;
import com.pririmex.parking.adapter.UnderwayRecordAdapter;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.dao.Order;
import com.pririmex.parking.dao.ParkingInfo;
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

/**
 * Use the {@link UnderwayRecordFragment#newInstance} factory method to
 * create an instance of this fragment.
 * 停车记录  正在进行的停车信息
 */
public class UnderwayRecordFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * In the code, param1 is used as the token (URL query and token extras) and param2 as the user
     * id (request userID and id extras).
     */
    private static final String ARG_PARAM1 = "param1";//token
    private static final String ARG_PARAM2 = "param2";//member
    /**
     * The what code for a parsed, non-empty page; the other codes mHandler handles are the
     * literals 1, 20007 and 20016.
     */
    private static final int RESPONSE_DATA_SUCCESS = 0;

    private String mParam1;
    private String mParam2;
    private ListView mListView;
    private OkhttpManager mOkhttpManager;
    private List<ParkingInfo> mList;
    /**
     * Scratch objects that are overwritten for every parsed row; each row's data ends up in the
     * callback's local list, not in these fields.
     */
    Order order;
    ParkingInfo parkinginfo;
    VehicleManager vehiclemanager;
    private UnderwayRecordAdapter mUnderwayRecordAdapter;

    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Index of the first page, set to 1 in initView and passed to the refresh layout; comparing a
     * page number against it decides whether mList is replaced or appended to.
     */
    private int pageIndex;

    public static UnderwayRecordFragment newInstance(String param1, String param2) {
        UnderwayRecordFragment fragment = new UnderwayRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public UnderwayRecordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the request then sends the string "null" as
        // userID, because null is concatenated with an empty string.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = initFragView(inflater, R.layout.fragment_underway_record);
        // Must be set before findUnderwayRecord runs, because its pageNo == pageIndex test decides
        // whether mList is created fresh.
        pageIndex = 1;
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout_underway_record);
        mSwipyRefreshLayout.setFirstIndex(pageIndex);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mOkhttpManager = new OkhttpManager(getActivity());
        mListView = (ListView) findViewById(R.id.listview_underway_record);
        // The request completes asynchronously; when this call returns, mList is the new empty
        // list it created, and the adapter below is bound to that same instance, so the handler's
        // later addAll shows up after notifyDataSetChanged.
        findUnderwayRecord(pageIndex);
        mUnderwayRecordAdapter = new UnderwayRecordAdapter(getActivity(), mList, R.layout.underwayrecord_listview_item);
        mListView.setAdapter(mUnderwayRecordAdapter);
        /**
         * F:listview的OnItemClickListener事件
         */
        mListView.setOnItemClickListener(listviewClickListener);
        return view;
    }

    /**
     * F:listview的OnItemClickListener事件
     */
    AdapterView.OnItemClickListener listviewClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The record's pay status selects the screen: statuses 0 and 1 both go to
            // GopayActivity with identical extras, 2 goes to UnderwayWaitLeaveActivity, 3 goes to
            // UnderwayRenewActivity, and any other value opens nothing.
            ParkingInfo parkingInfo = (ParkingInfo) parent.getAdapter().getItem(position);
            if (parkingInfo.getVehicleManager().getVehiclepayStatus() == 1) {
                Intent gopayIntent = new Intent(getActivity(), GopayActivity.class);
                // These extras carry the record id, pay status and park id plus the user id and
                // token; the key names are the contract with the target activity.
                gopayIntent.putExtra("gopayrecordID", parkingInfo.getVehicleManager().getVehiclerecordID());
                gopayIntent.putExtra("gopayPayState", parkingInfo.getVehicleManager().getVehiclepayStatus());
                gopayIntent.putExtra("gopayParkID", parkingInfo.getParkID());
                gopayIntent.putExtra("gopayUserID", mParam2);
                gopayIntent.putExtra("gopayToken", mParam1);
                startActivity(gopayIntent);
            } else if (parkingInfo.getVehicleManager().getVehiclepayStatus() == 2) {
                Intent underwayWaitLeaveIntent = new Intent(getActivity(), UnderwayWaitLeaveActivity.class);
                // This screen gets different key names (nopayId, nopayToken) and no pay status.
                underwayWaitLeaveIntent.putExtra("nopayId", mParam2);
                underwayWaitLeaveIntent.putExtra("nopayToken", mParam1);
                underwayWaitLeaveIntent.putExtra("recordId", parkingInfo.getVehicleManager().getVehiclerecordID());
                underwayWaitLeaveIntent.putExtra("parkID", parkingInfo.getParkID());
                startActivity(underwayWaitLeaveIntent);
            } else if (parkingInfo.getVehicleManager().getVehiclepayStatus() == 0) {
                Intent gopayIntent = new Intent(getActivity(), GopayActivity.class);
                gopayIntent.putExtra("gopayrecordID", parkingInfo.getVehicleManager().getVehiclerecordID());
                gopayIntent.putExtra("gopayPayState", parkingInfo.getVehicleManager().getVehiclepayStatus());
                gopayIntent.putExtra("gopayParkID", parkingInfo.getParkID());
                gopayIntent.putExtra("gopayUserID", mParam2);
                gopayIntent.putExtra("gopayToken", mParam1);
                startActivity(gopayIntent);
            } else if (parkingInfo.getVehicleManager().getVehiclepayStatus() == 3) {
                //去支付后，停车超时，重新支付
                Intent underwayRenewIntent = new Intent(getActivity(), UnderwayRenewActivity.class);
                // The renew extras mirror the GopayActivity ones under renew-prefixed keys.
                underwayRenewIntent.putExtra("renewrecordID", parkingInfo.getVehicleManager().getVehiclerecordID());
                underwayRenewIntent.putExtra("renewPayState", parkingInfo.getVehicleManager().getVehiclepayStatus());
                underwayRenewIntent.putExtra("renewParkID", parkingInfo.getParkID());
                underwayRenewIntent.putExtra("renewId", mParam2);
                underwayRenewIntent.putExtra("renewToken", mParam1);
                startActivity(underwayRenewIntent);
            }
        }
    };

    @Override
    public void initData() {

    }

    /**
     * F:查询正在进行的停车记录
     */
    private void findUnderwayRecord(int pageNo) {
        // A first-page request replaces mList with a new list and drops earlier pages; later pages
        // leave it for the handler to append to. For example, with pageIndex 1, onLoad(2) keeps
        // page 1's rows and the handler adds page 2's rows after them.
        if (pageNo == pageIndex) {
            mList = new ArrayList<>();
        }
        // Built on the OkHttp callback thread and handed to the handler whole; the callback never
        // touches mList.
        final List<ParkingInfo> list = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", "" + mParam2);
        params.put("type", "1");
        params.put("pageIndex", "" + pageNo);
        // The page size is fixed at 8 rows, and type is always 1 for this fragment.
        params.put("pageSize", "8");

        /**
         * 接口回调
         */
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure posts 20016, which the handler shows as the network-failure
                // toast.
                Log.e(OkhttpManager.TAG, BaseApplication.getInstance().getResources().getString(R.string.network_request_failed, e.getMessage()));
                //请求失败
                Message msg = new Message();
                msg.what = 20016;//请求失败
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp body can be read only once, so it is kept as a string for both logging
                // and parsing.
                String responseStr = response.body().string();
                Log.i(OkhttpManager.TAG, "-----停车记录-正在进行==" + responseStr);
                // An empty body, or a JSON object without code, posts no message at all and leaves
                // the list unchanged.
                if (responseStr.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        if (!obj.isNull("code")) {
                            if (obj.getInt("code") == 200) {
                                // Only code 200 counts as success; rows come from data.rows, and a
                                // missing data or rows key throws a JSONException, which is
                                // handled below as 20016.
                                JSONArray rowsArr = obj.getJSONObject("data").getJSONArray("rows");
                                if (rowsArr.length() > 0) {
                                    for (int i = 0; i < rowsArr.length(); i++) {
                                        JSONObject rowObj = rowsArr.getJSONObject(i);
                                        parkinginfo = new ParkingInfo();
                                        vehiclemanager = new VehicleManager();
                                        order = new Order();
                                        // Every field is optional: each is copied only when
                                        // present and non-null, so absent fields keep whatever
                                        // defaults the model classes give them.
                                        if (!rowObj.isNull("inTime")) {
                                            vehiclemanager.setVehicleinTime(rowObj.getString("inTime"));
                                        }
                                        if (!rowObj.isNull("outTimeEstimate")) {
                                            vehiclemanager.setVehicleoutTimeEstimate(rowObj.getString("outTimeEstimate"));
                                        }
                                        if (!rowObj.isNull("payStatus")) {
                                            vehiclemanager.setVehiclepayStatus(rowObj.getInt("payStatus"));
                                        }
                                        if (!rowObj.isNull("serviceDate")) {
                                            vehiclemanager.setVehicleserviceDate(rowObj.getString("serviceDate"));
                                        }
                                        if (!rowObj.isNull("outTimeActual")) {
                                            vehiclemanager.setVehicleoutTimeActual(rowObj.getString("outTimeActual"));
                                        }
                                        if (!rowObj.isNull("paidCharge")) {
                                            order.setPaidChargel(rowObj.getInt("paidCharge"));
                                        }
                                        if (!rowObj.isNull("preferentialAmount")) {
                                            order.setPreferentialAmount(rowObj.getInt("preferentialAmount"));
                                        }
                                        if (!rowObj.isNull("preferentialTime")) {
                                            order.setPreferentialTime(rowObj.getInt("preferentialTime"));
                                        }
                                        if (!rowObj.isNull("parkID")) {
                                            parkinginfo.setParkID(rowObj.getInt("parkID"));
                                        }
                                        if (!rowObj.isNull("parkLat")) {
                                            // Coordinates are read as double and narrowed to
                                            // float, which keeps only about seven significant
                                            // digits.
                                            parkinginfo.setParkLat((float) rowObj.getDouble("parkLat"));
                                        }
                                        if (!rowObj.isNull("parkLong")) {
                                            parkinginfo.setParkLong((float) rowObj.getDouble("parkLong"));
                                        }
                                        if (!rowObj.isNull("parkName")) {
                                            parkinginfo.setParkName(rowObj.getString("parkName"));
                                        }
                                        if (!rowObj.isNull("plateID")) {
                                            vehiclemanager.setVehicleplateID(rowObj.getString("plateID"));
                                        }
                                        if (!rowObj.isNull("realCharge")) {
                                            order.setRealCharge(rowObj.getInt("realCharge"));
                                        }
                                        if (!rowObj.isNull("recordID")) {
                                            vehiclemanager.setVehiclerecordID(rowObj.getInt("recordID"));
                                        }
                                        if (!rowObj.isNull("status")) {
                                            vehiclemanager.setVehiclestatus(rowObj.getInt("status"));
                                        }
                                        // The Order is attached to the VehicleManager and the
                                        // VehicleManager to the ParkingInfo, so the adapter and
                                        // the click listener reach everything through
                                        // getVehicleManager().
                                        vehiclemanager.setOrder(order);
                                        parkinginfo.setVehicleManager(vehiclemanager);
                                        list.add(parkinginfo);
                                    }
                                    // pageNo travels as arg1, so the handler decides between
                                    // replacing and appending for the page that was actually
                                    // requested.
                                    mHandler.obtainMessage(RESPONSE_DATA_SUCCESS, pageNo, 0, list).sendToTarget();
                                } else {
                                    //请求成功，加载数据返回为空
                                    mHandler.obtainMessage(1).sendToTarget();
                                }
                            } else {
                                //请求失败
                                Message msg = new Message();
                                // A non-200 code passes the server's msg text to the handler for a
                                // plain toast; getString throws if msg is absent, and that falls
                                // into the JSONException path.
                                msg.what = 20007;
                                msg.obj = obj.getString("msg");
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors are reported the same way as transport failures.
                        mHandler.sendEmptyMessage(20016);
                    }
                }
            }
        };
        try {
            // The token goes in the URL query and the other parameters go in params; this catch
            // only logs, and network failures of the call itself reach callback.onFailure.
            mOkhttpManager.postRequestWithParams2("http://webapi.parking.example/WebApi/Member/MemberParkingRecords?token=" + mParam1, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRefresh(int index) {
        // findUnderwayRecord returns before the response arrives; when index is the first page,
        // the new adapter is bound to the fresh empty mList, which fills once the handler appends
        // to it.
        findUnderwayRecord(index);//根据索引刷新
        mUnderwayRecordAdapter = new UnderwayRecordAdapter(getActivity(), mList, R.layout.underwayrecord_listview_item);
        mListView.setAdapter(mUnderwayRecordAdapter);
        mSwipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad(int index) {
        // Load-more keeps the current adapter and list; the rows of page index are appended when
        // the response is handled.
        findUnderwayRecord(index);//根据索引加载
        mSwipyRefreshLayout.setRefreshing(false);
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and all list and
     * toast updates posted from the callback run there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A response can arrive after the fragment is detached; with no activity there is no
            // context for the toasts, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case RESPONSE_DATA_SUCCESS:
                    // Clearing again on a first page drops any rows added to the same list between
                    // the request and this response, so the refresh shows only the returned page.
                    if (msg.arg1 == pageIndex) {
                        mList.clear();
                    }
                    mList.addAll((List<ParkingInfo>) msg.obj);
                    mUnderwayRecordAdapter.notifyDataSetChanged();
                    break;
                case 1://请求成功，加载数据返回为空
                    // An empty page changes nothing in the list; only the refresh indicator is
                    // stopped.
                    mSwipyRefreshLayout.setRefreshing(false);
                    break;
                case 20007:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 20016://请求失败
                    // Shows the app's network-failure string without the error detail that
                    // onFailure logged.
                    CustomToast customToast = new CustomToast(getActivity(), getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast.show();
                    break;
            }
        }
    };


}
