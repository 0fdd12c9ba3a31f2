/*
 * Reads a whole file into memory through a 4 KB buffer, returning null for a null name or on any
 * IOException.
 */
package com.zenlano.shanghai.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * 以字节读出整个文件，文件不存在或读不了时返回 null
	 */
	public static byte[] readFileByBytes(String fileName) {
		if (fileName == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					// Close errors are ignored, so a complete read is still returned.
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
