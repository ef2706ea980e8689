/*
 * Caches child lookups per view. The first call for a view stores a SparseArray in its tag. Each
 * id is then searched with findViewById once and served from that array afterwards.
 */
package com.pririmex.parking.adapter.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 缓存子控件的ViewHolder，缓存保存在条目View的tag中
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The cast assumes the tag is unset or a SparseArray left by an earlier call; any other
        // tag object causes a ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing child caches null, which fails this check again, so an absent id is searched
        // on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
