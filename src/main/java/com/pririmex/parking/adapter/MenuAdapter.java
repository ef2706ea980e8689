/*
 * Supplies the entries of the home menu grid from two fixed parallel arrays, one of labels and one
 * of icon resources. getView inflates menu_grid_item only when no recycled view is passed in. It
 * then looks up the label and icon views through BaseViewHolder and sets both from the arrays at
 * the same position.
 */
package com.pririmex.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririmex.parking.R;
import com.pririmex.parking.adapter.util.BaseViewHolder;

/**
 * 菜单网格适配器
 */
public class MenuAdapter extends BaseAdapter{
    /**
     * Each index here pairs with the same index in imgs. Position 0, for example, pairs "停车记录"
     * with icon_parkingrecord.
     */
    public String[] img_text = new String[] { "停车记录", "车辆管理", "设置", "账户","快捷支付","优惠券","热门活动","推荐有奖","摇一摇"};
    public int[] imgs = new int[] { R.mipmap.icon_parkingrecord, R.mipmap.icon_vehiclemanager, R.mipmap.icon_setting,
            R.mipmap.icon_balance,R.mipmap.icon_pay,R.mipmap.icon_discount,R.mipmap.icon_fire,R.mipmap.icon_share,R.mipmap.icon_sharkitoff};
    private Context mContext;

    public MenuAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The count comes from img_text alone, so imgs must have at least as many entries or
        // getView will index past its end.
        return img_text.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object, so callers can use it directly as
        // the menu index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is. Both the icon and the label are reset below, so no
        // stale content remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_grid_item, parent, false);
        }

        TextView tv =  BaseViewHolder.get(convertView, R.id.menu_tv_item);
        ImageView iv =  BaseViewHolder.get(convertView, R.id.menu_iv_item);

        iv.setBackgroundResource(imgs[position]);
        tv.setText(img_text[position]);

        return convertView;
    }
}
