// Stand-in for the Alipay SDK's pay call (a billing service: the real one needs the Alipay app or its
// servers). It always answers unpaid (6001); only a test's own call to setResultStatus changes that.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
