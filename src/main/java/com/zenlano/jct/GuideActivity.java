/*
 * Runs an intro pager of images read from the assets "Guide" folder, with a row of indicator dots
 * beneath it. onCreate may first send the user straight to HomeActivity when launched with isStart
 * and the intro flag is already saved. initViewPager must run before addGalleryDirectionImageView,
 * because the number of dots is taken from viewPagerSubList. MyOnPageChangeListener keeps the
 * selected dot in step with the page through setCurrentDot. On the last page it hides the dots and
 * shows the skip text, whose click saves isShowGuide as false and opens HomeActivity.
 */
package com.zenlano.jct;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.jct.home.HomeActivity;
import com.zenlano.jct.utils.SharepreferenceFile;
import com.zenlano.shanghai.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import zenlano.kit.BaseActivity;

public class GuideActivity extends BaseActivity {
	private Context mContext = this;
	private LinearLayout customGalleryDirectionLayout;
	private TextView iv_guide_skip;
	private ViewPager viewPager;
	/**
	 * Index of the dot drawn as selected; setCurrentDot compares against it and moves it.
	 */
	private int currentIndexDots;// 当前页
	private ImageView[] dots; // 底部的小点点
	/**
	 * One ImageView per guide asset, in asset listing order; its size sets both the dot count and
	 * which page counts as last.
	 */
	public ArrayList<Object> viewPagerSubList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Read from the launching intent's extras; when false the guide always shows and the saved
		// intro flag is left unchanged.
		boolean isStart = bundle.getBoolean("isStart");
		if(isStart){
			// A saved flag means the intro was already shown on an earlier start, so HomeActivity
			// opens instead; otherwise the flag is saved now so the next start skips it.
			if(SharepreferenceFile.readIntroduct()){
				startActivity(new Intent(mContext,HomeActivity.class));
				finish();
			}else{
				SharepreferenceFile.saveIntroduct(true);
			}
		}
		
