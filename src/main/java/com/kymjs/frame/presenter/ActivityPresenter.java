/*
 * Activity base class whose whole content comes from a delegate created by reflection from
 * getDelegateClass. The delegate inflates with no parent, its root becomes the content view, and
 * initWidget runs last.
 */
package com.kymjs.frame.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kymjs.frame.view.IDelegate;

/**
 * Presenter层的Activity基类：由代理类创建视图
 */
public abstract class ActivityPresenter<T extends IDelegate> extends AppCompatActivity {
    protected T viewDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Like the fragment base, this needs an accessible no-argument constructor on a
            // concrete delegate class, or onCreate throws.
            viewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        // initWidget comes after create because it works on the root view that create produced.
        viewDelegate.initWidget();
    }

    protected abstract Class<T> getDelegateClass();
}
