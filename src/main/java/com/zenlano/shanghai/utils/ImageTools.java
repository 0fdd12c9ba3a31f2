/*
 * Decodes image files at reduced size, shrinks them further by lowering JPEG quality, and writes
 * bitmaps out as JPEG files. bitmapFromPath picks a power-of-two sample size through sampleSize.
 * getimage builds on it with the 480×800 target and a 100 KB cap. getDensity reads the screen
 * density from the application held by HBApplication.
 */
package com.zenlano.shanghai.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import zenlano.sdk.init.HBApplication;

/**
 * 图片工具类
 */
public final class ImageTools {

	/** getimage 缩放的参考尺寸 */
	private static final int COMPRESS_WIDTH = 480;
	private static final int COMPRESS_HEIGHT = 800;

	/** getimage 压缩后的上限，100KB */
	private static final int COMPRESS_MAX_BYTES = 100 * 1024;

	private ImageTools() {
	}

	/**
	 * 屏幕密度（dp 到 px 的倍数）
	 */
	public static float getDensity() {
		return HBApplication.application.getResources().getDisplayMetrics().density;
	}

	/**
	 * 按大约 width×height 的大小从文件解码图片（按 2 的幂缩小，结果不小于要求的尺寸），
	 * 路径为空或解码不了时返回 null
	 */
	public static Bitmap bitmapFromPath(String path, int width, int height) {
		if (path == null || path.length() == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills in the image's width and height without allocating pixels; the
		// second pass reuses the same options with the chosen sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
		int sample = 1;
		// A failed bounds pass or a zero or negative request keeps full size, sample 1.
		if (outWidth <= 0 || outHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
			return sample;
		}
		// Doubles the sample while the halved image still covers the request on both axes. For
		// 2000×3000 with a 480×800 request, 1000×1500 passes and 500×750 fails on height, so the
		// sample is 2.
		while (outWidth / (sample * 2) >= reqWidth && outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * 读出文件里的图片并压缩：先按 480×800 缩小，再降 JPEG 质量到 100KB 以内。
	 * 解码不了时返回 null
	 */
	public static Bitmap getimage(String path) {
		Bitmap bitmap = bitmapFromPath(path, COMPRESS_WIDTH, COMPRESS_HEIGHT);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Steps quality down by 10 from 100 and re-encodes until the output is 100 KB or less, but
		// stops at quality 10 even if it is still larger.
		while (out.size() > COMPRESS_MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		Bitmap compressed = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
		// If the JPEG bytes can't be decoded, the scaled but unrecompressed bitmap is returned
		// instead.
		return compressed != null ? compressed : bitmap;
	}

	/**
	 * 图片存成 JPEG 文件 CanmlTools.AppConfig.APPFILEPASS + fileName + ".jpg"，
	 * 成功返回 true
	 */
	public static boolean saveBitmap2file(Bitmap bitmap, String fileName) {
		if (bitmap == null || fileName == null) {
			return false;
		}
		// The directory is created with its parents when absent, and an existing file with the
		// same name is overwritten.
		File dir = new File(CanmlTools.AppConfig.APPFILEPASS);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName + ".jpg"));
			// Returns compress's own result, so an encoder failure also gives false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
