package zenlano.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import java.io.InputStream;

/**
 * Java side that the native map code calls for asset images, text bitmaps, text sizes, the screen
 * dpi and map events.
 */
public class MapViewHelper {
	private GL2JNIView mMapView;

	public MapViewHelper(GL2JNIView mapView) {
		mMapView = mapView;
	}

	/**
	 * 通过文件名获取图片像素值，供jni调用
	 * 
	 * @param fileName
	 *            文件名
	 * @return 像素值数组
	 */
	public BitmapInfo getIntsFromPath(String fileName) {
		BitmapInfo info = new BitmapInfo();
		Bitmap bitmap = getFromAssets(fileName);// 获取图片
		// A missing or undecodable image still yields non-null arrays: one pixel and a 0x0 size,
		// which native code can test.
		if (bitmap == null) {
			info.pixels = new int[1];
			info.sizes = new int[2];
			info.sizes[0] = 0;
			info.sizes[1] = 0;
		} else {
			// Holds width*height*4 ints, but getPixels fills only the first width*height, one ARGB
			// int per pixel. For example, 100x50 allocates 20000 ints and fills 5000.
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight() * 4];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());// 获取图片像素值
			int[] sizes = new int[] { bitmap.getWidth(), bitmap.getHeight() };

			info.pixels = pixels;
			info.sizes = sizes;
		}
		return info;
	}

	/**
	 * 根据文字，生成位图，并获取位图的像素数据，供Jni调用
	 * 
	 * @params str 文字
	 * @params fontSize 字号
	 * @params color 颜色
	 * @return 像素值数组
	 */
	public BitmapInfo getIntsFromText(String str, float fontSize, int color) {
		TextView tv = new TextView(mMapView.mContext);// 创建一个TextView
		tv.setText(str);// 设置文字
		TextPaint textPaint = tv.getPaint();// 获取画笔
		// AntiAlias: 设置画笔的抗锯齿标志
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(color);// 设置颜色
		textPaint.setFakeBoldText(true); // true为设置加粗
		textPaint.setTextSize(fontSize);// 设置字号
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置填充样式
		// The layout width is the measured text width rounded up, and at least 1 px for an empty
		// label. The bitmap below takes the layout's width and height.
		int textWidth = Math.max(1, (int) Math.ceil(textPaint.measureText(str)));
		StaticLayout layout = new StaticLayout(str, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);// 自适应宽高
		// 定义一个Bitmap类型的变量，并初始化
		Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		layout.draw(canvas);// 将文字画在画布（位图）上

		int pixels[] = new int[bitmap.getWidth() * bitmap.getHeight() * 4];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BitmapInfo info = new BitmapInfo();
		int[] sizes = new int[] { layout.getWidth(), layout.getHeight() };
		info.pixels = pixels;
		info.sizes = sizes;
		return info;
	}

	/**
	 * 从assets中获取图片，如果不存在，则返回空。
	 * 
	 * @param fileName
	 *            文件名
	 * @return 位图
	 */
	public Bitmap getFromAssets(String fileName) {
		InputStream ins;
		try {
			// Paths are relative to the zenlanoMap folder in assets. Any exception, including a
			// missing file, ends in null.
			ins = mMapView.mContext.getResources().getAssets().open("zenlanoMap/" + fileName);
			if (ins != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap bitmap = BitmapFactory.decodeStream(ins, null, options);
				ins.close();
				// Only Map_bg.jpg is shrunk to a quarter per side, e.g. 4096x2048 becomes
				// 1024x512. getIntsFromPath reports the scaled size.
				if("Map_bg.jpg".equals(fileName)){
					bitmap = small(bitmap);
				}
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 
	 * 图片的缩放方法，宽高各缩小为原来的四分之一 
	 *  
	 * @param bitmap 
	 *            ：源图片资源 
	 * @return 缩放后的图片 
	 */ 
	private static Bitmap small(Bitmap bitmap) { 
	  Matrix matrix = new Matrix(); 
	  matrix.postScale(0.25f,0.25f); //长和宽放大缩小的比例 
	  Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true); 
	  return resizeBmp; 
	} 

	/**
	 * 检查assets目录下文件是否存在，供Jni调用
	 * 
	 * @param fileName
	 *            文件名
	 * @return 是否存在
	 */
	public boolean fileExsits(String fileName) {
		boolean result;
		// Decodes the whole image just to test that it exists.
		if (getFromAssets(fileName) == null) {
			Log.d("hwr", "zenlanoMap/" + fileName + "不存在！！！！");
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 获取某个文字的大小（像素），供Jni调用,有时候jni需要其计算图片所需的画布的尺寸
	 * 
	 * @params str 文字内容
	 * @params fontSize 字号
	 * @return 尺寸数组
	 */
	public float[] getTextSize(String str, float fontSize) {
		// The paint setup must match getIntsFromText so these sizes equal the bitmaps it draws.
		// Color does not change the size.
		TextView tv = new TextView(mMapView.mContext);
		tv.setText(str);
		TextPaint textPaint = tv.getPaint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setFakeBoldText(true); // true为设置加粗
		textPaint.setTextSize(fontSize);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		int textWidth = Math.max(1, (int) Math.ceil(textPaint.measureText(str)));
		StaticLayout layout = new StaticLayout(str, textPaint,
		textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
		float[] textSizeJArray = new float[] { layout.getWidth(), layout.getHeight() };
		return textSizeJArray;
	}

	/**
	 * 获取屏幕dpi，供jni预留
	 */
	public float getDPI() {
		DisplayMetrics dm = mMapView.mContext.getResources().getDisplayMetrics();
		Log.d("hwr", "getDPI: " + dm.densityDpi);
		// densityDpi is an int, for example 160 or 320, returned as a float.
		float dpi = dm.densityDpi;
		return dpi;
	}
	
	public interface MapRotateCallBack {

		public void rotateCallBAck(float rotateAngle);

	}

	public MapRotateCallBack mapRotateCallBack;
	
	/**
	 * 旋转地图的回调方法，用于各模块根据地图的旋转做出相应操作
	 */
	public void onMapRotate(float rotateAngle) {
		// mapRotateCallBack must be set before the map rotates.
		mapRotateCallBack.rotateCallBAck(rotateAngle);
	}
	
	/**
	 * 当鼠标或手指点击在了POI时的回调处理方法
	 * @param poiUId：点击在了POI的id
	 */
	public void onClickPOI(String poiUId) {
		Log.d("lzl", "click the POI id: " + poiUId);
	}
	
	/**
	 * 鼠标或手指点击了地图上的空白区域
	 * @param x x坐标值
	 * @param y y坐标值
	 */
	public void onClickBlank(float x, float y) {
		Log.d("lzl", "click on the blank (" + x + ","+y+")");
	}
}
