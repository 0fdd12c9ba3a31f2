/*
 * Scales against a 1080 by 1920 reference by taking the smaller of the width and height ratios,
 * and keeps the result in RATIO.
 */
package zenlano.map.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** 
 * @ClassName: MapScreenAdapterUtils 
 * @Description: 屏幕相关工具类，获取比例值
 *  
 */

public class MapScreenAdapterUtils {
	
	//以1080 * 1920的屏幕尺寸为标准
	public static float RATIO;
	
	public static float getRatio1080(Context mContext)
	{
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;
		
		float RatioWidth = displayWidth / 1080f;
		float RatioHeight = displayHeight / 1920f;
		// For 1080 by 2340, width gives 1.0 and height about 1.22, so 1.0 is used.
		RATIO = Math.min(RatioWidth, RatioHeight);
		return RATIO;
	}

}
