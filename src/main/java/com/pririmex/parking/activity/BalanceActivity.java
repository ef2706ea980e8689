/*
 * Shows the account balance screen. It sets the layout, wires the title bar back button to finish,
 * and adds a BalanceFragment created with two empty arguments into the balance_fragment container.
 */
package com.pririmex.parking.activity;

import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.BalanceFragment;

public class BalanceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setTitle, which looks up the title bar in the current
		// content view and does nothing when it is missing.
		setContentView(R.layout.activity_balance);
		setTitle(BalanceActivity.this,getString(R.string.account),new OnTitleBarFragListener() {
			
			@Override
			public void rightClick() {
				
			}
			
			@Override
			public void leftClick() {
				BalanceActivity.this.finish();
			}
		});
		// 添加余额的Fragment
		addFragment(BalanceFragment.newInstance("", ""), R.id.balance_fragment);
        //将这个activity加入Activity管理器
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
