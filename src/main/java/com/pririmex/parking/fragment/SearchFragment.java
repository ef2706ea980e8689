/*
 * Shows the parking home screen: a map that follows the device's live location with a
 * compass-rotated marker, plus a swipeable pager of the user's parking records with one action
 * button. The button's label and target screen follow the pay status of the selected record.
 * findRecord sends a POST request when the view is created, on a timer (first after 2 seconds,
 * then every 30 seconds) and on each "RefreshParkingRecordBroadcast" broadcast. Its callback
 * parses the rows and posts them to mHandler, which builds the pages once and later refreshes them
 * in place. Page-change callbacks copy the selected record's ids into fields the button reads, and
 * onDestroy releases everything onCreate and onCreateView start.
 */
package com.pririmex.parking.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.pririmex.parking.R;
import com.pririmex.parking.activity.GopayActivity;
import com.pririmex.parking.activity.UnderwayRenewActivity;
import com.pririmex.parking.activity.UnderwayWaitLeaveActivity;
import com.pririmex.parking.adapter.MainViewPagerAdapter;
import com.pririmex.parking.dao.Order;
import com.pririmex.parking.dao.ParkingInfo;
import com.pririmex.parking.dao.VehicleManager;
import com.pririmex.parking.map.TTSController;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.util.NeteworkUtil;
import com.pririmex.parking.widget.CustomToast;
import com.pririmex.parking.widget.MainViewPager;
import com.pririmex.parking.widget.SlidingMenu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车首页Fragment
 */
