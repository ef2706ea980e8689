/*
 * Hosts the first add-licence-plate fragment, handing it the user id and token from the launching
 * intent's extras, and registers itself with the application object. The back key needs two
 * presses within two seconds to close the screen.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.FirstAddLicenseplateFragment;

import java.util.Timer;
import java.util.TimerTask;

public class FirstAddplateActivity extends BaseActivity {
    private Intent mIntent;
    /**
     * Set by the first back press and cleared by a timer thread two seconds later; volatile
     * because the reset happens off the main thread.
     */
    public volatile Boolean isExit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent=getIntent();
        setContentView(R.layout.activity_first_add_licenseplate);
        // Requires the intent to carry extras; a missing key still yields the text "null" because
        // of the string concatenation.
        addFragment(FirstAddLicenseplateFragment.newInstance(mIntent.getExtras().get("intentUid") + "", mIntent.getExtras().get("intentToken") + ""), R.id.first_addplate_fragment);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(Bundle saveState) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

    }


    /**
     * Example: back at 0 s shows the toast; back again at 1.5 s finishes; a press at 2.5 s counts
     * as a first press again and shows the toast anew.
     */
    @Override
    public void onBackPressed(){
        if (!isExit) {
            isExit = true;
            final Timer ti = new Timer();
            Toast.makeText(FirstAddplateActivity.this, "再按一次退出", Toast.LENGTH_SHORT)
                    .show();
            TimerTask tk = new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                    // Cancelling the timer after its single task has run ends its background
                    // thread.
                    ti.cancel();
                }
            };
            ti.schedule(tk, 2000);
        } else {
            finish();

        }

    }
}
