/*
 * Shows a full-width popup offering an album pick or a camera shot, and sends both button clicks
 * to one listener supplied by the caller.
 */
package com.pririmex.parking.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pririmex.parking.R;

/**
 * 底部弹出的选择照片窗口：从相册选择 / 拍照
 */
public class CoverSelectPopupWindow extends PopupWindow {

    public CoverSelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_cover_select, null);
        // Both buttons share the listener, so it has to tell them apart by view id; nothing here
        // dismisses the window after a click.
        view.findViewById(R.id.btn_album).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_photo_graph).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside touchable lets a tap outside the window close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