		this.setContentView(R.layout.guide);
		iv_guide_skip = (TextView) findViewById(R.id.iv_guide_skip);
		// Must come before the dots are built, since addGalleryDirectionImageView sizes its array
		// from the list filled here.
		initViewPager();
		customGalleryDirectionLayout = (LinearLayout) findViewById(R.id.customGalleryDirectionLayout);
		addGalleryDirectionImageView(customGalleryDirectionLayout);
	}
	
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.myViewPager);
		viewPagerSubList = new ArrayList<Object>();
		initViewPagerSubList();
		GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(viewPagerSubList);
		//为viewpager设置适配器
		viewPager.setAdapter(guideViewPagerAdapter);
		//为viewpager设置默认选项
		viewPager.setCurrentItem(0);
		//为viewpager设置状态改变监听器
		viewPager.setPageMargin(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private void initViewPagerSubList() {
		// One LayoutParams object is shared by every page ImageView.
		LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		try {
			//asset中Guide文件夹中图片地址
			String[] paths = getAssets().list("Guide");
			for (int i = 0; i < paths.length; i++) {
				// list returns names relative to "Guide", so each is prefixed again before
				// opening.
				String path = paths[i];
				//循环读取，填充每个ImageView
				ImageView iv = new ImageView(mContext);
				//为ImageView设置布局
				iv.setLayoutParams(imageViewLayoutParams);
				//为ImageView设置图片源
				iv.setImageBitmap(getBitmapFromAsset(String.format("Guide/%s", path)));
				//将ImageView添加进viewPagerSubList数组
				viewPagerSubList.add(iv);
			}
		} catch (IOException e) {
			// On a listing failure the pager keeps whatever images were added before the
			// exception, possibly none.
			e.printStackTrace();
		}
	}
	
	/*
	 * 根据URL从asset中获取Bitmap图片资源
	 * @param strName String 文件URL
	 * @return Bitmap
	 * */
	private Bitmap getBitmapFromAsset(String strName) {
		//获取manager
		AssetManager assetManager = getAssets();
		//创建图片流
		InputStream istr = null;;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		//设置图片大小为原图一半
		options.inSampleSize = 2;
	    // inSampleSize 2 halves each dimension, so a 1080x1920 asset decodes to 540x960, a quarter
	    // of the pixels.
	    Bitmap bitmap = BitmapFactory.decodeStream(istr, null, options);
	    if (istr != null) {
	        try {
	            istr.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    //返回Bitmap
	    return bitmap;
	}
	
	 //添加底部小点图片  
    private void addGalleryDirectionImageView(LinearLayout galleryDirectionLayout) {  
        // Builds one dot per page; at least one page is assumed, since dot 0 is marked selected
        // directly after the loop.
        int dots_count = viewPagerSubList.size();  
        //为数组分配内存
        dots = new ImageView[dots_count];
        //为每个点分别设置图片，布局属性等
        for (int i = 0; i < dots_count; i++) {  
        	//为每个图片分配内存
            dots[i] = new ImageView(mContext);  
            //设置图片资源ID
            dots[i].setImageResource(R.drawable.img_guide_dot_direction);  
            dots[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            dots[i].setTag(i);
            //为图片设置布局属性
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
                    LinearLayout.LayoutParams.WRAP_CONTENT,  
                    LinearLayout.LayoutParams.WRAP_CONTENT,1);  
            // Weight 1 on every dot splits the row's width equally among them.
            dots[i].setLayoutParams(lp);  
            //将图片添加进底部布局
            galleryDirectionLayout.addView(dots[i]);  
        }  
        //将当前点设置为被选中点
        currentIndexDots = 0;
        //为当前点设置图片
        dots[currentIndexDots].setImageResource(R.drawable.img_guide_dot_direction_selected);  
    }
    
    
  //设置当前的圆点  
    private void setCurrentDot(int position) {  
        // Out-of-range positions and re-selecting the current dot are ignored; e.g. moving from
        // page 0 to 2 marks dot 2 selected, resets dot 0 and stores 2.
        if (position < 0 || position > viewPagerSubList.size() - 1  
                || currentIndexDots == position) {  
            return;  
        }  
        // 将当前的置为选中状态  
        dots[position].setImageResource(R.drawable.img_guide_dot_direction_selected); 
        // 将之前的置为未选中状态  
        dots[currentIndexDots].setImageResource(R.drawable.img_guide_dot_direction);
        //将当前点设置为被选中点
        currentIndexDots = position;  
    }
    
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
        @Override  
        public void onPageSelected(int position) {  
            setCurrentDot(position); 
            // With three images the last page is position 2, where the dots give way to the skip
            // text.
            if (position == viewPagerSubList.size()-1) {  
            	customGalleryDirectionLayout.setVisibility(View.GONE);
            	iv_guide_skip.setVisibility(View.VISIBLE);
            	// A fresh click listener replaces the old one each time the last page is selected.
            	iv_guide_skip.setOnClickListener(new View.OnClickListener() {  

            		   @Override  
            		   public void onClick(View v) {  
            			// 防止快速点击
            			iv_guide_skip.setEnabled(false);
            			// This writes isShowGuide to the "user_info" preferences, a separate store
            			// from the flag that onCreate reads through SharepreferenceFile.
            			SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
            			sp.edit().putBoolean("isShowGuide", false).commit();
            			Intent intent = new Intent();  
            		    intent.setClass(mContext,HomeActivity.class );  
            		    startActivity(intent);
            		    finish();
            		   }  
            	});
            	
            } else if(position == -1){
            	customGalleryDirectionLayout.setVisibility(View.GONE);
            	iv_guide_skip.setVisibility(View.VISIBLE);
            	iv_guide_skip.setOnClickListener(new View.OnClickListener() {  

             		   @Override  
             		   public void onClick(View v) {  
             			// 防止快速点击
             			iv_guide_skip.setEnabled(false);
             			SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
             			sp.edit().putBoolean("isShowGuide", false).commit();
             		   }  
             	});
            }else {  
            	// Any other page restores the dots and hides the skip text, so swiping back from
            	// the last page undoes its layout.
            	customGalleryDirectionLayout.setVisibility(View.VISIBLE);
            	iv_guide_skip.setVisibility(View.GONE);
            }
        }  
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
            //每当页面滑动的时候监听此方法，可用于动画处理
        }
  
        @Override  
        public void onPageScrollStateChanged(int arg0) {  
            //该方法监听页面的滑动状态
        }  
    }
}
