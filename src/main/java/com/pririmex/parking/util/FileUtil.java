/*
 * Names the files used for two appeal photos and helps prepare them. Each photo has a raw file
 * that a captured or saved image goes into and a temp file that the crop screen writes to, both in
 * their own folder under external storage. The EXIF reader and the rotate helper let a caller
 * straighten a camera image before saving it. deleteTempAndRaw removes all four files.
 */
package com.pririmex.parking.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 申诉照片的目录与文件（原图 raw、裁剪结果 temp）
 */
public class FileUtil {
    private static final String HEAD_PHOTO_DIR = "/parking/photo/head/";
    private static final String SECOND_PHOTO_DIR = "/parking/photo/second/";

    private static String getDir(String name) {
        // The folder sits under the external storage root and is created on first use, so callers
        // can write into it at once.
        File dir = new File(Environment.getExternalStorageDirectory() + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A trailing slash is added so callers can append a file name directly.
        return dir.getPath() + "/";
    }

    public static String getHeadPhotoDir() {
        return getDir(HEAD_PHOTO_DIR);
    }

    public static String getSecondPhotoDir() {
        return getDir(SECOND_PHOTO_DIR);
    }

    public static File getHeadPhotoFileRaw() {
        // The names are fixed, so each new photo overwrites the one before.
        return new File(getHeadPhotoDir(), "user_photo_raw.jpg");
    }

    public static File getHeadPhotoFileTemp() {
        return new File(getHeadPhotoDir(), "user_photo_temp.jpg");
    }

    public static File getSecondPhotoFileRaw() {
        return new File(getSecondPhotoDir(), "second_photo_raw.jpg");
    }

    public static File getSecondPhotoFileTemp() {
        return new File(getSecondPhotoDir(), "second_photo_temp.jpg");
    }

    /**
     * 读取图片的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped; flipped or transposed orientations and a
            // missing tag all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read is treated as not rotated.
            e.printStackTrace();
            return 0;
        }
    }

    public static int readSecondPictureDegree(String path) {
        return readPictureDegree(path);
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotating by 90 or 270 swaps the sides, so a 40x30 image becomes 30x40; the true flag
        // filters the image while it turns.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotaingSecondImageView(int angle, Bitmap bitmap) {
        return rotaingImageView(angle, bitmap);
    }

    /**
     * 保存到原图文件，随后裁剪
     */
    public static void saveCutBitmapForCache(Context context, Bitmap bitmap) {
        saveBitmap(bitmap, getHeadPhotoFileRaw());
    }

    public static void saveSecondCutBitmapForCache(Context context, Bitmap bitmap) {
        saveBitmap(bitmap, getSecondPhotoFileRaw());
    }

    private static void saveBitmap(Bitmap bitmap, File file) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100 keeps the raw file as close as possible to the bitmap before it
            // is cropped.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            // A failed write is only logged, so callers cannot tell that the raw file is missing.
            e.printStackTrace();
        }
    }

    public static void deleteTempAndRaw() {
        // Missing files are ignored, because File.delete just returns false for them.
        getHeadPhotoFileRaw().delete();
        getHeadPhotoFileTemp().delete();
        getSecondPhotoFileRaw().delete();
        getSecondPhotoFileTemp().delete();
    }
}
