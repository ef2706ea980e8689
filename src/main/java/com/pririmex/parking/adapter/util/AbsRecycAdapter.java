/*
 * RecyclerView adapter base that leaves three choices to subclasses: getItemLayoutId picks a
 * layout per view type, getHolder wraps the inflated item view, and bindData fills the holder for
 * one item. onCreateViewHolder inflates against the parent for layout params without attaching,
 * and onBindViewHolder looks items up by position in the constructor's list.
 */
package com.pririmex.parking.adapter.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView适配器基类
 */
public abstract class AbsRecycAdapter<T, VH extends AbsRecycAdapter.RecyclerViewHolder> extends RecyclerView.Adapter<VH> {
    private Context mContext;
    /**
     * Kept by reference, so item count and bound items follow whatever the caller does to this
     * list.
     */
    private List<T> mData;

    public AbsRecycAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(VH holder, int position, T item);

    public abstract VH getHolder(View v);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Lookups go through BaseViewHolder, which caches children in the item view's tag, so a
         * recycled item searches each id only once and the tag must stay free for that cache.
         */
        public <V extends View> V findViewById(int id) {
            return BaseViewHolder.get(itemView, id);
        }
    }
}
