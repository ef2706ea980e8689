/*
 * Login screen: onCreate sets the login layout, puts a LoginFragment built from two empty strings
 * into the login_fragment container, and registers itself with the BaseApplication instance.
 */
package com.pririmex.parking.activity;

import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.LoginFragment;

public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The layout is set first so that the login_fragment container exists in the view tree
        // when the fragment is placed.
        addFragment(LoginFragment.newInstance("", ""), R.id.login_fragment);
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
}
