/*
 * Holds small static helpers for the photo screens: a click debounce, a camera check and the
 * launch of the system crop screen. Both crop entry points share one private builder and differ
 * only in which temp file receives the cropped image and which request code comes back to the
 * Activity.
 */
package com.pririmex.parking.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.pririmex.parking.activity.AppealActivity;

import java.io.File;

/**
 * 通用工具：防重复点击、相机检测、照片裁剪
 */
public class CommonUtils {
    /**
     * Shared by every caller in the process, so a click on one button can make a click on another
     * count as fast.
     */
    private static long lastClickTime;

    /**
     * 500 毫秒内再次点击返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // The first call always returns false. Example: clicks at 1000, 1300 and 1900 ms return
        // false, true, false, because each call compares against the call just before it.
        boolean fast = lastClickTime != 0 && time - lastClickTime < 500;
        // Updated even on a fast click, so clicks kept under 500 ms apart stay fast.
        lastClickTime = time;
        return fast;
    }

    public static boolean isExistCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 裁剪第一张照片，square 为 true 时裁成正方形
     */
    public static void cutPhoto(Activity activity, Uri uri, boolean square) {
        // The cropped image is written to the head temp file, and the result comes back under the
        // modify-photo request code.
        cut(activity, uri, square, FileUtil.getHeadPhotoFileTemp(), AppealActivity.ACTIVITY_MODIFY_PHOTO_REQUESTCODE);
    }

    public static void cutSecondPhoto(Activity activity, Uri uri, boolean square) {
        cut(activity, uri, square, FileUtil.getSecondPhotoFileTemp(), AppealActivity.ACTIVITY_MODIFY_SECOND_PHOTO_REQUESTCODE);
    }

    private static void cut(Activity activity, Uri uri, boolean square, File output, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Without the square flag no aspect ratio is set, so the crop screen lets the user pick
        // any shape.
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The crop screen writes its result to this file instead of returning it in the Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }
}
