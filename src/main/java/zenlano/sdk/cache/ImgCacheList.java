/*
 * Loads images for ImgCache requests from a disk cache whose file names are the MD5 hex of the
 * URL, or else downloads them on a pool of five threads and saves them there as PNG. A download
 * result is posted to a Handler, so setImg runs on the thread that first called getInstance. A
 * disk hit calls setImg at once on the caller's thread.
 */
package zenlano.sdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImgCacheList {
	public static ImgCacheList getInstance(){
		if(cacheList == null){
			cacheList = new ImgCacheList();
		}
		return cacheList;
	}
	private static ImgCacheList cacheList;
	private ImgCacheList(){
		threadPool = Executors.newFixedThreadPool(5);
	}
	private ExecutorService threadPool;
	private Handler cacheHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			ImgCache ic = (ImgCache)msg.obj;
			ic.setImg();
		}
	};
	/**
	 * A disk miss queues a download; a failed download leaves the request with no image and no
	 * callback.
	 */
	public void joinCacheList(final ImgCache ic){
		if(!fileImage(ic)){
			threadPool.submit(new Runnable() {
				public void run() {
					mLog("lz","开始下载："+ic.url);
					Bitmap bm = downLoadImg(ic);
					if(bm != null){
						mLog("lz","下载成功："+ic.url);
						ic.img = bm;
						// saveFile returns the hashed name, or an empty string if hashing threw.
						ic.name = saveFile(bm, ic.url);
						// Posting the request keeps the ImageView update off the pool thread.
						Message msg = new Message();
						msg.obj = ic;
						cacheHanlder.sendMessage(msg);
					}else{
						mLog("lz","图片下载失败："+ic.url);
					}
				}
			});
		}
	}
	public boolean fileImage(ImgCache ic){
		// If hashing throws, the empty name makes the path the directory itself, which decodes to
		// null and counts as a miss.
		String fileName = "";
		try {
			fileName = urlToFileName(ic.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String bitmapPath = PathManager.getImgDir()+fileName;
		mLog("lz","获取缓存路径："+bitmapPath);
		Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
		boolean result = false;
		 if(bitmap == null){
			 mLog("lz","无缓存图片");
	    } else{
	    	result = true;
	    	ic.img = bitmap;
	    	ic.name = fileName;
	    	ic.setImg();
	    	mLog("lz","使用缓存图片");
	    }
		return result;
	}
	private Bitmap downLoadImg(ImgCache ic) {  
		InputStream inStream = null; 
		Bitmap bitmap = null;  
		HttpURLConnection conn = null;
		try {      
			URL url = new URL(ic.url);   
			conn = (HttpURLConnection) url.openConnection();  
			conn.setConnectTimeout(5 * 1000);  
			conn.setReadTimeout(5*1000);
			conn.setRequestMethod("GET");   
			// Only a 200 response is decoded; other codes, a 5-second connect or read timeout, or
			// any exception give null.
			if(conn.getResponseCode()==200){    
				inStream = conn.getInputStream();  
				bitmap = BitmapFactory.decodeStream(inStream);   
			}else{
				return null;
			}
		} catch (Exception e) {   
			e.printStackTrace();
			return null;
		}  finally{
			try {
				if(inStream != null){
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(conn != null){
				conn.disconnect();
			}
		}
		return bitmap;  
	}
	private String saveFile(Bitmap bm, String url) { 
		String fileName = "";
		BufferedOutputStream bos = null;
		try {  
			fileName = urlToFileName(url);
			File imagePath = new File(PathManager.getImgDir(), fileName);  
			bos = new BufferedOutputStream(new FileOutputStream(imagePath));   
			// The quality value 100 is ignored for lossless PNG.
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);   
			bos.flush();   
			mLog("lz","保存成功："+imagePath.getPath());
		} catch (Exception e) {   
			e.printStackTrace();
		}finally{
			try {
				if(bos != null){
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileName; 
	}
	private String urlToFileName(String url) throws Exception{
		// Each byte becomes two lowercase hex digits, with b & 0xff turning -1 into ff, so the
		// 16-byte digest gives a 32-character name.
		byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for(byte b : digest){
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
	// logging is disabled
	private void mLog(String tag,String log){
	}
}
