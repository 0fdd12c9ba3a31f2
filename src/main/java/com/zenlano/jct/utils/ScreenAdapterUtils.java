/*
 * Computes screen-scaling factors and converts between pixel, dp and sp units from the current
 * display metrics. The two ratio methods compare the screen with a design size and store the
 * result in the shared static RATIO, so RATIO holds whichever ratio was computed last.
 */
package com.zenlano.jct.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import zenlano.kit.MyApplication;
import zenlano.sdk.init.HBApplication;

public class ScreenAdapterUtils {

	public static float RATIO;

	// 以1080作为基准的比例
	public static float getRatio1080() {
		DisplayMetrics dm = HBApplication.application.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Taking the smaller axis ratio keeps a 1080x1920 layout inside the screen: a 1080x2340
		// screen gives 1.0 for width and about 1.22 for height, so 1.0 is used.
		float ratioWidth = (float) screenWidth / (float) 1080;
		float ratioHeight = (float) screenHeight / (float) 1920;
		RATIO = Math.min(ratioWidth, ratioHeight);
		return RATIO;
	}

	// 根据设计稿的尺寸确定比例
	public static float getRatioReferTo(int referWidth, int referHeight) {
		DisplayMetrics dm = HBApplication.application.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float ratioWidth = (float) screenWidth / (float) referWidth;
		float ratioHeight = (float) screenHeight / (float) referHeight;
		RATIO = Math.min(ratioWidth, ratioHeight);
		return RATIO;
	}

	// 获得手机宽度（像素px）
	public static int getScreenWid() {
		DisplayMetrics dm = HBApplication.application.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	// 获得手机高度（像素px）
	public static int getScreenHeight() {
		DisplayMetrics dm = HBApplication.application.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dip2px(float dpValue) {
		float scale = MyApplication.application.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
		// 27.5, which becomes 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(float pxValue) {
		float scale = MyApplication.application.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int px2sp(float pxValue, Context context) {
		// scaledDensity also includes the user's font-size setting, so the same pixels give fewer
		// sp when the font is enlarged.
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}

}
