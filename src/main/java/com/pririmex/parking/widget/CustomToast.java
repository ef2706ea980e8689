/*
 * Wraps one Toast made at construction, so show can be called many times with the same text and
 * duration.
 */
package com.pririmex.parking.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class CustomToast {
    private Toast mToast;

    public CustomToast(Context context, String text, int duration) {
        mToast = Toast.makeText(context, text, duration);
    }

    public void show() {
        mToast.show();
    }
}
