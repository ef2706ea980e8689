/*
 * Shows the balance payment screen. It sets the layout, makes the title bar back button finish the
 * screen, and adds a BalancePayFragment built from two empty strings.
 */
package com.pririmex.parking.activity;

import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.BalancePayFragment;

public class BalancePayActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_pay);
		setTitle(BalancePayActivity.this,getString(R.string.balance_pay),new OnTitleBarFragListener() {
			
			@Override
			public void rightClick() {
				
			}
			
			@Override
			public void leftClick() {
				BalancePayActivity.this.finish();
			}
		});
		// The balance_pay_fragment container must exist in the layout set above, since the
		// fragment is added into that id.
		addFragment(BalancePayFragment.newInstance("", ""), R.id.balance_pay_fragment);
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
