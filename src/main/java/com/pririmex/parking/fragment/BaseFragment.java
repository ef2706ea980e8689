/*
 * Fixes the creation order for fragments: onCreateView runs initData first and then initView.
 * Subclasses implement initView by inflating through initFragView and then looking up children
 * with findViewById.
 */
package com.pririmex.parking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	protected LayoutInflater mInflater;
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData();
		return initView(inflater);
	}

	public abstract View initView(LayoutInflater inflater);

	public abstract void initData();

	/**
	 * Inflates without a parent and keeps the result in view, which findViewById later searches.
	 */
	protected View initFragView(LayoutInflater inflater, int id) {
		this.mInflater = inflater;
		this.view = inflater.inflate(id, null);
		return view;
	}

	/**
	 * Returns null rather than throwing when called before initFragView has set view.
	 */
	protected View findViewById(int id) {
		return view == null ? null : view.findViewById(id);
	}


}
