/*
 * Runs a 60-second countdown that ticks every second and reports through a static Handler. Each
 * tick posts IN_RUNNING with the whole seconds left, and the end posts END_RUNNING with a fixed
 * text and clears isRun. setHandler must be called before the service is created, because onCreate
 * passes the current handler into the timer. The default onStartCommand hands start requests to
 * onStart, which starts the timer only while isRun is false, and onDestroy cancels it.
 */
package com.pririmex.parking.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;

public class RegisterCodeTimerService extends Service {
    /**
     * 1000 * 60 ms is 60 seconds in total.
     */
    private int sumTimer=1000*60;
    private static Handler mHandler;
    private static RegisterCodeTimer mCodeTimer;
    private boolean isRun=false;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mCodeTimer = new RegisterCodeTimer(sumTimer, 1000, mHandler);
    }
    public void timerStart() {
            mCodeTimer.start();
            isRun=true;
    }
    public void timerCancel() {
        mCodeTimer.cancel();
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if(!isRun) {
            timerStart();
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        timerCancel();
    }

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    public class RegisterCodeTimer extends CountDownTimer {
        public static final int IN_RUNNING = 1001;
        public static final int END_RUNNING = 1002;

        public RegisterCodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
            super(millisInFuture, countDownInterval);
            // Writes the outer class's static mHandler; onCreate passes that same field, so its
            // value does not change.
            mHandler = handler;
        }

        @Override
        public void onFinish() {
            if (mHandler != null) {
                mHandler.obtainMessage(END_RUNNING, "发送验证码").sendToTarget();
            }
            isRun=false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mHandler != null) {
                // Integer division drops the fraction, e.g. 59400 ms left posts 59.
                mHandler.obtainMessage(IN_RUNNING, millisUntilFinished / 1000).sendToTarget();
            }
        }
    }
}
