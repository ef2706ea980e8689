/*
 * Base view delegate. create inflates the layout from getRootLayoutId into rootView without
 * attaching it, and getRootView hands that view out. initWidget binds the subclass's ButterKnife
 * fields against it, so create must run before the other two methods.
 */
package com.kymjs.frame.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 视图层代理的基类
 */
public abstract class AppDelegate implements IDelegate {
    protected View rootView;

    public abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the view itself, as content view or as
        // the fragment's returned view.
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initWidget() {
        ButterKnife.bind(this, rootView);
    }
}
