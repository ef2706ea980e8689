/*
 * Keeps one DataBinder per concrete binder class for an activity presenter. register and
 * unRegister both key the map by binder.getClass(), so a second binder of a class already present
 * is ignored rather than replacing the first. getDataBinder looks a binder up by that same class
 * key, and getBinderMap exposes the live map rather than a copy.
 */
package com.kymjs.frame.databind;

import android.support.v4.util.ArrayMap;

import com.kymjs.frame.presenter.ActivityPresenter;
import com.kymjs.frame.view.IDelegate;

/**
 * 绑定Activity和View的基类
 */
public abstract class MultipleDataBindActivity<T extends IDelegate> extends ActivityPresenter<T> {
    protected final ArrayMap<Class<? extends DataBinder>, DataBinder> mBinderMap = new ArrayMap<>();

    public MultipleDataBindActivity register(DataBinder binder) {
        if (!mBinderMap.containsKey(binder.getClass())) {
            mBinderMap.put(binder.getClass(), binder);
        }
        return this;
    }

    public MultipleDataBindActivity register(DataBinder... binder) {
        if (binder != null && binder.length > 0) {
            for (DataBinder item : binder) {
                register(item);
            }
        }
        return this;
    }

    /**
     * Removal is by class, so this drops whatever binder is stored for the class, even when it is
     * a different instance from the one passed in.
     */
    public MultipleDataBindActivity unRegister(DataBinder binder) {
        if (mBinderMap.containsKey(binder.getClass())) {
            mBinderMap.remove(binder.getClass());
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "TypeParameterHidesVisibleType"})
    public <T extends DataBinder> T getDataBinder(Class<T> clazz) {
        // The cast is unchecked; register stores each binder under its exact runtime class, so a
        // lookup with a superclass of it returns null.
        return (T) mBinderMap.get(clazz);
    }

    public ArrayMap<Class<? extends DataBinder>, DataBinder> getBinderMap() {
        return mBinderMap;
    }
}
