/*
 * Hosts the add licence plate form as a fragment. It sets the layout, wires the title bar back
 * button to finish, and passes the user id and token from the launching intent's extras into
 * AddLicenseplateFragment, placed in the licenseplate_fragment container.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.fragment.AddLicenseplateFragment;

public class AddLicenseplateActivity extends BaseActivity {
	
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_licenseplate);
		mIntent = this.getIntent();
		setTitle(AddLicenseplateActivity.this,getString(R.string.str_addlp),new OnTitleBarFragListener() {
			
			@Override
			public void rightClick() {
				
			}
			
			@Override
			public void leftClick() {
				AddLicenseplateActivity.this.finish();
			}
		});
		// getExtras() must not be null; appending "" turns each extra into text, so a missing key
		// arrives in the fragment as the string "null".
		addFragment(AddLicenseplateFragment.newInstance(mIntent.getExtras().get("addUserID")+"" , mIntent.getExtras().get("addToken")+""), R.id.licenseplate_fragment);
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
