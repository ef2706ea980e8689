/*
 * Runs the appeal screen's photo flow end to end. The plate image goes through an album pick and a
 * crop. The licence image first meets a device without a camera, then a camera shot and a crop.
 * Writing a small JPEG into each file stands in for the pick, camera and crop screens, and the
 * helpers check each launched Intent and what the screen shows afterwards.
 */
package com.pririmex.parking;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pririmex.parking.activity.AppealActivity;
import com.pririmex.parking.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AppealTest extends AppTest {

    @Test
    public void albumAndCameraPhotosAreCroppedAndShown() throws Exception {
        AppealActivity activity = Robolectric.buildActivity(AppealActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Uri picked = Uri.parse("content://media/external/images/media/7");

        choose(activity, R.id.image_plate, R.id.btn_album);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(AppealActivity.ACTIVITY_ALBUM_REQUESTCODE, album.requestCode);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The picked image's Uri has to reach the crop screen unchanged, as checked in crop.
        shadow.receiveResult(album.intent, RESULT_OK, new Intent().setData(picked));
        crop(activity, picked, FileUtil.getHeadPhotoFileTemp(), AppealActivity.ACTIVITY_MODIFY_PHOTO_REQUESTCODE, R.id.image_plate);

        choose(activity, R.id.image_driving_license, R.id.btn_photo_graph);
        // Without the camera feature the screen shows this message and launches nothing.
        assertEquals(activity.getString(R.string.user_no_camera), ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Registers a provider under the media authority before the camera is launched.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        choose(activity, R.id.image_driving_license, R.id.btn_photo_graph);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(AppealActivity.ACTIVITY_CAMERA_SECOND_REQUESTCODE, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The raw file is written before the result arrives, because the screen crops that file,
        // not Intent data.
        save(FileUtil.getSecondPhotoFileRaw());
        shadow.receiveResult(camera.intent, RESULT_OK, null);
        crop(activity, Uri.fromFile(FileUtil.getSecondPhotoFileRaw()), FileUtil.getSecondPhotoFileTemp(),
                AppealActivity.ACTIVITY_MODIFY_SECOND_PHOTO_REQUESTCODE, R.id.image_driving_license);
    }

    private static void choose(AppealActivity activity, int imageId, int buttonId) {
        // Moves the main looper's clock on by one second, so consecutive clicks are more than the
        // 500 ms that CommonUtils.isFastDoubleClick treats as a double click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(imageId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(buttonId).performClick();
        // Choosing an item must close the popup.
        assertFalse(popup.isShowing());
    }

    private static void crop(AppealActivity activity, Uri source, File temp, int requestCode, int imageId) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        // The crop output must be the temp file that belongs to this photo, whose content the test
        // then supplies.
        assertEquals(Uri.fromFile(temp), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        save(temp);
        shadowOf(activity).receiveResult(crop.intent, RESULT_OK, null);
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap());
        // After the result is handled the image must be shown and the temp file gone.
        assertFalse(temp.exists());
    }

    private static void save(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40x30 JPEG is enough to decode into a bitmap.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
