/*
 * Main screen: a sliding menu with a search fragment as content and a menu fragment in the drawer,
 * both built from the user id and token in the launching intent. It extends AppCompatActivity
 * directly and wires its own title bar, whose left area toggles the menu. onCreate sets the
 * layout, builds views and fragments, starts an update check through UpdateManager and registers
 * with the application object. Back needs two presses within two seconds to exit, and
 * judgeNetConnected is a static helper any caller can use.
 */
package com.pririmex.parking.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.MenuFragment;
import com.pririmex.parking.fragment.SearchFragment;
import com.pririmex.parking.network.UpdateManager;
import com.pririmex.parking.widget.SlidingMenu;

import java.util.Timer;
import java.util.TimerTask;

/**
 *  Main 横向滑动菜单页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private FragmentManager mFragmentManager;
    private Intent mIntent;
    private TextView mTitle_bar_center_txt;
    private ImageView mTitle_bar_back;
    private SlidingMenu mMenu;
    private LinearLayout mTitle_bar_left;
    private SearchFragment mSearchFragment;
    /**
     * Set on the first back press and cleared by a timer thread after 2000 ms; volatile because
     * that thread writes it.
     */
    public volatile Boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // The same "MainActivity" tag is given both to the constructor and to setSendFrom.
        UpdateManager updateManager = new UpdateManager(this,"MainActivity");
        updateManager.setSendFrom("MainActivity");
        updateManager.checkUpdate();
        BaseApplication.getInstance().addActivity(this);
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout.
     */
    private void initViews() {
        mIntent=getIntent();
        mFragmentManager = getSupportFragmentManager();
        mMenu = (SlidingMenu) findViewById(R.id.id_menu);
        mTitle_bar_center_txt = (TextView) findViewById(R.id.title_bar_center_txt);
        mTitle_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        mTitle_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        mTitle_bar_left.setOnClickListener(this);
        mTitle_bar_center_txt.setText(getString(R.string.main_pririmex));
        // The back-arrow slot shows the user icon here, so the left title area acts as the menu
        // opener.
        mTitle_bar_back.setImageResource(R.mipmap.ic_user);
        // 重建时（如旋转屏幕）FragmentManager已恢复这两个Fragment
        if (mFragmentManager.findFragmentById(R.id.id_content_fragment) == null) {
            // Two separate transactions, each committed on its own; missing extras turn into the
            // text "null".
            mFragmentManager.beginTransaction().add(R.id.id_content_fragment, SearchFragment.newInstance(mIntent.getExtras().get("intentUid") + "", mIntent.getExtras().get("intentToken") + "")).commit();
            mFragmentManager.beginTransaction().add(R.id.id_menu_fragment, MenuFragment.newInstance(mIntent.getExtras().get("intentUid") + "", mIntent.getExtras().get("intentToken") + "")).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_left:
                // The left title area is the only view registered with this listener.
                mMenu.toggle();
                break;
        }
    }
    /**
     * Example: a press at 0 s shows the toast and arms the timer; a second press before 2 s
     * finishes the activity; a press after the reset starts over.
     */
    @Override
    public void onBackPressed(){
        if (!isExit) {
            isExit = true;
            final Timer ti = new Timer();
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT)
                    .show();
            TimerTask tk = new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                    ti.cancel();
                }
            };
            ti.schedule(tk, 2000);
        } else {
            finish();
        }

    }
    /**
     * 网络是否可用
     * @param context
     * @return
     */
    public static boolean judgeNetConnected(Context context) {
        // Stays false unless an active network exists and its type is Wi-Fi or mobile; no active
        // network, or any other type such as Ethernet, gives false. Only the network type is
        // checked, not whether it is connected or reaches the internet.
        boolean bisConnFlag = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        if (netInfo != null) {
            int type=netInfo.getType();
            switch (type){
                case ConnectivityManager.TYPE_WIFI:
                    bisConnFlag=true;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    bisConnFlag=true;
                    break;
            }
        }
        return bisConnFlag;
    }
}
