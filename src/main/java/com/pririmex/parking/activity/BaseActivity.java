/*
 * Base for the app's screens. onCreate calls the setContentView(Bundle) hook, stores the fragment
 * manager, runs initDatas and then initViews, and registers the activity with BaseApplication.
 * Subclasses use addFragment to place a fragment in a container, the static setTitle to fill the
 * shared title bar and wire its left button, and setNoData to fill an empty state view.
 */
package com.pririmex.parking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.zhy.autolayout.AutoLayoutActivity;

public abstract class BaseActivity extends AutoLayoutActivity {
	/**
	 * The field is static, so it holds the manager of the activity created last; addFragment must
	 * be called on that activity or the fragment goes into another one's manager.
	 */
	protected static FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook runs before the subclass's own onCreate code, so initDatas and initViews also
		// run before a layout set later with setContentView(int).
		setContentView(savedInstanceState);
		mFragmentManager = this.getSupportFragmentManager();

		// Data is set up before views.
		initDatas();
		initViews();
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 *
	 * 方法说明：在onCreate中最先调用
	 *
	 * @param saveState
	 */
	public abstract void setContentView(Bundle saveState);

	/**
	 *
	 * 方法说明：初始化View
	 *
	 */
	public abstract void initViews();

	/**
	 *
	 * 方法说明：初始化View绑定的数据
	 *
	 */
	public abstract void initDatas();

	/**
	 *
	 * 方法说明：给主布局加载Fragment
	 *
	 * @param fragment
	 * @param resId
	 */
	public void addFragment(Fragment fragment, int resId) {
		// commit schedules the transaction, so the fragment is attached shortly after this returns
		// rather than at once.
		mFragmentManager.beginTransaction().add(resId, fragment).commit();
	}

	/**
	 *
	 * 方法说明：设置titlebar.<br/>
	 *
	 * @param context
	 * @param titleContent
	 * @param onTitleBarFragListener
	 */
	public static void setTitle(Context context, String titleContent, final OnTitleBarFragListener onTitleBarFragListener) {
		// context must be a FragmentActivity or the cast throws; when the layout has no title bar
		// the method does nothing.
		View titleView = ((FragmentActivity) context)
				.findViewById(R.id.title_bar_id);

		if (titleView != null) {
			// 获取内容
			TextView titleTextView = (TextView) titleView
					.findViewById(R.id.title_bar_center_txt);
			View titLefView = titleView.findViewById(R.id.title_bar_left);

			// 设置标题内容
			if (!"".equals(titleContent)) {
				// An empty title keeps the text the layout already shows.
				titleTextView.setText(titleContent);
			}

			// 设置左键
			if (null != onTitleBarFragListener) {
				// Only the left button gets a listener; setTitle never invokes rightClick.
				titLefView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onTitleBarFragListener.leftClick();
					}
				});
			}
		}
	}

	/**
	 *
	 * 方法说明：定义OnTitleBarFragListener，处理titleBar左键事件;右键。<br/>
	 *
	 */
	public interface OnTitleBarFragListener {
		/**
		 *
		 * 方法说明：设置左键的点击事件。
		 *
		 */
		public void leftClick();

		/**
		 *
		 * 方法说明：设置右键的点击事件。
		 *
		 */
		public void rightClick();

	}

	/**
	 * 设置无数据视图的图标和文字 传入父控件,图标,内容
	 */
	public void setNoData(View view, int icon, String content) {
		// A null view does nothing; icon 0 or empty content keep the layout's own icon or text.
		if (view != null) {
			TextView txt_nodata_txt = (TextView) view.findViewById(R.id.txt_nodata_txt);
			ImageView img_nodata_icon = (ImageView) view.findViewById(R.id.img_nodata_icon);
			if (icon != 0) {
				img_nodata_icon.setBackgroundResource(icon);
			}
			if (!"".equals(content)) {
				txt_nodata_txt.setText(content);
			}
		}
	}

}
