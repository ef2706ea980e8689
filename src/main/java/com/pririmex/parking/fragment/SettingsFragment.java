/*
 * Shows the settings screen and routes each row tap to a destination: the feedback and about
 * screens, the store listing for this package, an update check, a confirm-to-call dialog for the
 * support number, and a confirm-to-logout dialog. initView inflates the layout, looks up the rows
 * and the logout button, and registers the fragment itself as their single click listener, so
 * onClick dispatches on the view id. The call and logout dialogs share one layout and set their
 * own message and button texts. onCreate stores the two string arguments, but no click handler
 * here reads them.
 */
package com.pririmex.parking.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririmex.parking.R;
import com.pririmex.parking.activity.AboutActivity;
import com.pririmex.parking.activity.FeedbackActivity;
import com.pririmex.parking.activity.LoginActivity;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.network.UpdateManager;
import com.pririmex.parking.util.PreferencesUtils;

/**
 * 设置 fragment
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same key for an argument
     * to round-trip.
     */
    private static final String ARG_PARAM1 = "param1";//token
    private static final String ARG_PARAM2 = "param2";//member


    private String mParam1;
    private String mParam2;

    /**
     * Its displayed text is used both in the dialog message and in the tel: URI, so the number
     * shown in the layout is the number dialled.
     */
    private TextView mTv_set_technicalsupport;//拨打电话的textview
    private RelativeLayout mRl_set_about,// 关于我们
            mRl_set_score,// 给我评分
            mRl_set_currentversion,// 当前版本
            mRl_set_onlinefeedback,//在线反馈
            mRl_set_technicalsupport;// 技术支持
    private Button logoutBtn;

    /**
     * Puts the two strings in the arguments bundle rather than in fields, so they survive the
     * system recreating the fragment through the empty constructor.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the bare constructor; both fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated first so that the id lookups below have a layout to search.
        view = initFragView(inflater, R.layout.fragment_settings);
        logoutBtn = (Button) findViewById(R.id.btn_logout);
        mRl_set_score = (RelativeLayout) findViewById(R.id.rl_set_score);//给我评分
        mRl_set_onlinefeedback = (RelativeLayout) findViewById(R.id.rl_set_onlinefeedback);//在线反馈
        mRl_set_about = (RelativeLayout) findViewById(R.id.rl_set_about);//关于
        mRl_set_currentversion = (RelativeLayout) findViewById(R.id.rl_set_currentversion);//当前版本
        mRl_set_technicalsupport = (RelativeLayout) findViewById(R.id.rl_set_technicalsupport);//技术支持
        mTv_set_technicalsupport = (TextView) findViewById(R.id.tv_set_technicalsupport);//TextView  技术支持的名称
        // All six views share this one listener; a clickable view added to the layout also needs
        // its id handled in onClick's switch, or the tap does nothing.
        logoutBtn.setOnClickListener(this);
        mRl_set_score.setOnClickListener(this);
        mRl_set_onlinefeedback.setOnClickListener(this);
        mRl_set_currentversion.setOnClickListener(this);
        mRl_set_about.setOnClickListener(this);
        mRl_set_technicalsupport.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * F:点击事件
     */
    @Override
    public void onClick(View v) {

        // Ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.rl_set_onlinefeedback:
                //跳转到在线反馈页面
                Intent feedbackActvity = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(feedbackActvity);
                break;
            case R.id.rl_set_score://给我评分
                // Builds the store URI from the running package name, so the listing opened always
                // matches the installed app; NEW_TASK starts the store in its own task.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.rl_set_currentversion:

                // A new UpdateManager is made on every tap and tagged with this fragment's name,
                // both in the constructor and through setSendFrom; the check and any UI it shows
                // are left to UpdateManager.
                UpdateManager updateManager = new UpdateManager(getContext(),"SettingsFragment");
                updateManager.setSendFrom("SettingsFragment");
                updateManager.checkUpdate();

                break;
            case R.id.rl_set_about:
                Intent aboutActivity = new Intent(getActivity(),AboutActivity.class);
                startActivity(aboutActivity);
                break;
            case R.id.rl_set_technicalsupport:

                //M：拨打电话dialog
                final View viewdialogcall = LayoutInflater.from(getActivity()).inflate(R.layout.dialoglayout, null);
                // Same dialog layout as the logout case; only the message and the confirm label
                // differ.
                TextView messagecall = (TextView) viewdialogcall.findViewById(R.id.message);
                Button cancel_btncall = (Button) viewdialogcall.findViewById(R.id.cancel_btn);
                Button confirm_btncall = (Button) viewdialogcall.findViewById(R.id.confirm_btn);
                confirm_btncall.setText("呼叫");
                // The number is read from the TextView when the row is clicked, so it matches what
                // the layout currently displays.
                messagecall.setText("技术支持：" + mTv_set_technicalsupport.getText());
                AlertDialog.Builder alertcall = new AlertDialog.Builder(getActivity());
                alertcall.setView(viewdialogcall);
                // show() builds and displays the dialog and returns it; keeping it in a final
                // local lets the button listeners below dismiss it.
                final AlertDialog dialogcall = alertcall.show();
                cancel_btncall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogcall.dismiss();
                    }
                });
                confirm_btncall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        /**
                         * 拨打电话
                         */
                        Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mTv_set_technicalsupport.getText()));
                        // ACTION_CALL places the call to the tel: URI directly instead of opening
                        // the dialer, which is why the dialog asks first; the dialog is dismissed
                        // after the call is launched.
                        startActivity(callintent);
                        dialogcall.dismiss();
                    }
                });
                break;
            case R.id.btn_logout:
                //M：弹出dialog确定是否退出
                final View viewdialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialoglayout, null);
                TextView message = (TextView) viewdialog.findViewById(R.id.message);
                Button cancel_btn = (Button) viewdialog.findViewById(R.id.cancel_btn);
                Button confirm_btn = (Button) viewdialog.findViewById(R.id.confirm_btn);
                // The confirm button is restyled for this dialog only; the call dialog keeps the
                // layout's own button color.
                confirm_btn.setTextColor(Color.parseColor("#F62B2B"));
                confirm_btn.setText("退出登录");
                message.setText("您确定要退出登录吗");
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setView(viewdialog);
                final AlertDialog dialog = alert.show();
                cancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                confirm_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //退出，清除数据
                        PreferencesUtils.getDelete(getActivity());
                        // The PreferencesUtils.getDelete call runs before LoginActivity is
                        // started, and the exit call on the application instance runs last.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        BaseApplication.getInstance().exit();
                    }
                });
                break;
        }
    }

}
