/*
 * Checks the HTTP layer against the test API server: a form post sent through OkhttpManager
 * reaches the auth-code endpoint and its reply reaches the callback, and a payment screen opened
 * with a bad token shows the server's message.
 */
package com.pririmex.parking;

import android.content.Intent;

import com.pririmex.parking.activity.GopayActivity;
import com.pririmex.parking.network.OkhttpManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import parkingapi.ParkingApiServer;

import static org.junit.Assert.assertEquals;

public class NetworkTest extends AppTest {

    @Test
    public void formReachesServerAndReplyReachesCallback() throws Exception {
        // The callback may run off the test thread, so the reply body is handed back through an
        // atomic reference and the test waits until it is set.
        AtomicReference<String> reply = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", PHONE);
        new OkhttpManager(RuntimeEnvironment.getApplication()).postRequestWithParams2(
                "http://api.parking.example/WebApi/Member/MenberAuthCode", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        reply.set(response.body().string());
                    }
                });
        waitFor(() -> reply.get() != null);
        JSONObject obj = new JSONObject(reply.get());
        assertEquals(200, obj.getInt("code"));
        assertEquals(ParkingApiServer.authCodeOf(PHONE), obj.getJSONObject("data").getString("authCode"));
    }

    @Test
    public void badTokenShowsServerMessage() throws Exception {
        Member m = member(PLATE);
        // Record 102 at park 1 is PLATE's second record; only the token is wrong, so the request
        // is rejected for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GopayActivity.class)
                .putExtra("gopayrecordID", 102).putExtra("gopayPayState", 1).putExtra("gopayParkID", 1)
                .putExtra("gopayUserID", "" + m.userID).putExtra("gopayToken", "bad");
        Robolectric.buildActivity(GopayActivity.class, intent).setup();
        // The screen shows the server's rejection message as a toast.
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
