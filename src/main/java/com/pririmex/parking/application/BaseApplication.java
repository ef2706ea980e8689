/*
 * Process-wide Application that, in onCreate, stores itself in a static field for getInstance and
 * initializes the AutoLayout config. It then runs first-launch setup, the version-update hook and
 * the data-load hook, in that order. First-launch setup reads a preferences flag, and when it is
 * set it writes default preferences, clears the flag and creates the database helper. Activities
 * registered with addActivity are tracked so exit can finish them before ending the process.
 * onTerminate stops the shared network thread pool.
 */
package com.pririmex.parking.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.pririmex.parking.network.NetworkThreadPool;
import com.pririmex.parking.sql.DatabaseHelper;
import com.pririmex.parking.util.PreferencesUtils;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用全局
 */

public class BaseApplication extends Application {
    public static final String IS_DOWNLOAD_IMAGE_IN_3G = "3g_down_image";
    private static final boolean DEFAULT_DOWN_IN_3G = false;
    private static final String IS_FIRST_ENTER_SYSTEM = "first_enter_system";
    private static final boolean DEFAULT_FIRST_ENTER = true;
    private Context baseContext;
    private static boolean isFirstEnter = DEFAULT_FIRST_ENTER;
    /**
     * Static flag that starts false. Nothing in this class sets it, so checkVersionUpdate only
     * enters its branch if other code sets it first.
     */
    public static boolean isHasNetwork = false;

    private ArrayList<Activity> activities = new ArrayList<>();
    private List<Activity> mList = new LinkedList<>();
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        baseContext = getApplicationContext();
        // Until onCreate has run to this point, getInstance returns null.
        instance = this;
        AutoLayoutConifg.getInstance().init(this);
        loadInitSetting();
        checkVersionUpdate();
        loadInitData();
    }


    /**
     * 首次启动时写入默认设置并初始化数据库
     */
    public void loadInitSetting() {
        // A missing key yields the default true, so a fresh install is treated as a first launch.
        isFirstEnter = PreferencesUtils.getBoolean(baseContext, IS_FIRST_ENTER_SYSTEM, DEFAULT_FIRST_ENTER);
        if (isFirstEnter) {
            PreferencesUtils.putBoolean(this, IS_DOWNLOAD_IMAGE_IN_3G, DEFAULT_DOWN_IN_3G);
            // Writes !true, which is false, so every later launch skips this whole block.
            PreferencesUtils.putBoolean(baseContext, IS_FIRST_ENTER_SYSTEM, !isFirstEnter);
            // The database helper is created here only on first launch.
            DatabaseHelper.newInstance(getApplicationContext());
        }
    }

    /**
     * 升级
     */
    public void checkVersionUpdate() {

        if (isHasNetwork) {

        }
    }

    /**
     * 加载初始化数据
     */
    public void loadInitData() {

    }


    /**
     * 清理操作
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // The pool is shut down only if it is still running. shutdownNow also tries to interrupt
        // tasks that are already executing.
        if (!NetworkThreadPool.getInstance().isShutdown()) {
            NetworkThreadPool.getInstance().shutdownNow();
        }
    }

    /**
     * 从mList中移除指定activity
     */
    public void deleteActivity(Activity activity) {
        mList.remove(activity);
    }

    /**
     * 单例
     */
    public static synchronized BaseApplication getInstance() {
        return instance;
    }


    /**
     * 添加到mList中
     */
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * 关闭mList中的activity并退出进程
     */
    public void exit() {

        // Only activities registered through addActivity and not removed by deleteActivity are
        // finished here.
        try {
            for (Activity activity : mList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs from finally, so the process still exits even if finishing an activity throws.
            System.exit(0);
        }
    }

    /**
     * 应用程序在内存低的时候执行此方法
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only requests a collection from the JVM, which may ignore it.
        System.gc();
    }
}
