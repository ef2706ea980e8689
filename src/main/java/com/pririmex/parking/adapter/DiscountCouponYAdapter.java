/*
 * Binds each DiscountCoupon to a recycler row inflated from the "y" coupon layout. The base
 * adapter asks getItemLayoutId for the row layout, wraps each inflated view with getHolder, and
 * calls bindData once per position. Of the four text views looked up in bindData, only the
 * validity-date view receives text, taken from the coupon's disDate.
 */
package com.pririmex.parking.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pririmex.parking.R;
import com.pririmex.parking.adapter.util.AbsRecycAdapter;
import com.pririmex.parking.bean.DiscountCoupon;

import java.util.List;

public class DiscountCouponYAdapter extends AbsRecycAdapter<DiscountCoupon, AbsRecycAdapter.RecyclerViewHolder>{


    private Context mContext;

    public DiscountCouponYAdapter(Context context, List<DiscountCoupon> data) {
       super(context, data);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.discount_coupon_y_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, DiscountCoupon item) {

        TextView tvDiscountDate =  holder.findViewById(R.id.tv_discount_date_y);
        TextView tvParking =  holder.findViewById(R.id.tv_dicount_parking_y);
        TextView tv_dicount_validityDate_y =  holder.findViewById(R.id.tv_dicount_validityDate_y);
        TextView tvMerchants =  holder.findViewById(R.id.tv_dicount_merchants_y);

        // Only this view is assigned per item, so the validity-date text always follows the bound
        // coupon at this position.
        tv_dicount_validityDate_y.setText(item.getDisDate());


    }

    @Override
    public RecyclerViewHolder getHolder(View v) {
        return new RecyclerViewHolder(v);
    }


}
