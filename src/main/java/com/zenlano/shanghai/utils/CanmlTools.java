/*
 * Camera and gallery helper tied to one Activity: showCanmel or showCanmelNodialog start the
 * camera or picker with fixed request codes, and the Activity must hand results to onresult.
 * Results are copied into files under AppConfig.APPFILEPASS and the path goes to CamerCallback
 * with the id saved when the request began. For the camera an empty MediaStore entry is the output
 * and is deleted after copying, with the result's Bitmap thumbnail as fallback. Only one request
 * is tracked, since each start overwrites mId and mOutputUri.
 */
package com.zenlano.shanghai.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import zenlano.sdk.init.HBApplication;

/**
 * 拍照、选照片工具类
 * 
 * 调用方的 Activity 在 onActivityResult 里把 RESULT_OK 的结果交给 onresult，
 * 照片存进 AppConfig.APPFILEPASS 后，文件路径和 showCanmel 时传入的 id 通过
 * CamerCallback.camerPickphoto 回调。
 */
public class CanmlTools {

	/** 拍照的请求码 */
	public static final int REQUEST_CAMERA = 1001;
	/** 从相册选照片的请求码 */
	public static final int REQUEST_PHOTO = 1002;

	/**
	 * 照片回调
	 */
	public interface CamerCallback {
		/**
		 * @param imageUri 照片文件路径
		 * @param id showCanmel / showCanmelNodialog 传入的 id（一般是被点的控件 id）
		 */
		void camerPickphoto(String imageUri, int id);
	}

	/**
	 * 文件存放配置
	 */
	public static final class AppConfig {
		/** 照片存放目录，以分隔符结尾 */
		public static final String APPFILEPASS = initFilePass();

		private static String initFilePass() {
			File dir = null;
			// Prefers the app's external photo folder, then the internal files folder; the shared
			// external storage path is used only if the application object was unset when
			// AppConfig was first initialized.
			if (HBApplication.application != null) {
				dir = HBApplication.application.getExternalFilesDir("photo");
				if (dir == null) {
					dir = new File(HBApplication.application.getFilesDir(), "photo");
				}
			} else {
				dir = new File(Environment.getExternalStorageDirectory(), "zenlano/photo");
			}
			// The trailing separator lets callers append a file name directly.
			return dir.getAbsolutePath() + File.separator;
		}
	}

	private Activity mActivity;
	private CamerCallback mCallback;
	/** 本次拍照/选图对应的 id，回调时带回 */
	private int mId;
	/** 拍照时交给相机的输出地址，相机不支持时为 null */
	private Uri mOutputUri;

	/**
	 * @param context 发起拍照的 Activity
	 * @param callback 照片回调
	 */
	public CanmlTools(Context context, CamerCallback callback) {
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		this.mActivity = (Activity) context;
		this.mCallback = callback;
	}

	/**
	 * 弹出"拍照 / 从相册选择"的选择框
	 * 
	 * @param id 回调时带回的 id
	 * @param type 照片用途（调用方传 0 普通照片、2 头像），两种处理相同
	 */
	public void showCanmel(final int id, final int type) {
		new AlertDialog.Builder(mActivity)
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							showCanmelNodialog(id, type);
						} else {
							// Any item other than the first opens the gallery picker.
							pickPhoto(id, type);
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 不弹选择框，直接打开相机，参数同 showCanmel
	 */
	public void showCanmelNodialog(int id, int type) {
		mId = id;
		if (mOutputUri != null) {
			// 上次拍照未返回结果时，删掉当时插入的空媒体库记录
			try {
				mActivity.getContentResolver().delete(mOutputUri, null, null);
			} catch (Exception e) {
			}
		}
		mOutputUri = null;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			// 有媒体库地址时让相机存整张照片，否则相机只在结果里带回缩略图
			mOutputUri = mActivity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		} catch (Exception e) {
			mOutputUri = null;
		}
		// Without EXTRA_OUTPUT, onresult falls back to saving the thumbnail from the "data" extra.
		if (mOutputUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
		}
		mActivity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private void pickPhoto(int id, int type) {
		// type is not read here; both photo kinds use the same picker.
		mId = id;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, REQUEST_PHOTO);
	}

	/**
	 * 处理拍照、选图的结果（调用方只在 RESULT_OK 时调用）。
	 * 照片存成文件后回调 camerPickphoto，取不到照片时不回调。
	 */
	public void onresult(int requestCode, Intent data) {
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			if (mOutputUri != null) {
				// The entry is copied, then deleted, and the field cleared so the next
				// showCanmelNodialog does not delete it again.
				path = copyToFile(mOutputUri);
				try {
					mActivity.getContentResolver().delete(mOutputUri, null, null);
				} catch (Exception e) {
				}
				mOutputUri = null;
			}
			// The thumbnail fallback also runs when copying the full image produced no file.
			if (path == null && data != null) {
				Bundle extras = data.getExtras();
				Object thumbnail = extras == null ? null : extras.get("data");
				if (thumbnail instanceof Bitmap) {
					String name = DateUtil.getStringNow();
					if (ImageTools.saveBitmap2file((Bitmap) thumbnail, name)) {
						path = AppConfig.APPFILEPASS + name + ".jpg";
					}
				}
			}
		} else if (requestCode == REQUEST_PHOTO) {
			if (data != null && data.getData() != null) {
				path = copyToFile(data.getData());
			}
		} else {
			// Unknown request codes return without a callback.
			return;
		}
		// No callback is made when no file was produced.
		if (path != null && mCallback != null) {
			mCallback.camerPickphoto(path, mId);
		}
	}

	/**
	 * 把 uri 的内容复制成 APPFILEPASS 下的 jpg 文件，失败或内容为空时返回 null
	 */
	private String copyToFile(Uri uri) {
		File dir = new File(AppConfig.APPFILEPASS);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Named from getStringNow, i.e. yyyyMMddHHmmssSSS digits plus .jpg.
		File file = new File(dir, DateUtil.getStringNow() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		long total = 0;
		try {
			in = mActivity.getContentResolver().openInputStream(uri);
			// Returns before the output file is opened; finally then has nothing to close.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
			}
		} catch (Exception e) {
			// Any exception counts as failure, so a partial copy is removed below like an empty
			// one.
			total = 0;
		} finally {
			// Both streams are closed whether or not the copy worked; nulls are skipped.
			closeQuietly(in);
			closeQuietly(out);
		}
		// Covers both an empty source and a failed copy, deleting the file left on disk.
		if (total == 0) {
			file.delete();
			return null;
		}
		return file.getAbsolutePath();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
