/*
 * A ViewPager subclass that adds no behaviour; its two constructors allow creation in code and
 * from XML.
 */
package com.pririmex.parking.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页停车信息的ViewPager
 */
public class MainViewPager extends ViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
