/*
 * ImageView that keeps one photo path in the user_info preferences under a caller-set key and
 * shows that file scaled to screen width and 160 dp height. setSPKEY must be called before init,
 * camerPickphoto or clearPhoto, since all three read or write under that key.
 */
package com.zenlano.shanghai.stophelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlano.shanghai.utils.ImageTools;

/**
 * Function:
 * 停车场的车辆照片。照片路径按 SPKEY 存在 user_info 里，每个停车场一份；重拍时新照片替换旧的。
 */
public class CarPhotoView extends ImageView {
	private String SPKEY;

	public CarPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSPKEY(String key) {
		SPKEY = key;
	}

	/**
	 * 显示存着的照片
	 */
	public void init() {
		showPhoto(prefs().getString(SPKEY, ""));
	}

	/**
	 * 拍照回调：存下照片路径并显示
	 */
	public void camerPickphoto(String imageUri, int id) {
		// commit writes synchronously, so the path is stored before it is shown.
		prefs().edit().putString(SPKEY, imageUri).commit();
		showPhoto(imageUri);
	}

	/**
	 * 清除照片
	 */
	public void clearPhoto() {
		prefs().edit().remove(SPKEY).commit();
		showPhoto("");
	}

	private void showPhoto(String path) {
		int height = (int) (ImageTools.getDensity() * 160);
		Bitmap bitmap = ImageTools.bitmapFromPath(path, getResources().getDisplayMetrics().widthPixels, height);
		// A null bitmap clears the drawable instead of leaving the previous photo.
		setImageDrawable(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
	}

	private SharedPreferences prefs() {
		return getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}
}
