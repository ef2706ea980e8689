// Stand-in for AutoLayout's AutoLayoutConifg (no registry serves it): init does nothing, as the stand-in views do no scaling.
package com.zhy.autolayout.config;

import android.content.Context;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }
}
