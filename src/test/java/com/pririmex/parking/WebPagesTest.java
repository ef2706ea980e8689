package com.pririmex.parking;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.pririmex.parking.activity.AboutActivity;
import com.pririmex.parking.activity.ChargestandardActivity;
import com.pririmex.parking.activity.FeedbackActivity;
import com.pririmex.parking.activity.FireActivity;
import com.pririmex.parking.activity.ShareActivity;
import com.pririmex.parking.activity.SharkitoffActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AppTest {

    @Test
    public void eachPageLoadsItsUrlWhichTheServerServes() throws Exception {
        assertPage(AboutActivity.class, R.id.about_web, "关于我们");
        assertPage(FeedbackActivity.class, R.id.feedback_web, "意见反馈");
        assertPage(FireActivity.class, R.id.fire_web, "热门活动");
        assertPage(ShareActivity.class, R.id.share_web, "推荐分享");
        assertPage(SharkitoffActivity.class, R.id.sharkitoff_web, "摇一摇");
        Intent charge = new Intent(RuntimeEnvironment.getApplication(), ChargestandardActivity.class).putExtra("chargeparkID", 1);
        String body = fetch(loadedUrl(Robolectric.buildActivity(ChargestandardActivity.class, charge).setup().get(), R.id.chargestandar_web));
        assertTrue(body, body.contains("国贸中心停车场：首小时5元，之后每小时3元，24小时封顶50元"));
    }

    private static void assertPage(Class<? extends Activity> page, int webId, String title) throws Exception {
        String body = fetch(loadedUrl(Robolectric.buildActivity(page).setup().get(), webId));
        assertTrue(body, body.contains("<title>" + title + "</title>"));
    }

    private static String loadedUrl(Activity activity, int webId) {
        return shadowOf((WebView) activity.findViewById(webId)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
