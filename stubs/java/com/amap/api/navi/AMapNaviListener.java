// Stand-in for AMap's navigation listener: the one callback the app's listener uses.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onGetNavigationText(int type, String text);
}
