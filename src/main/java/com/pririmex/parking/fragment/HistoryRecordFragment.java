/*
 * Shows the user's past parking records a page at a time and opens a detail screen for records
 * with pay status 4. initView sets pageIndex to 1, requests page 1, then builds the adapter over
 * mList; SwipyRefreshLayout callbacks request later pages through onRefresh and onLoad. Each
 * request posts the user ID, type 2, the page number and page size 8, and the callback parses the
 * returned rows into ParkingInfo objects and sends them to mHandler. The handler clears mList for
 * the first page and appends for other pages, then notifies the adapter. mList is shared by the
 * request method, the handler and the adapter, so the adapter must hold the same list instance the
 * handler fills.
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
import com.pririmex.parking.activity.OrderDetailsSuccessActivity;
import com.pririmex.parking.adapter.HistoryRecordAdapter;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryRecordFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * As used below: mParam1 is the token put in the request URL and passed on as "successToken";
     * mParam2 is the user ID sent in the request and passed on as "successId".
     */
    private String mParam1;
    private String mParam2;

    /**
     * 刷新控件
     */
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * 索引值
     */
    private int pageIndex;

    /**
     * ListView控件
     */
    private ListView mListView;
    /**
     * 历史记录适配器
     */
    private HistoryRecordAdapter mHistoryRecordAdapter;
    /**
     * okhttp请求框架
     */
    private OkhttpManager mOkhttpManager;

    /**
     * 数据集合
     */
    private List<ParkingInfo> mList;

    /**
     * 返回数据成功
     */
    private static final int RESPONSE_DATA_SUCCESS = 0;
    /**
     * 无数据
     */
    private static final int RESPONSE_NO_DATA = 1;

    public static HistoryRecordFragment newInstance(String param1, String param2) {
        HistoryRecordFragment fragment = new HistoryRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HistoryRecordFragment() {
        // Required empty public constructor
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
        view = initFragView(inflater, R.layout.fragment_parking_reccord);

        // The first page number; any reply for this page number replaces the list instead of
        // extending it.
        pageIndex = 1;
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyRefreshLayout_history_record);
        // Gives the refresh layout the same first page number that the fragment compares page
        // numbers against.
        mSwipyRefreshLayout.setFirstIndex(pageIndex);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) view.findViewById(R.id.listview_history_record);
        mOkhttpManager = new OkhttpManager(getActivity());
        // Called before the adapter is built because it creates the mList instance for page 1;
        // building the adapter first would hand it the field's earlier value.
        findHistoryRecord(pageIndex);
        mHistoryRecordAdapter = new HistoryRecordAdapter(getActivity(), mList, R.layout.historyrecord_listview_item);
        mListView.setAdapter(mHistoryRecordAdapter);
        mListView.setOnItemClickListener(listviewClickListener);
        return view;
    }

    /**
     * ListView子项点击事件
     */
    AdapterView.OnItemClickListener listviewClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only pay status 4 opens a detail screen; a click on any other status does nothing.
            ParkingInfo parkingInfo = (ParkingInfo) parent.getAdapter().getItem(position);
            int recordId = parkingInfo.getVehicleManager().getVehiclerecordID();
            int parkID = parkingInfo.getParkID();
            int payStatus = parkingInfo.getVehicleManager().getVehiclepayStatus();
            switch (payStatus) {
                case 4:
                    // 已付款、已出库
                    Intent orderDetailsSuccessIntent = new Intent(getActivity(), OrderDetailsSuccessActivity.class);
                    // The user ID goes under "successId" and the token under "successToken", the
                    // reverse of the field order.
                    orderDetailsSuccessIntent.putExtra("successId", mParam2);
                    orderDetailsSuccessIntent.putExtra("successToken", mParam1);
                    orderDetailsSuccessIntent.putExtra("recordId", recordId);
                    orderDetailsSuccessIntent.putExtra("parkID", parkID);
                    startActivity(orderDetailsSuccessIntent);
                    break;
            }
        }
    };

    /**
     * 主线程Handler
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case RESPONSE_DATA_SUCCESS:
                    // arg1 holds the page that was requested: with pageIndex 1, a reply for page 1
                    // clears the old rows first, while a reply for page 3 adds its up to 8 rows
                    // after those already shown.
                    if (msg.arg1 == pageIndex) {
                        mList.clear();
                    }
                    mList.addAll((List<ParkingInfo>) msg.obj);
                    mHistoryRecordAdapter.notifyDataSetChanged();
                    break;
                case RESPONSE_NO_DATA:
                    // An empty page leaves the list as it is and only stops the refresh indicator.
                    mSwipyRefreshLayout.setRefreshing(false);
                    break;
                // Carries the server's "msg" text when the reply code is not 200.
                case 20008:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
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

    /**
     * 历史停车记录
     *
     * @param pageNo 页码
     */
    private void findHistoryRecord(int pageNo) {
        // A request for the first page swaps in a fresh list at once, before any reply; later
        // pages keep the current list so the handler can append to it.
        if (pageNo == pageIndex) {
            mList = new ArrayList<>();
        }
        // A separate list per request, filled in the callback and handed to the handler as a
        // whole.
        final List<ParkingInfo> list = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", "" + mParam2);
        params.put("type", "2");
        params.put("pageIndex", "" + pageNo);
        // Each page holds at most 8 rows.
        params.put("pageSize", "8");

        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logs the failure and shows the network failure toast through the handler.
                Log.e(OkhttpManager.TAG, BaseApplication.getInstance().getResources().getString(R.string.network_request_failed, e.getMessage()));
                Message msg = new Message();
                msg.what = 20016;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                Log.i(OkhttpManager.TAG, "-----停车记录-历史记录==" + responseStr);
                // An empty body is ignored and sends no message.
                if (responseStr.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        // A reply without "code" ends silently, with no toast.
                        if (obj.isNull("code")) {
                            return;
                        }
                        int code = obj.getInt("code");
                        if (code == 200) {
                            // A missing "data" or "rows" throws here and ends in the catch as a
                            // network failure toast.
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray rowsArr = data.getJSONArray("rows");
                            if (rowsArr.length() > 0) {
                                for (int i = 0; i < rowsArr.length(); i++) {
                                    JSONObject rowObj = rowsArr.getJSONObject(i);
                                    ParkingInfo parkinginfo = new ParkingInfo();
                                    VehicleManager vehiclemanager = new VehicleManager();
                                    Order order = new Order();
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
                                    // Unlike the settlement screen, history rows also carry the
                                    // actual exit time.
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
                                        // Here "status" is stored on the VehicleManager, not on
                                        // the Order.
                                        vehiclemanager.setVehiclestatus(rowObj.getInt("status"));
                                    }
                                    vehiclemanager.setOrder(order);
                                    parkinginfo.setVehicleManager(vehiclemanager);
                                    list.add(parkinginfo);
                                }
                                // The page number rides in arg1 so the handler can tell replace
                                // from append.
                                mHandler.obtainMessage(RESPONSE_DATA_SUCCESS, pageNo, 0, list).sendToTarget();
                            } else {
                                mHandler.obtainMessage(RESPONSE_NO_DATA).sendToTarget();
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 20008;
                            msg.obj = obj.getString("msg");
                            mHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing "msg" on an error reply lands here and shows
                        // the network failure toast.
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(20016);
                    }
                }
            }
        };
        // The token travels in the URL query; the user ID and paging go in the body.
        String record = "http://webapi.parkingapp.example/WebApi/Member/MemberParkingRecords?token=" + mParam1;
        try {
            // If this throws, the exception is only printed and no message reaches the handler.
            mOkhttpManager.postRequestWithParams2(record, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh(int index) {
        // For the first page this replaces mList right away, so the adapter built on the next line
        // must come after this call to wrap the new list the handler will fill.
        findHistoryRecord(index);
        mHistoryRecordAdapter = new HistoryRecordAdapter(getActivity(), mList, R.layout.historyrecord_listview_item);
        mListView.setAdapter(mHistoryRecordAdapter);
        // The indicator stops as soon as the request starts, not when its reply arrives.
        mSwipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad(int index) {
        // Keeps the current list and adapter; the handler appends the new page to them when it
        // arrives.
        findHistoryRecord(index);
        mSwipyRefreshLayout.setRefreshing(false);
    }
}
