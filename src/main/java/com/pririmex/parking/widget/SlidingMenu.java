/*
 * Turns a horizontal scroll view into a side menu. onMeasure sizes the menu to the screen width
 * less 80 dp and the content to the full screen width. Scroll position 0 shows the menu and
 * mMenuWidth hides it. A release snaps to the nearer end, and toggle flips the state.
 */
package com.pririmex.parking.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 侧滑菜单：唯一的子控件是横向LinearLayout，第0个为菜单，第1个为内容
 */
public class SlidingMenu extends HorizontalScrollView {
    private int mScreenWidth;
    private int mMenuRightPadding;
    private int mMenuWidth;
    /**
     * Read by onLayout to keep the current state when the layout changes, and set only through
     * scrollMenu.
     */
    private boolean isOpen;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        // Width of content left visible while the menu is open; 80 dp at density 3.0 is 240 px.
        mMenuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requires exactly this structure: one LinearLayout child that holds the menu at index 0
        // and the content at index 1.
        LinearLayout wrapper = (LinearLayout) getChildAt(0);
        // Example: a 1080 px screen with 240 px padding gives an 840 px menu.
        mMenuWidth = mScreenWidth - mMenuRightPadding;
        wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
        // The content fills the screen, so the scroll range equals the menu width.
        wrapper.getChildAt(1).getLayoutParams().width = mScreenWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // 默认关闭：滚动到内容
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // 焦点变化不开关菜单，只由toggle()和拖动开关
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 松手时拖出超过一半则打开，否则关闭
            scrollMenu(getScrollX() < mMenuWidth / 2);
            // The UP event is consumed here, so the base class never starts a fling that would
            // stop between the two ends.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 打开或关闭菜单
     */
    public void toggle() {
        scrollMenu(!isOpen);
    }

    private void scrollMenu(boolean open) {
        // isOpen changes at once, before the smooth scroll finishes.
        smoothScrollTo(open ? 0 : mMenuWidth, 0);
        isOpen = open;
    }
}
