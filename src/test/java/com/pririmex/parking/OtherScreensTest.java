/*
 * Checks, under Robolectric, that nine screens each start from an intent carrying a user id and
 * token, put the expected text in the shared title bar, and host a fragment in their own container
 * whose first child shows a fixed label. One test walks the screens in turn through a single
 * helper, so each row pairs a screen class with its container id, title string resource and label.
 */
package com.pririmex.parking;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririmex.parking.activity.BalanceActivity;
import com.pririmex.parking.activity.BalancePayActivity;
import com.pririmex.parking.activity.MarchoutActivity;
import com.pririmex.parking.activity.OrderAffirmActivity;
import com.pririmex.parking.activity.OrderDetailsTimeoutActivity;
import com.pririmex.parking.activity.OvertimeActivity;
import com.pririmex.parking.activity.PaySuccessActivity;
import com.pririmex.parking.activity.QuickPaymentActivity;
import com.pririmex.parking.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class OtherScreensTest extends AppTest {

    @Test
    public void eachScreenShowsItsTitleAndFragment() {
        assertScreen(BalanceActivity.class, R.id.balance_fragment, R.string.account, "账户余额");
        assertScreen(BalancePayActivity.class, R.id.balance_pay_fragment, R.string.balance_pay, "余额支付");
        assertScreen(QuickPaymentActivity.class, R.id.quick_payment_fragment, R.string.quickpayment, "快捷支付");
        assertScreen(OrderAffirmActivity.class, R.id.order_affirm_fragment, R.string.orderaffirm_renew, "确认订单");
        assertScreen(OrderDetailsTimeoutActivity.class, R.id.order_details_timeout_fragment, R.string.paysuccess_orderdetails, "订单详情（超时）");
        // A title id of 0 marks screens whose title bar is expected to hold a single space rather
        // than a string resource.
        assertScreen(RechargeActivity.class, R.id.recharge_fragment, 0, "充值");
        assertScreen(OvertimeActivity.class, R.id.overtime_fragment, 0, "停车超时");
        assertScreen(MarchoutActivity.class, R.id.marchout_fragment, 0, "请尽快离场");
        assertScreen(PaySuccessActivity.class, R.id.paysuccess_fragment, 0, "付款成功");
    }

    private static void assertScreen(Class<? extends FragmentActivity> screen, int containerId, int titleId, String text) {
        // Every screen gets the same int user id 1 and token "t"; these extras only let the screen
        // start, and no server data is checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("successmebillUserId", 1).putExtra("successmebillToken", "t");
        FragmentActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        String title = ((TextView) activity.findViewById(R.id.title_bar_center_txt)).getText().toString();
        assertEquals(titleId == 0 ? " " : activity.getString(titleId), title);
        // The fragment's root view must be a ViewGroup whose first child is a TextView; if no
        // fragment sits in the container, findFragmentById returns null and the test fails with an
        // exception rather than an assertion.
        TextView content = (TextView) ((ViewGroup) activity.getSupportFragmentManager()
                .findFragmentById(containerId).getView()).getChildAt(0);
        assertEquals(text, content.getText().toString());
    }
}
