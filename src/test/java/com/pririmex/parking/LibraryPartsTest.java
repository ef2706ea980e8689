/*
 * Exercises helpers and library classes the app builds on, each in the way app code calls it:
 * image decoding from a content uri, the shared HTTP client, the refresh-direction lookup, the
 * banner pager, the coupon list adapter and the data-binding activity base. VipActivity and Binder
 * are minimal subclasses that let the binding base be created and queried from a test.
 */
package com.pririmex.parking;

import android.app.Application;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrara.support.utils.BitmapUtils;
import com.jalrara.support.utils.OkHttpUtils;
import com.kymjs.frame.databind.DataBinder;
import com.kymjs.frame.databind.MultipleDataBindActivity;
import com.pririmex.parking.adapter.DiscountCouponNAdapter;
import com.pririmex.parking.bean.DiscountCoupon;
import com.pririmex.parking.refresh.SwipyRefreshLayoutDirection;
import com.pririmex.parking.view.VipParkingListDelegate;
import com.pririmex.parking.widget.BannerViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class LibraryPartsTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the binding base a concrete delegate class and exposes the base's viewDelegate to the
     * test.
     */
    public static class VipActivity extends MultipleDataBindActivity<VipParkingListDelegate> {
        @Override
        protected Class<VipParkingListDelegate> getDelegateClass() {
            return VipParkingListDelegate.class;
        }

        VipParkingListDelegate delegate() {
            return viewDelegate;
        }
    }

    /**
     * An empty binder; register and getDataBinder look binders up by their class.
     */
    static class Binder implements DataBinder {
    }

    @Test
    public void decodeContentImageScalesAndRotatesByTheMediaRow() throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 1600 by 900 JPEG on disk, so the decoder has pixels to read.
            Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "width", "height", "orientation", "_data"});
        // The row supplies width 1600, height 900 and orientation 90 for the image, besides the
        // file path.
        cursor.addRow(new Object[]{7, "photo.jpg", 1600, 900, 90, file.getPath()});
        // Static so that the provider instance Robolectric creates can return it.
        MediaProvider.cursor = cursor;
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        // Against bounds of 400 by 300, the width ratio 1600/400 = 4 beats the height ratio
        // 900/300 = 3, so the image shrinks by 4 to 400 by 225 and is then turned 90 degrees to
        // 225 by 400.
        Bitmap bitmap = BitmapUtils.decodeContentImage(app.getContentResolver(), Uri.parse("content://media/external/images/media/7"), 400, 300);
        assertEquals(225, bitmap.getWidth());
        assertEquals(400, bitmap.getHeight());
    }

    @Test
    public void smallPartsWorkAsTheirCallersUseThem() {
        // The client is built once and returned on later calls, with a 50 s connect timeout and a
        // 15 s read timeout.
        OkHttpClient client = OkHttpUtils.getSingletonInstance(app);
        assertSame(client, OkHttpUtils.getSingletonInstance(app));
        assertEquals(50000, client.connectTimeoutMillis());
        assertEquals(15000, client.readTimeoutMillis());

        // getFromInt maps 1 to BOTTOM and 7 to BOTH.
        assertEquals(SwipyRefreshLayoutDirection.BOTTOM, SwipyRefreshLayoutDirection.getFromInt(1));
        assertEquals(SwipyRefreshLayoutDirection.BOTH, SwipyRefreshLayoutDirection.getFromInt(7));

        // The banner sets its own adapter when built: eleven entries in pages of eight, so page 0
        // is full and page 1 holds the last three, starting with the finance entry.
        BannerViewPager banner = new BannerViewPager(app);
        PagerAdapter pages = banner.getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals(8, ((GridView) pages.instantiateItem(banner, 0)).getAdapter().getCount());
        GridView last = (GridView) pages.instantiateItem(banner, 1);
        assertEquals(3, last.getAdapter().getCount());
        assertEquals("理财", ((TextView) last.getAdapter().getView(0, null, last)).getText().toString());

        // The adapter shows the coupon's validity text exactly as set, without reformatting it.
        DiscountCoupon coupon = new DiscountCoupon();
        coupon.setDisDate("有效期：2016.03.31");
        DiscountCouponNAdapter adapter = new DiscountCouponNAdapter(app, Collections.singletonList(coupon));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder((DiscountCouponNAdapter.RecyclerViewHolder) holder, 0);
        assertEquals("有效期：2016.03.31", ((TextView) holder.itemView.findViewById(R.id.tv_dicount_validityDate_n)).getText().toString());
    }

    @Test
    public void dataBindActivityKeepsOneBinderPerClass() {
        // setup runs onCreate, where the base sets up the delegate's layout, so the delegate's
        // list is the activity's parking_list view.
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertSame(activity.findViewById(R.id.parking_list), activity.delegate().getParkingList());
        Binder first = new Binder();
        // Two instances of the same class: only the first is kept for that class.
        activity.register(first, new Binder());
        assertSame(first, activity.getDataBinder(Binder.class));
        // Removal goes by class, so a new, unregistered Binder instance still removes the stored
        // one.
        activity.unRegister(new Binder());
        assertNull(activity.getDataBinder(Binder.class));
    }
}
