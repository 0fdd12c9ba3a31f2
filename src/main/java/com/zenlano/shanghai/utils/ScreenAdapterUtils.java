/*
 * Derives screen scale factors, screen size and dp-to-pixel values from the display metrics of
 * HBApplication.application. Both ratio methods store their result in the shared static RATIO as
 * well as returning it, so RATIO holds whichever ratio was computed last and stays 0 until one of
 * them runs.
 */
package com.zenlano.shanghai.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import zenlano.sdk.init.HBApplication;

public class ScreenAdapterUtils {
	
	public static float RATIO;
	
	/**
	 *   以1080*1920的尺寸为参考点的适屏算法
	 */
	public static float getRatio1080() {
		DisplayMetrics dm = HBApplication.application.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		float ratioWidth = displayWidth/1080f;
		float ratioHeight = displayHeight/1920f;
		// The smaller axis ratio keeps a 1080×1920 design inside the screen on both axes; a
		// 720×1600 screen gives min(0.667, 0.833) = 0.667.
		RATIO = Math.min(ratioWidth, ratioHeight);
		return RATIO;
	}
	
	
	/**
	 * 任意尺寸为参考点的适屏算法
	 */
	public static float getRatioReferTo(int width, int height) {
		DisplayMetrics dm = HBApplication.application.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		// Float division means a width or height of 0 yields Infinity rather than throwing.
		float ratioWidth = displayWidth/(float)width;
		float ratioHeight = displayHeight/(float)height;
		RATIO = Math.min(ratioWidth, ratioHeight);
		return RATIO;
	}
	
	public static int getScreenWid(){
		DisplayMetrics dm = HBApplication.application.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	public static int getScreenHeight(){
		DisplayMetrics dm = HBApplication.application.getResources().getDisplayMetrics();
		return dm.heightPixels;		
	}
	
	public static int dip2px(Context context, float dipValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 is
        // 5.0, giving 5.
        return (int) (dipValue * scale + 0.5f); 
	}  
	
}
