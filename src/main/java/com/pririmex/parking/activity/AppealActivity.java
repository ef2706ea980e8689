/*
 * Lets the user supply two images for an appeal: a plate photo and a driving licence photo.
 * Tapping either image opens a CoverSelectPopupWindow whose buttons start the system album picker
 * or the camera. Each image has its own request code set and file set (head photo files for the
 * plate, second photo files for the licence). onActivityResult routes by code: an album Uri or a
 * camera file that has been decoded, rotated and cached is handed to the matching crop helper. A
 * result under the modify code is then decoded from the temp JPEG into the matching ImageView.
 */
package com.pririmex.parking.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pririmex.parking.R;
import com.pririmex.parking.application.BaseApplication;
import com.pririmex.parking.util.CommonUtils;
import com.pririmex.parking.util.FileUtil;
import com.pririmex.parking.widget.CoverSelectPopupWindow;

public class AppealActivity extends BaseActivity implements View.OnClickListener{
	private ImageView plateImage,drivingImage;
	private Button appealBtn;

	/**
	 * Each popup is kept in a field so its item listener can dismiss it; the field is assigned in
	 * onClick before the popup is shown, which the listener relies on.
	 */
	private CoverSelectPopupWindow coverSelectPopupWindow,coverSelectPopupWindow2;
    /**
     * The first three codes serve the plate image and the last three the licence image; all six
     * must stay distinct because onActivityResult switches on them.
     */
    public static final int ACTIVITY_ALBUM_REQUESTCODE =  2000;//系统相册
    public static final int ACTIVITY_CAMERA_REQUESTCODE =  2001;//系统相机
	public static final int ACTIVITY_MODIFY_PHOTO_REQUESTCODE = 2002;//修改照片
    public static final int ACTIVITY_ALBUM_SECOND_REQUESTCODE =  2003;//系统相册
	public static final int ACTIVITY_CAMERA_SECOND_REQUESTCODE =  2004;//系统相机
	public static final int ACTIVITY_MODIFY_SECOND_PHOTO_REQUESTCODE = 2005;//修改照片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appeal);
		plateImage = (ImageView) findViewById(R.id.image_plate);
		drivingImage = (ImageView) findViewById(R.id.image_driving_license);
		appealBtn = (Button) findViewById(R.id.btn_appeal);
		plateImage.setOnClickListener(this);
		drivingImage.setOnClickListener(this);
		appealBtn.setOnClickListener(this);
		setTitle(AppealActivity.this,getString(R.string.appeal),new OnTitleBarFragListener() {
						@Override
						public void rightClick() {

						}

						@Override
						public void leftClick() {
							AppealActivity.this.finish();
						}
					});

		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(Bundle saveState) {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initDatas() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.image_plate:
				// A new popup is built on every tap and overwrites the field, so the listener
				// always dismisses the most recent one.
				coverSelectPopupWindow = new CoverSelectPopupWindow(this, itemsOnClick);
				// The button view only supplies a window to attach to; bottom plus horizontal
				// centre gravity with zero offsets places the popup at the bottom centre of the
				// screen.
				coverSelectPopupWindow.showAtLocation((View) this.findViewById(R.id.btn_appeal),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.image_driving_license:
				coverSelectPopupWindow2 = new CoverSelectPopupWindow(this, itemsOnClick2);
				coverSelectPopupWindow2.showAtLocation((View) this.findViewById(R.id.btn_appeal),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
		}

	}

	View.OnClickListener itemsOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The popup is dismissed before the double click check, so it closes even when the tap
			// is then ignored.
			coverSelectPopupWindow.dismiss();
			if(!CommonUtils.isFastDoubleClick()){
				switch (v.getId()){
					case R.id.btn_album:
						// ACTION_PICK over external images returns the chosen picture's Uri in
						// data.getData(), which the album case in onActivityResult reads.
						Intent i = new Intent(Intent.ACTION_PICK,null);
						i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(i, ACTIVITY_ALBUM_REQUESTCODE);
						break;
					case R.id.btn_photo_graph:
						// Without a camera the user only gets a toast and no activity is started.
						if(CommonUtils.isExistCamera(AppealActivity.this)){
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT the camera writes the full image to this file, so
							// the camera result case reads the file rather than the returned
							// Intent.
							Uri imageUri = Uri.fromFile(FileUtil.getHeadPhotoFileRaw()); //创建Uri
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //设置输出文件
							intent.putExtra("orientation", 0);
							startActivityForResult(intent, ACTIVITY_CAMERA_REQUESTCODE);
						}else{
							Toast.makeText(AppealActivity.this,getResources().getString(R.string.user_no_camera), Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Mirrors itemsOnClick for the licence image, using the second request codes and the second
	 * photo file.
	 */
	View.OnClickListener itemsOnClick2 = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			coverSelectPopupWindow2.dismiss();
			if(!CommonUtils.isFastDoubleClick()){
				switch (v.getId()){
					case R.id.btn_album:
						Intent i = new Intent(Intent.ACTION_PICK,null);
						i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(i, ACTIVITY_ALBUM_SECOND_REQUESTCODE);
						break;
					case R.id.btn_photo_graph:
						if(CommonUtils.isExistCamera(AppealActivity.this)){
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							Uri imageUri = Uri.fromFile(FileUtil.getSecondPhotoFileRaw()); //创建Uri
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); //设置输出文件
							intent.putExtra("orientation", 0);
							startActivityForResult(intent, ACTIVITY_CAMERA_SECOND_REQUESTCODE);
						}else{
							Toast.makeText(AppealActivity.this,getResources().getString(R.string.user_no_camera), Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results under any other request code fall to default and are ignored.
		switch (requestCode) {
			case ACTIVITY_ALBUM_REQUESTCODE://系统相册
				if (resultCode == RESULT_OK) {
					// A picker result without a Uri shows an invalid picture toast and skips
					// cropping.
					if (data.getData() == null) {
						Toast.makeText(AppealActivity.this, getString(R.string.pic_not_valid),Toast.LENGTH_SHORT).show();
						break;
					}
					// Passes the picked Uri to CommonUtils.cutPhoto to crop the plate image.
					CommonUtils.cutPhoto(this, data.getData(), true);
				}
				break;

			case ACTIVITY_CAMERA_REQUESTCODE: // 拍照的照片
				if (resultCode == RESULT_OK) {
					// inSampleSize 2 decodes at half width and half height, a quarter of the
					// pixels; a 4000x3000 photo becomes 2000x1500.
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					// 图片大小
					bitmapOptions.inSampleSize = 2;
					//获取此图片的旋转角度
					int degree = FileUtil.readPictureDegree(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg");

					// Decodes the same raw file the rotation degree was just read from, then
					// rotates it by that degree.
					Bitmap cameraBitmap = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir()
							+ "user_photo_raw.jpg", bitmapOptions); // 读取图片
					//旋转图片
					cameraBitmap = FileUtil.rotaingImageView(degree, cameraBitmap);
					// The rotated bitmap is saved by saveCutBitmapForCache before the crop starts
					// on the raw file's Uri, so this order must be kept.
					FileUtil.saveCutBitmapForCache(AppealActivity.this, cameraBitmap);
					CommonUtils.cutPhoto(this, Uri.fromFile(FileUtil.getHeadPhotoFileRaw()),true);
				}
				break;

			case ACTIVITY_MODIFY_PHOTO_REQUESTCODE://修改照片
				// A cancelled edit leaves the current plate image unchanged.
				if (resultCode != RESULT_OK) {
					break;
				}
				String coverPath = FileUtil.getHeadPhotoDir()
						+ "user_photo_temp.jpg";
				// The temp JPEG is decoded at full size, with no sampling.
				Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
				plateImage.setImageBitmap(bitmap);
				// Files are deleted only after decoding, since the bitmap is already held in
				// memory by then.
				FileUtil.deleteTempAndRaw();
				break;
			case ACTIVITY_ALBUM_SECOND_REQUESTCODE://系统相册
				if (resultCode == RESULT_OK) {
					if (data.getData() == null) {
						Toast.makeText(AppealActivity.this, getString(R.string.pic_not_valid),Toast.LENGTH_SHORT).show();
						break;
					}
					// Passes the picked Uri to CommonUtils.cutSecondPhoto to crop the licence
					// image.
					CommonUtils.cutSecondPhoto(this, data.getData(), true);
				}
				break;

			// Same steps as the plate camera case, using the second photo directory, the second
			// degree and rotation helpers, and the second cache save.
			case ACTIVITY_CAMERA_SECOND_REQUESTCODE: // 拍照的照片
				if (resultCode == RESULT_OK) {
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					// 图片大小
					bitmapOptions.inSampleSize = 2;
					//获取此图片的旋转角度
					int degree = FileUtil.readSecondPictureDegree(FileUtil.getSecondPhotoDir() + "second_photo_raw.jpg");

					Bitmap cameraBitmap = BitmapFactory.decodeFile(FileUtil.getSecondPhotoDir()
							+ "second_photo_raw.jpg", bitmapOptions); // 读取图片
					//旋转图片
					cameraBitmap = FileUtil.rotaingSecondImageView(degree, cameraBitmap);
					FileUtil.saveSecondCutBitmapForCache(AppealActivity.this, cameraBitmap);
					CommonUtils.cutSecondPhoto(this, Uri.fromFile(FileUtil.getSecondPhotoFileRaw()),true);
				}
				break;

			case ACTIVITY_MODIFY_SECOND_PHOTO_REQUESTCODE://修改照片
				if (resultCode != RESULT_OK) {
					break;
				}
				// Reads the licence temp JPEG from the second photo directory and shows it in
				// drivingImage.
				String coverPath2 = FileUtil.getSecondPhotoDir()
						+ "second_photo_temp.jpg";
				Bitmap bitmap2 = BitmapFactory.decodeFile(coverPath2);
				drivingImage.setImageBitmap(bitmap2);
				// Uses the same deleteTempAndRaw call as the plate branch.
				FileUtil.deleteTempAndRaw();
				break;
			default:
				break;
		}

	}
}
