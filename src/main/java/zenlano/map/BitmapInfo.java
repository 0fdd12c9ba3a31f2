/*
 * A holder that pairs a bitmap's pixel array with its width and height for JNI callers.
 */
package zenlano.map;

public class BitmapInfo {
	public BitmapInfo() {}
	/**
	 * 图片的像素数据
	 */
	public int[] pixels;
	/**
	 * 图片的尺寸，数组大小为2，依次为宽，高
	 */
	public int[] sizes;
}
