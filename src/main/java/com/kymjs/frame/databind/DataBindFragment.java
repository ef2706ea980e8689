/*
 * Fragment base class that builds its view through a view delegate. onCreateView creates the
 * delegate class returned by getDelegateClass, lets it inflate under the container, and returns
 * its root view. After that, onViewCreated calls initWidget, so widget setup runs only once the
 * fragment owns that view.
 */
package com.kymjs.frame.databind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kymjs.frame.view.IDelegate;

/**
 * 绑定Fragment和View的基类
 */
public abstract class DataBindFragment<T extends IDelegate> extends Fragment {
    protected T viewDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // newInstance needs an accessible no-argument constructor on a concrete delegate
            // class; if the class lacks one, the fragment fails with a RuntimeException instead of
            // returning a null view.
            viewDelegate = getDelegateClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
        viewDelegate.create(inflater, container, savedInstanceState);
        return viewDelegate.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initWidget();
    }

    public abstract DataBinder getDataBinder();

    protected abstract Class<T> getDelegateClass();
}