public class SearchFragment extends Fragment implements AMap.OnMapClickListener,
        AMapLocationListener, AMap.OnMarkerClickListener,
        ViewPager.OnPageChangeListener {
    private static final int DRIVER_NAVI_METHOD = 0;
    /**
     * Bundle keys written by newInstance and read back in onCreate. The first value becomes
     * mParam1 and the second mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Return codes of calculateDriverRoute, chosen from the boolean that
     * AMapNavi.calculateDriveRoute returns.
     */
    private static final int CALCULATEERROR = 0x01;
    private static final int CALCULATESUCCESS = 0x02;
    private static final int BY_MY_POSITION = 0;
    /**
     * Message "what" for a parsed record list. It is kept apart from 20009 (server error text to
     * toast) and 20016 (network failure toast), which mHandler also handles.
     */
    private static final int SUCCESSDATA = 1;
    private static final int MAP_CLICK_NO = 0;
    private static final int GPSNO = 0;

    /**
     * Start list for route calculation. onLocationChanged clears it and adds the latest successful
     * fix, so it holds at most one point.
     */
    private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    private NaviLatLng mStartPoint = new NaviLatLng();
    private boolean mIsGetGPS = false;
    private ProgressDialog mGPSProgressDialog;
    private int mMapClickMode = MAP_CLICK_NO;
    /**
     * mParam1 is sent as the "userID" form field and mParam2 as the token query value in
     * findRecord; both are also forwarded to the activities opened by the action button.
     */
    private String mParam1;
    private String mParam2;
    private OkhttpManager mOkhttpManager;
    private int mTravelMethod = DRIVER_NAVI_METHOD;
    private SlidingDrawer detailDrawer;
    private ProgressDialog mProgressDialog;
    private TextView naviBtn;
    private NaviLatLng endPosition;
    private Button mParking_order_state;
    private Activity activity;
    private TTSController ttsManager;
    private int mStartPointMethod = BY_MY_POSITION;
    private View view;
    private List<Fragment> fragments;
    /**
     * Selection state for the action button. onPageScrolled and onPageSelected copy it from mList
     * at the current page, and onClickBtn reads it when it builds the Intent extras; it stays at 0
     * until one of those callbacks succeeds.
     */
    private int currentrecordID;
    private int currentPayState;
    private int currentParkID;
    /**
     * Drives the periodic refresh scheduled in onCreate. onDestroy cancels it and sets it to null,
     * so no findRecord runs from it afterwards.
     */
    private Timer timer = new Timer();//创建定时器对象
    private RefreshParkingRecordBroadcast mRefreshParkingRecordBroadcast;
    /**
     * Runs on the Timer's own thread, not the main thread. findRecord only starts an asynchronous
     * request and returns.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            //定时查询记录,刷新前台数据
            findRecord();
        }
    };
    private LinearLayout mMain_left;
    private LinearLayout mMain_right;
    private MainViewPager mMain_viewpager;
    /**
     * Last record list delivered to mHandler, indexed the same as the pager pages. The page
     * callbacks look up the selected record here.
     */
    private List<ParkingInfo> mList;
    private View parentView;

    public SearchFragment() {
    }

    /**
     * Packs the two strings into the fragment's arguments, so onCreate can read them again when
     * the system recreates the fragment.
     */
    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView must run before initListener, because it sets mAmap, which
        // initListener uses. initViews finds the pager and buttons that mHandler needs, and
        // findRecord then starts the first load at once instead of waiting for the timer.
        view = inflater.inflate(R.layout.fragment_search, null);
        activity = getActivity();
        parentView = view;
        mOkhttpManager = new OkhttpManager(getActivity());
        fragments = new ArrayList<>();
        initView(savedInstanceState);
        initListener();
        initMapAndNavi();
        initViews();
        findRecord();
        return view;
    }

    private void initViews() {
        mParking_order_state = (Button) view.findViewById(R.id.parking_order_state);
        mMain_viewpager = (MainViewPager) view.findViewById(R.id.main_viewpager);
        mMain_left = (LinearLayout) view.findViewById(R.id.main_left);
        mMain_right = (LinearLayout) view.findViewById(R.id.main_right);
        //给控件设置事件
        mMain_left.setOnClickListener(onClickLeft);
        mMain_right.setOnClickListener(onClickRight);
        mParking_order_state.setOnClickListener(onClickBtn);

    }

    /**
     * Opens a screen chosen by the selected record's pay status: 0 and 1 open GopayActivity with
     * the same extras, 2 opens UnderwayWaitLeaveActivity and 3 opens UnderwayRenewActivity. Any
     * other value does nothing.
     */
    private View.OnClickListener onClickBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Skips everything when the fragment is detached, because both the network check and
            // the Intents need an Activity context.
            if (getActivity() != null) {
                boolean netWorkStatus = NeteworkUtil.getNetWorkStatus(getActivity());
                // With no network, the handler shows the same failure toast that a failed request
                // produces (what 20016), and no screen is opened.
                if (!netWorkStatus) {
                    Message msg = new Message();
                    msg.what = 20016;
                    mHandler.sendMessage(msg);
                } else {
                    if (currentPayState == 0) {
                        Intent gopayIntent = new Intent(getActivity(), GopayActivity.class);
                        gopayIntent.putExtra("gopayrecordID", currentrecordID);
                        gopayIntent.putExtra("gopayPayState", currentPayState);
                        gopayIntent.putExtra("gopayParkID", currentParkID);
                        gopayIntent.putExtra("gopayUserID", mParam1);
                        gopayIntent.putExtra("gopayToken", mParam2);
                        startActivity(gopayIntent);
                    } else if (currentPayState == 1) {
                        Intent gopayIntent = new Intent(getActivity(), GopayActivity.class);
                        gopayIntent.putExtra("gopayrecordID", currentrecordID);
                        gopayIntent.putExtra("gopayPayState", currentPayState);
                        gopayIntent.putExtra("gopayParkID", currentParkID);
                        gopayIntent.putExtra("gopayUserID", mParam1);
                        gopayIntent.putExtra("gopayToken", mParam2);
                        startActivity(gopayIntent);
                    } else if (currentPayState == 2) {
                        Intent underwayWaitLeaveIntent = new Intent(getActivity(), UnderwayWaitLeaveActivity.class);
                        underwayWaitLeaveIntent.putExtra("nopayId", mParam1);
                        underwayWaitLeaveIntent.putExtra("nopayToken", mParam2);
                        underwayWaitLeaveIntent.putExtra("recordId", currentrecordID);//记录id
                        underwayWaitLeaveIntent.putExtra("parkID", currentParkID); //根据停车场id区分
                        startActivity(underwayWaitLeaveIntent);
                    } else if (currentPayState == 3) {
                        Intent underwayRenewIntent = new Intent(getActivity(), UnderwayRenewActivity.class);
                        underwayRenewIntent.putExtra("renewrecordID", currentrecordID);
                        underwayRenewIntent.putExtra("renewPayState", currentPayState);
                        underwayRenewIntent.putExtra("renewParkID", currentParkID);
                        underwayRenewIntent.putExtra("renewId", mParam1);
                        underwayRenewIntent.putExtra("renewToken", mParam2);
                        startActivity(underwayRenewIntent);
                    }
                }
            }
        }
    };

    private View.OnClickListener onClickLeft = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moves one page back from the current page. The arrow is hidden on the first page by
            // onPageSelected, so it normally fires only when a previous page exists.
            mMain_viewpager.setCurrentItem(mMain_viewpager.getCurrentItem() - 1);
        }
    };
    private View.OnClickListener onClickRight = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moves one page forward. onPageSelected hides this arrow on the last page, and with a
            // single page both arrows are hidden.
            if (mMain_viewpager.getCurrentItem() >= 0) {
                mMain_viewpager.setCurrentItem(mMain_viewpager.getCurrentItem() + 1);
            }
        }
    };

    /**
     * 利用handler对子线程发送的数据进行解析
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops every message once the fragment is detached, so late network replies or timer
            // results cannot touch views or resources without an Activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case SUCCESSDATA:
                    // mList is replaced before anything else, so the onPageSelected call below
                    // reads the new data.
                    mList = (List<ParkingInfo>) msg.obj;
                    // The pager is built only for the first non-empty result. Later results
                    // refresh the existing pages and never recreate the adapter.
                    if (fragments.size() == 0) {
                        addFragment((List<ParkingInfo>) msg.obj);//首次加载界面
                    } else {
                        List<ParkingInfo> data = (List<ParkingInfo>) msg.obj;
                        // 设置真实的停车场数据
                        if (data != null) {
                            // Refreshes only positions that exist both in the new data and as
                            // pages, and only pages whose view exists. Example: 3 pages and 1 new
                            // row refresh page 0 only, and pages 1 and 2 keep their old content,
                            // because pages are never removed here.
                            for (int i = 0; i < data.size() && i < fragments.size(); i++) {
                                if (data.get(i) != null && fragments.get(i).getView() != null) {
                                    ((ParkingFragment) fragments.get(i)).sendViewData(data.get(i));
                                }
                            }
                            // 新的停车记录加一页
                            for (int i = fragments.size(); i < data.size(); i++) {
                                // Appends a page for each row beyond the current page count.
                                // Example: 2 pages and 4 rows add pages for rows 2 and 3.
                                fragments.add(ParkingFragment.newInstance("", "", data.get(i)));
                            }
                            // Tells the adapter the page list changed, then re-runs the selection
                            // logic for the current page so the arrows, button label and current*
                            // ids match the new data.
                            mMain_viewpager.getAdapter().notifyDataSetChanged();
                            onPageSelected(mMain_viewpager.getCurrentItem());
                        }
                    }
                    break;
                // Shows the server's "msg" text that findRecord attaches when the response code is
                // not 200; a null text shows nothing.
                case 20009:
                    if (msg.obj != null) {
                        Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 20016:
                    CustomToast customToast;
                    // Shared by request failures, JSON parse errors and the offline check in
                    // onClickBtn.
                    customToast = new CustomToast(getActivity(), getString(R.string.network_request_failed), Toast.LENGTH_SHORT);
                    customToast.show();
                    break;
            }
        }
    };

    /**
     * Builds one ParkingFragment per record and installs the adapter. It runs only once, from the
     * first non-empty SUCCESSDATA message, so the page-change listener and touch handler are
     * attached only once.
     */
    private void addFragment(List<ParkingInfo> parkingInfoList) {
        fragments.clear();
        for (int i = 0; i < parkingInfoList.size(); i++) {
            ParkingInfo parkingInfo = parkingInfoList.get(i);
            fragments.add(ParkingFragment.newInstance("", "", parkingInfo));
        }
        // Keeps up to 3 pages on each side alive with their views. The refresh loop in mHandler
        // skips pages whose getView() is null, so pages outside this range miss in-place updates.
        mMain_viewpager.setOffscreenPageLimit(3);
        MainViewPagerAdapter mainViewPagerAdapter = new MainViewPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        mMain_viewpager.setAdapter(mainViewPagerAdapter);
        mMain_viewpager.addOnPageChangeListener(this);
        // 解决viewpager滑动时候与sliding冲突问题
        viewpagerOnTouch();
        // Sets the arrows for the starting position 0: both hidden for a single page, otherwise
        // only the right arrow shown. onPageSelected applies the same rule after each page change.
        if (fragments.size() != 0) {
            if (fragments.size() == 1) {
                mMain_left.setVisibility(View.GONE);
                mMain_right.setVisibility(View.GONE);
            } else {
                mMain_left.setVisibility(View.GONE);
                mMain_right.setVisibility(View.VISIBLE);
            }
        }
        // Labels the button from the first record's pay status (0 to 3) without waiting for a page
        // callback. Any other value leaves the layout's text in place.
        if (parkingInfoList.size() != 0) {
            if (parkingInfoList.get(0).getVehicleManager().getVehiclepayStatus() == 0) {
                mParking_order_state.setText("免计费中");
            } else if (parkingInfoList.get(0).getVehicleManager().getVehiclepayStatus() == 1) {
                mParking_order_state.setText("结账出库");
            } else if (parkingInfoList.get(0).getVehicleManager().getVehiclepayStatus() == 2) {
                mParking_order_state.setText("等待出库");
            } else if (parkingInfoList.get(0).getVehicleManager().getVehiclepayStatus() == 3) {
                mParking_order_state.setText("超时续费");
            }
        }
    }


    /**
     * Copies the ids of the page at the left edge of the scroll into the current* fields. Any
     * exception, such as mList still null or the position past the list, is swallowed and the
     * previous values stay.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position >= 0) {
            try {
                currentrecordID = mList.get(position).getVehicleManager().getVehiclerecordID();
                currentPayState = mList.get(position).getVehicleManager().getVehiclepayStatus();
                currentParkID = mList.get(position).getParkID();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Arrow rule by position: for 4 pages, position 0 shows only the right arrow, 3 shows only
        // the left, and 1 or 2 show both. A single page hides both, whatever the position.
        if (fragments.size() == 1) {
            mMain_left.setVisibility(View.GONE);
            mMain_right.setVisibility(View.GONE);
        } else if (position == 0) {
            mMain_left.setVisibility(View.GONE);
            mMain_right.setVisibility(View.VISIBLE);
        } else if (position == fragments.size() - 1) {
            mMain_left.setVisibility(View.VISIBLE);
            mMain_right.setVisibility(View.GONE);
        } else {
            mMain_left.setVisibility(View.VISIBLE);
            mMain_right.setVisibility(View.VISIBLE);
        }
        // Updates the button's target ids and label for the selected record. The label mapping
        // matches addFragment, and unknown status values keep the previous label.
        if (position >= 0) {
            try {
                currentPayState = mList.get(position).getVehicleManager().getVehiclepayStatus();
                currentrecordID = mList.get(position).getVehicleManager().getVehiclerecordID();
                currentParkID = mList.get(position).getParkID();
                if (currentPayState == 0) {
                    mParking_order_state.setText("免计费中");
                } else if (currentPayState == 1) {
                    mParking_order_state.setText("结账出库");
                } else if (currentPayState == 2) {
                    mParking_order_state.setText("等待出库");
                } else if (currentPayState == 3) {
                    mParking_order_state.setText("超时续费");
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void viewpagerOnTouch() {
        // Coordinates horizontal swipes between this pager and the SlidingMenu found in the
        // activity, so a drag inside the pager pages it instead of opening the menu.
        final SlidingMenu slidingMenu = (SlidingMenu) getActivity().findViewById(R.id.id_menu);
        mMain_viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // A press or drag more than 50 pixels from the pager's left edge tells the
                        // menu not to intercept, so the pager receives the swipe.
                        if (event.getX() > 50) {
                            //父控件不滑动，子控件滑动
                            slidingMenu.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger within 50 pixels of the left edge lets the menu
                        // intercept touches again, which keeps a swipe from the edge working for
                        // the menu.
                        if (event.getX() < 50) {
                            //父控件滑动，子控件不滑动
                            slidingMenu.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the pager still handles its own
                // paging after this listener runs.
                return false;
            }
        });
    }

    //查询停车记录
    private void findRecord() {
        // A new list per request, filled by this request's callback, so two overlapping requests
        // never write into the same list.
        final List<ParkingInfo> list = new ArrayList<ParkingInfo>();
        HashMap<String, String> params = new HashMap<String, String>();
        // String concatenation sends the text "null" as the user id when no arguments were
        // supplied.
        params.put("userID", "" + mParam1);
        params.put("type", "1");//记录类型
        // OkHttp calls this callback on one of its worker threads. The parsed list is passed to
        // mHandler, where the pager is updated.
        okhttp3.Callback callback = new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 20016;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is read into a string before logging and
                // parsing.
                String responseStr = response.body().string();
                Log.i(OkhttpManager.TAG, "-----首页停车记录-正在进行==" + responseStr);
                // An empty body, or a JSON object without "code", ends the callback with no
                // message, so the screen keeps its last state.
                if (responseStr.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(responseStr);
                        if (!obj.isNull("code")) {
                            if (obj.getInt("code") == 200) {
                                JSONObject object = obj.getJSONObject("data");
                                JSONArray rowsArr = object.getJSONArray("rows");
                                // With no rows, the action button is made unclickable and no
                                // message is sent, so existing pages remain on screen.
                                if (rowsArr.length() > 0) {
                                    // 有停车记录
                                    mParking_order_state.setClickable(true);
                                    for (int i = 0; i < rowsArr.length(); i++) {
                                        JSONObject rowObj = rowsArr.getJSONObject(i);
                                        ParkingInfo parkinginfo = new ParkingInfo();
                                        VehicleManager vehiclemanager = new VehicleManager();
                                        Order order = new Order();
                                        // Each field is copied only when present and not JSON
                                        // null. Absent fields keep the defaults of ParkingInfo,
                                        // VehicleManager and Order.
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
                                        //park对象
                                        if (!rowObj.isNull("parkID")) {
                                            parkinginfo.setParkID(rowObj.getInt("parkID"));
                                        }
                                        if (!rowObj.isNull("parkLat")) {
                                            // Coordinates arrive as doubles and are narrowed to
                                            // float by the ParkingInfo setters' type.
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
                                        // Links the objects as ParkingInfo, then VehicleManager,
                                        // then Order, which is how the page callbacks reach the
                                        // pay status and record id.
                                        vehiclemanager.setOrder(order);
                                        parkinginfo.setVehicleManager(vehiclemanager);
                                        list.add(parkinginfo);
                                    }
                                    // The whole list is sent in one message, so mHandler always
                                    // updates all pages from a single consistent response.
                                    Message msg = new Message();
                                    msg.what = SUCCESSDATA;
                                    msg.obj = list;
                                    mHandler.sendMessage(msg);
                                } else {
                                    // 无停车记录
                                    mParking_order_state.setClickable(false);
                                }
                            } else {
                                // A code other than 200 forwards the server's "msg" text to be
                                // toasted. getString throws JSONException when "msg" is missing,
                                // which ends in the catch below.
                                Message msg = new Message();
                                msg.what = 20009;
                                msg.obj = obj.getString("msg");
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body or a missing "data"/"rows" field shows the network
                        // failure toast instead.
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(20016);
                    }
                }
            }
        };

        try {
            // The token goes in the query string while the user id and type go in the form
            // parameters. A synchronous IOException from the manager is only logged, and no toast
            // is shown.
            mOkhttpManager.postRequestWithParams2("http://api.parking.example/WebApi/Member/MemberParkingRecords?token=" + mParam2, params, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so findRecord's first call already has the
        // user id and token.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        //注册查询记录广播
        mRefreshParkingRecordBroadcast = new RefreshParkingRecordBroadcast();
        // Any component can force a refresh by sending this action; each broadcast calls
        // findRecord. onDestroy unregisters the receiver.
        getActivity().registerReceiver(mRefreshParkingRecordBroadcast, new IntentFilter("RefreshParkingRecordBroadcast"));
        // 2秒后首次刷新，之后每30秒刷新一次
        timer.schedule(timerTask, 2000L, 30000L);
        ttsManager = TTSController.getInstance(getActivity());// 导航语音管理类
        ttsManager.init();
        try {
            // Attaches the voice controller to the shared navigation instance. Any exception is
            // swallowed, so a navigation setup failure does not stop the fragment from being
            // created.
            AMapNavi.getInstance(getActivity().getBaseContext()).setAMapNaviListener(ttsManager);
        } catch (Exception e) {

        }
    }

    private int calculateDriverRoute() {
        int driveMode = getDriveMode();
        // Uses mStartPoints (the last location fix) and mEndPoints with no waypoints. The boolean
        // result is mapped to CALCULATESUCCESS or CALCULATEERROR.
        return mAmapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, driveMode) ? CALCULATESUCCESS
                : CALCULATEERROR;
    }

    private int getDriveMode() {
        // Always the default driving strategy; calculateDriverRoute reads it through this method.
        return AMapNavi.DrivingDefault;
    }


    private AMap mAmap;
    private MapView mMapView;
    private AMapLocationClient mlocationClient;
    private AMapNavi mAmapNavi;
    private AMapLocationClientOption mLocationOption;
    private AMapNaviListener mAmapNaviListener;
    /**
     * Set by the map's LocationSource when it activates and cleared when it deactivates.
     * onLocationChanged forwards fixes only while it is set.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private SensorManager sm;
    /**
     * Negated compass heading in degrees, applied to the location marker's rotation.
     */
    private float currentDegree;
    private TextView currentLocation;
    /**
     * White, anti-aliased, 20sp text paint that mixedBitmap uses. It is created at the end of
     * initView, so mixedBitmap must not run earlier.
     */
    private Paint paint;

    private void initView(Bundle savedInstanceState) {
        mMapView = (MapView) parentView.findViewById(R.id.map);
        // The MapView must receive onCreate before getMap and before the other lifecycle calls
        // that this fragment forwards.
        mMapView.onCreate(savedInstanceState);// 此方法必须调用
        mAmap = mMapView.getMap();
        final SlidingMenu slidingMenu = (SlidingMenu) getActivity().findViewById(R.id.id_menu);
        // Same drag coordination as viewpagerOnTouch, but with a 100-pixel threshold from the
        // map's left edge. The listener returns nothing, so the map still handles every touch.
        mAmap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (motionEvent.getX() > 100) {
                            //父控件不滑动，子控件滑动
                            slidingMenu.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (motionEvent.getX() < 100) {
                            //父控件滑动，子控件不滑动
                            slidingMenu.requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mAmap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mListener = onLocationChangedListener;
                // Creates the location client only once per activation. deactivate sets it back to
                // null, so the next activation builds a new client.
                if (mlocationClient == null) {
                    mlocationClient = new AMapLocationClient(activity.getApplicationContext());
                    mLocationOption = new AMapLocationClientOption();
                    mlocationClient.setLocationListener(SearchFragment.this);
                    //设置为高精度定位模式
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    // Continuous high-accuracy updates every 2000 ms; each result arrives in
                    // onLocationChanged, because the fragment is the listener.
                    mLocationOption.setOnceLocation(false);
                    // 每隔2000ms发起一次定位请求
                    mLocationOption.setInterval(2000);
                    //设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);
                    mlocationClient.startLocation();
                }
            }

            @Override
            public void deactivate() {
                mListener = null;
                if (mlocationClient != null) {
                    // Stops updates and releases the client before dropping the reference.
                    // onDestroy also releases it if the map never deactivated.
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }
        });
        mAmap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        mAmap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        mAmap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        // 自定义定位蓝点图标
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.strokeWidth(0);//设置圆形的边框粗细
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        locationStyle.radiusFillColor(Color.TRANSPARENT);//精度范围的圆形填充颜色
        mAmap.setMyLocationStyle(locationStyle);
        //定位蓝点模式设置为：定位
        mAmap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAmap.setOnMarkerClickListener(this);
        // Starts at zoom level 12 before any fix arrives.
        mAmap.moveCamera(CameraUpdateFactory.zoomTo(12));
        sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Registers for the orientation sensor at the fastest rate. onDestroy unregisters this
        // same listener.
        sm.registerListener(sensorListener, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_FASTEST);
        currentLocation = (TextView) parentView.findViewById(R.id.current_location);
        //绘制文字画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Converts 20sp to pixels with the display metrics, so the drawn text scales with the
        // user's font setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources()
                .getDisplayMetrics()));
    }

    SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            int sensorType = event.sensor.getType();
            // Ignores events from any other sensor type, although only the orientation sensor is
            // registered.
            if (sensorType != Sensor.TYPE_ORIENTATION) {
                return;
            }
            float degree = event.values[0];
            // values[0] is the azimuth in degrees. It is negated before it rotates the marker; for
            // example, a reading of 90 sets a rotation of -90.
            currentDegree = -degree;
            mAmap.setMyLocationRotateAngle(currentDegree);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * 定位完成的回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive while the map's location layer is inactive (mListener null) are
        // dropped entirely.
        if (mListener != null && amapLocation != null) {
            // Only error code 0 counts as a successful fix. Any other code is logged with its code
            // and text, and the start point and address label stay unchanged.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mIsGetGPS = true;
                mStartPoint = new NaviLatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                // Replaces, not appends, so route calculation always starts from the newest fix.
                mStartPoints.clear();
                mStartPoints.add(mStartPoint);
                // 关闭 GPS 对话框
                dissmissGPSProgressDialog();
                // Shows the fix's address in the current-location label on every successful
                // update.
                String loc = amapLocation.getAddress();
                currentLocation.setText(loc);
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks every marker click as handled, so the map does not apply its
        // default marker handling.
        return true;
    }


    /**
     * 设置地图点击事件
     */
    private void initListener() {
        // Sends map clicks to onMapClick. It needs mAmap, so it must run after initView.
        mAmap.setOnMapClickListener(this);

    }

    /**
     * 初始化地图设置和导航相关
     */
    private void initMapAndNavi() {
        // Makes the hardware volume keys control the music stream while this activity is in front.
        // AMapNavi is then fetched for route calculation.
        this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mAmapNavi = AMapNavi.getInstance(activity);
        addMarker();
    }

    public void addMarker() {
    }

    //根据当前text内容重绘bitmap副本
    public Bitmap mixedBitmap(Bitmap bitmap, int price){
        // Draws on a mutable ARGB_8888 copy, because the passed bitmap may not be mutable.
        Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(b);
        String text = String.valueOf(price);
        float textW = paint.measureText(text);
        float textH = paint.descent()-paint.ascent();
        // Centres the number horizontally and places its baseline near the vertical middle.
        // Example: a 100×60 bitmap with text 30 wide and 26 high draws at x = (100 - 30) / 2 = 35
        // and y = (60 + 13) / 2 = 36.5.
        canvas.drawText(text, (b.getWidth() - textW) / 2, (b.getHeight() + textH/2) / 2, paint);
        // The input bitmap is recycled, so callers must use only the returned copy afterwards.
        bitmap.recycle();
        return b;
    }

    /**
     * 地图点击时调用
     */
    @Override
    public void onMapClick(LatLng point) {
        // mMapClickMode is only ever MAP_CLICK_NO in this class, and every mode leaves the map
        // unchanged.
        switch (mMapClickMode) {
            case MAP_CLICK_NO:// 不选择
                break;
            default:
                break;
        }

    }

    /**
     * 显示Toast
     */
    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示GPS进度对话框
     */
    private void showGPSProgressDialog() {
        // Reuses a single dialog instance, created on first use, and resets its style and message
        // before each show.
        if (mGPSProgressDialog == null) {
            mGPSProgressDialog = new ProgressDialog(activity);
        }
        mGPSProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mGPSProgressDialog.setIndeterminate(false);
        mGPSProgressDialog.setCancelable(true);
        mGPSProgressDialog.setMessage("定位中...");
        mGPSProgressDialog.show();
    }

    /**
     * 隐藏GPS进度对话框
     */
    private void dissmissGPSProgressDialog() {
        // Safe to call before the dialog was ever shown; onLocationChanged calls it on every
        // successful fix.
        if (mGPSProgressDialog != null)
            mGPSProgressDialog.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwards saved state to the MapView, which restores it through the onCreate call in
        // initView.
        super.onSaveInstanceState(outState);
        // 此方法必须重写
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resumes map rendering and starts the shared voice controller each time the fragment
        // comes to the front.
        mMapView.onResume();
        TTSController.getInstance(activity).startSpeaking();

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses map rendering. Location updates and the refresh timer keep running until
        // onDestroy.
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release order: map, location client, compass listener, refresh receiver, navigation
        // listener, then the timer, which stops the periodic findRecord calls.
        mMapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        // Uses the same listener object registered in initView, so compass updates stop after
        // this.
        sm.unregisterListener(sensorListener);
        //这里销毁该广播接收器
        if (mRefreshParkingRecordBroadcast != null) {
            // Unregisters from the same Activity that registered the receiver in onCreate.
            getActivity().unregisterReceiver(mRefreshParkingRecordBroadcast);
        }
        try {
            if (ttsManager != null) {
                AMapNavi.getInstance(getActivity().getBaseContext()).removeAMapNaviListener(ttsManager);
            }
        } catch (Exception e) {

        }

        // cancel discards the scheduled task, and nulling the field makes a repeated onDestroy
        // skip this block.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 首页查询广播接收器，来刷新首页数据状态
     */
    class RefreshParkingRecordBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts a new request, independent of the 30-second timer.
            findRecord();
        }
    }

}
