/*
 * Returns a slash-terminated path to a subdirectory of the app's external cache directory,
 * creating that directory when it is missing.
 */
package zenlano.sdk.cache;

import java.io.File;

import zenlano.sdk.init.HBApplication;

public class PathManager {
	public static String getImgDir(){
		return getDir("img");
	}
	private static String getDir(String dirName){
		String path = HBApplication.application.getExternalCacheDir().getPath()+"/"+dirName+"/";
		File saveDir = new File(path);
		if(!saveDir.exists()){
			saveDir.mkdirs();
		}
		return path;
	}
}
