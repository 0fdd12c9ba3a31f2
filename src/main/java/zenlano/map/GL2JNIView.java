/*
 * Hosts a native map renderer. The constructor initialises GL2JNILib with the map data directory
 * and a MapViewHelper bound to this view, onResume and onFinish forward the lifecycle, and each
 * touch event is packed into a Gesture and passed to GL2JNILib.touch.
 */
package zenlano.map;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 地图渲染视图：原生渲染器(GL2JNILib)在这里画地图和点，触屏动作以 Gesture 交给渲染器
 */
public class GL2JNIView extends View {
	public Context mContext;
	/**
	 * 渲染器回调 Java 的入口(取图片、文字位图、旋转回调等)
	 */
	public MapViewHelper mMapViewHelper;

	/**
	 * @param mapDataPath
	 *            地图文件所在目录
	 */
	public GL2JNIView(Context context, String mapDataPath) {
		super(context);
		mContext = context;
		mMapViewHelper = new MapViewHelper(this);
		GL2JNILib.init(mapDataPath, mMapViewHelper);
	}

	/**
	 * 启动渲染
	 */
	public void onResume() {
		GL2JNILib.resume();
	}

	/**
	 * 释放渲染器的内存
	 */
	public void onFinish() {
		GL2JNILib.release();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first two pointers are copied; with one finger, x2 and y2 keep their defaults.
		Gesture gesture = new Gesture();
		gesture.numberOfTouches = (short) event.getPointerCount();
		gesture.x1 = event.getX(0);
		gesture.y1 = event.getY(0);
		if (event.getPointerCount() > 1) {
			gesture.x2 = event.getX(1);
			gesture.y2 = event.getY(1);
		}
		gesture.state = event.getActionMasked();
		GL2JNILib.touch(gesture);
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
}
