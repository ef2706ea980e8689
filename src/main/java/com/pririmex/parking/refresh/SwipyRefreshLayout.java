/*
 * Wraps one scrolling child and turns a vertical drag into page requests: pulling down at the top
 * calls onRefresh with the first index, and pulling up at the bottom calls onLoad with the next
 * index. onInterceptTouchEvent records where the finger went down and claims the gesture once it
 * passes the slop at an edge. onTouchEvent then decides on release. Call setFirstIndex before the
 * first gesture so both indices start from the same page.
 */
package com.pririmex.parking.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包裹一个ListView：下拉刷新（回到起始页码），上拉到底加载下一页
 */
public class SwipyRefreshLayout extends FrameLayout {
    /**
     * Stays BOTH in this class, so both directions fire; a value of TOP would block loads and
     * BOTTOM would block refreshes.
     */
    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.BOTH;
    private OnRefreshListener mListener;
    private int mFirstIndex;
    /**
     * Page last requested; example: first index 1, two loads request 2 then 3, and a refresh
     * resets it to 1.
     */
    private int mCurrentIndex;
    private boolean mRefreshing;
    private int mTouchSlop;
    private float mDownY;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, so a drag must be longer than this before it counts; at density 2.0
        // that is 120 px.
        mTouchSlop = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public interface OnRefreshListener {
        void onRefresh(int index);

        void onLoad(int index);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setFirstIndex(int index) {
        mFirstIndex = index;
        mCurrentIndex = index;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        // Only a MOVE past the slop at an edge is taken from the child; smaller moves and taps
        // still reach the list.
        return ev.getAction() == MotionEvent.ACTION_MOVE && (isPullDown(ev) || isPullUp(ev));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The decision waits for release, so each gesture sends at most one request, and nothing
        // is sent while no listener is set.
        if (ev.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            if (isPullDown(ev) && mDirection != SwipyRefreshLayoutDirection.BOTTOM) {
                mRefreshing = true;
                mCurrentIndex = mFirstIndex;
                mListener.onRefresh(mFirstIndex);
            } else if (isPullUp(ev) && mDirection != SwipyRefreshLayoutDirection.TOP) {
                mRefreshing = true;
                // The index is advanced before the call, so the listener gets the page after the
                // one last requested.
                mListener.onLoad(++mCurrentIndex);
            }
        }
        return true;
    }

    private boolean isPullDown(MotionEvent ev) {
        // Needs a child at index 0; the list must also be at its top (it cannot scroll up any
        // further) for the drag to count.
        return ev.getY() - mDownY > mTouchSlop && !getChildAt(0).canScrollVertically(-1);
    }

    private boolean isPullUp(MotionEvent ev) {
        return mDownY - ev.getY() > mTouchSlop && !getChildAt(0).canScrollVertically(1);
    }
}
