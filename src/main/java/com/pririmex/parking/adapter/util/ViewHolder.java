/*
 * Row holder for CommonAdapter. The constructor inflates the row and stores the holder in the
 * row's tag, and get uses that tag to find the holder again for a recycled row. mViews caches
 * child views by id, so repeated getView calls on the same row skip findViewById.
 */
package com.pririmex.parking.adapter.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter的ViewHolder：保存条目View并缓存其子控件
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is the only link back to the holder, so nothing else may overwrite the row's
        // tag.
        mConvertView.setTag(this);
    }

    /**
     * convertView为空时加载布局，否则复用其中的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Every convertView is assumed to come from this class: a tag of another type causes a
        // ClassCastException, and a null tag returns null.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // A missing id stores null, which fails the check above next time, so absent ids are
            // searched again on every call.
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
