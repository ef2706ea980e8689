/*
 * Loads the image behind a content Uri as a Bitmap reduced to roughly fit a width by height box,
 * then turns it upright. It reads the first row of the content resolver query to get the file
 * path, orientation and pixel size. It then picks a fitCenter-style scale by comparing aspect
 * ratios, decodes with a sample size derived from that scale, and rotates the result when the
 * stored orientation is non-zero.
 */
package com.jalrara.support.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapUtils {

    /**
     * 根据Uri，从MediaStore获取图片信息，从而进一步获得图片的路径，然后加载成Bitmap并且自动适应imageView的大小
     */
    public static Bitmap decodeContentImage (ContentResolver contentResolver, Uri myUri,float width,float height) {
        String myFilePath = null;
        int myOrientation = -1;
        int myScreenWidth = 0;
        int myScreenheight = 0;
        float scale = 1;
        float screenRatio ;
        float imgRatio;
        Bitmap bm;

        // Only the first row is read. The file path, orientation, height and width are looked up by
        // column name.
        Cursor cur = contentResolver.query(
                myUri, null, null, null, null);
        cur.moveToFirst();
        cur.getString(0);
        myFilePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
        cur.getString(2);
        cur.getString(3);
        myOrientation = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
        myScreenheight = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.HEIGHT));
        myScreenWidth = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.WIDTH));
        cur.close();

        // Ratios decide which side limits the fit: the side whose ratio is wider than the box's
        // sets the scale.
        screenRatio = width/ height;
        imgRatio = (float) myScreenWidth / myScreenheight;

        // Example: a 1080x1920 box (ratio 0.5625) and a 4000x3000 image (ratio 1.33) take this
        // branch, giving scale = 1080 / 4000 = 0.27.
        if (imgRatio >= screenRatio){
            scale = width/ myScreenWidth;    //是scaleType=fitCenter的逆运算
        }
        else if (imgRatio < screenRatio){
            scale = height / myScreenheight;
        }


        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();    //缩小scale倍读取
        // Continuing the example, 1 / 0.27 = 3.7 truncates to 3. An image smaller than the box
        // gives a scale above 1 and a value of 0, which BitmapFactory treats like 1, so the image
        // is decoded at full size.
        bitmapFactoryOptions.inSampleSize = (int)(1/scale);

        bm = BitmapFactory.decodeFile(myFilePath, bitmapFactoryOptions);


        // Rotation is skipped when decoding returned null. Filtering is on, so the rotated copy is
        // smoothed.
        if (myOrientation != 0 && bm != null) {
            Matrix m = new Matrix();
            int bmpW = 0;
            int bmpH = 0;
            bmpW = bm.getWidth();
            bmpH = bm.getHeight();
            m.setRotate(myOrientation);
            bm = Bitmap.createBitmap(bm, 0, 0, bmpW, bmpH, m, true);
        }

        return bm ;
    }
}
