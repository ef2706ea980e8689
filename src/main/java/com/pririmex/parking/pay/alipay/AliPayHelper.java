/*
 * Runs an Alipay payment synchronously. alipay builds the quoted order string and blocks in
 * PayTask.pay until the SDK returns. It cuts the resultStatus code out of the result text, then
 * either opens PaySuccessActivity with the user id and token or shows a failure toast.
 */
package com.pririmex.parking.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pririmex.parking.activity.PaySuccessActivity;

/**
 * 支付宝支付（在带Looper的子线程中调用alipay）
 */
public class AliPayHelper {
    private static final String PAY_SUCCESS = "9000";
    private Activity mActivity;
    private int mUserID;
    private String mToken;

    private AliPayHelper(Activity activity, int userID, String token) {
        mActivity = activity;
        mUserID = userID;
        mToken = token;
    }

    /**
     * Returns a new helper on every call rather than a shared instance.
     */
    public static AliPayHelper getInstance(Activity activity, int userID, String token, int recordID) {
        return new AliPayHelper(activity, userID, token);
    }

    public void alipay(String subject, String body, String price, String outTradeNo, String notifyUrl) {
        // Values are joined as key="value" pairs separated by &, in the order out_trade_no,
        // subject, body, total_fee and notify_url.
        String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"&notify_url=\"" + notifyUrl + "\"";
        // pay blocks until the user finishes or leaves the payment, which is why this runs off the
        // main thread.
        String result = new PayTask(mActivity).pay(orderInfo, true);
        // 结果形如 resultStatus={9000};memo={...};result={...}
        String resultStatus = result.substring(result.indexOf("resultStatus={") + 14, result.indexOf("}"));
        // Example: for resultStatus={9000};memo={};result={} the substring runs from just past the
        // 14-character prefix resultStatus={ to the first closing brace, giving 9000. Any other
        // code takes the toast branch.
        if (PAY_SUCCESS.equals(resultStatus)) {
            Intent intent = new Intent(mActivity, PaySuccessActivity.class);
            intent.putExtra("successmebillUserId", mUserID);
            intent.putExtra("successmebillToken", mToken);
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mActivity, "支付失败或已取消", Toast.LENGTH_SHORT).show();
        }
    }
}
