/*
 * Holds one image request (URL, target view, optional callback). joinCacheList passes it to the
 * shared ImgCacheList, which fills img and name and then calls setImg to hand the bitmap to the
 * callback or to the view.
 */
package zenlano.sdk.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImgCache {
	public static int defaultImgRes = 0;
	public static ImgCache cache(String url,ImageView imgView){
		return cache(url,imgView,defaultImgRes);
	}
	/**
	 * A nonzero placeholder resource is shown at once; 0 leaves the view as it is.
	 */
	public static ImgCache cache(String url,ImageView imgView,int defaultImgRes){
		ImgCache ic = new ImgCache();
		ic.url = url;
		ic.imgView = imgView;
		if(defaultImgRes != 0){
			ic.imgView.setImageResource(defaultImgRes);
		}
		return ic;
	}
	
	public String url;
	public Bitmap img;
	public String name;
	public ImgCacheCall cacheCall;
	public ImageView imgView;
	
	//设置回调 当图片缓存完成后调用
	public interface ImgCacheCall{
		//处理图片 返回true将不会再处理图片  返回false 或无回调将默认为ImageView显示图片
		public boolean cacheFinish(Bitmap bitmap,String name);
	}
	//获取图片
	public void joinCacheList(){
		if(url == null || "".equals(url)) return;
		ImgCacheList.getInstance().joinCacheList(this);
	}
	
	public void setImg(){
		boolean isCon = false;
		if(cacheCall != null){
			isCon = cacheCall.cacheFinish(img,name);
		}
		if(!isCon && imgView != null){
			imgView.setImageBitmap(img);
		}
	}
}
