package com.amap.api.navi;

/**
 * Stand-in for AMap's navigation listener: the one callback the app's listener uses.
 */
public interface AMapNaviListener {
    void onGetNavigationText(int type, String text);
}
