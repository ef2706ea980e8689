/*
 * Runs the launch screen in three stages: an 800 ms slide-up and fade-in of the splash image, then
 * a server check of the stored token, then a move to the login, first-run plate or main screen.
 * The animation listener starts checkToken only when the animation ends. The network callback
 * turns the reply into one of three message codes and posts it to mHandler. mHandler updates the
 * saved token-valid flag and picks the next activity. Every branch that leaves also finishes the
 * splash, so pressing back does not return to it.
 */
package com.pririmex.parking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.network.OkhttpManager;
import com.pririmex.parking.util.PreferencesUtils;
import com.pririmex.parking.util.SpUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity
{
    /**
     * Both animations use this duration, so the movement and the fade end together, and that end
     * is when checkToken fires.
     */
    private static final long ANIMATION_DURATION = 800;
    private ImageView iv;
    private OkhttpManager mOkhttpManager;

    /**
     * Only onAnimationEnd does work here: it holds back the token request until the intro has
     * finished.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            checkToken();
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        iv = (ImageView)findViewById(R.id.iv_splash);
        mOkhttpManager = new OkhttpManager(this);
        playAnimation();
        BaseApplication.getInstance().addActivity(this);
    }

    private void playAnimation()
    {
        // Passing true makes the set's interpolator apply to both of its child animations.
        AnimationSet animationSet = new AnimationSet(true);

        // Moves the image from 500 pixels below its place up to its layout position, with no
        // horizontal change.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 500, 0);
        translateAnimation.setDuration(ANIMATION_DURATION);

        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ANIMATION_DURATION);

        animationSet.addAnimation(alphaAnimation);
        animationSet.setAnimationListener(animationListener);

        // Keeps the final, fully visible state after the animation instead of snapping back to the
        // start.
        animationSet.setFillAfter(true);

        iv.startAnimation(animationSet);
    }

    /**
     * This handler is created while the activity is constructed on the main thread, so navigation
     * happens there whichever thread posts the message.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                //token有效
                case 20015:
                    PreferencesUtils.putBoolean(SplashActivity.this,"istoken_key", true);
                    automaticlogin();
                    break;
                //没有网络或校验失败，按上次保存的token状态处理
                case 20016:
                    // With no network or a bad reply, the last saved result decides: a token that
                    // passed before still logs in automatically.
                    if(PreferencesUtils.getBoolean(SplashActivity.this,"istoken_key")){
                        automaticlogin();
                    }else{
                        Intent intentlogin = new Intent(SplashActivity.this,LoginActivity.class);
                        startActivity(intentlogin);
                        finish();
                    }
                    break;
                //有网络,没有token
                case 20014:
                    PreferencesUtils.putBoolean(SplashActivity.this,"istoken_key", false);
                    Intent intent = new Intent(SplashActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };


    /**
     * Picks the first-run plate screen or the main screen by the first_run flag, which reads as
     * true if it was never written. Both targets get the saved token as an extra (empty if none)
     * and the saved user id (-1 if none).
     */
    public void automaticlogin(){
        boolean firstRun = SpUtil.readBoolean(SplashActivity.this, "first_run", true);
        if(firstRun){
            // 程序首次进入，进入添加车牌页面
            Intent intentFirstAddPlate = new Intent(SplashActivity.this, FirstAddplateActivity.class);
            intentFirstAddPlate.putExtra("intentToken", PreferencesUtils.getString(this, "token_key", ""));
            intentFirstAddPlate.putExtra("intentUid", PreferencesUtils.getInt(this, "userid_key", -1));
            startActivity(intentFirstAddPlate);
            finish();
        }else{
            Intent intentMain = new Intent(SplashActivity.this, MainActivity.class);
            intentMain.putExtra("intentToken", PreferencesUtils.getString(this, "token_key", ""));
            intentMain.putExtra("intentUid", PreferencesUtils.getInt(this, "userid_key", -1));
            startActivity(intentMain);
            finish();
        }
    }

    private void checkToken ()
    {
        // The only form parameter is the saved token, or an empty string if none was stored.
        HashMap<String, String> params = new HashMap<>();
        params.put("token",PreferencesUtils.getString(this, "token_key", ""));

        Callback callback = new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                Message msg = new Message();
                msg.what = 20016;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The body is read once as a string. A body that is not a JSON object raises
                // JSONException and is handled like a network failure (20016).
                String strResponse = response.body().string();
                try {
                    JSONObject obj = new JSONObject(strResponse);
                   // Any code other than 200 means no valid token (20014). With 200, isLogin true
                   // gives 20015 and false gives 20014. For example,
                   // {"code":200,"data":{"isLogin":false}} sends the user to the login screen.
                   if (obj.getInt("code")== 200){
                       if(!obj.isNull("data")){
                           JSONObject dataObj = obj.getJSONObject("data");
                           if(!dataObj.isNull("isLogin")){
                               if(dataObj.getBoolean("isLogin")){
                                  Message msg = new Message();
                                      msg.what = 20015;
                                      mHandler.sendMessage(msg);
                               }else{
                                   Message msg = new Message();
                                    msg.what = 20014;
                                    mHandler.sendMessage(msg);
                               }
                               }
                       }
                   }else {
                       Message msg = new Message();
                        msg.what = 20014;
                        mHandler.sendMessage(msg);
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(20016);
                }
            }
        };

        try {
            mOkhttpManager.postRequestWithParams2("http://webapi.parkingapp.example/WebApi/Member/MemberCheckToken",params,callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
