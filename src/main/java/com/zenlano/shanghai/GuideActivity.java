/*
 * Shows a four-page swipeable introduction with a row of indicator dots, unless a stored flag says
 * it was already seen, in which case it starts HomeActivity2. onCreate builds the pager first and
 * the dots second, because the dot count comes from the page list. Page changes move the
 * highlighted dot. Reaching the last page hides the dots and shows a skip control, which records a
 * preference and opens the home screen.
 */
package com.zenlano.shanghai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlano.shanghai.home.HomeActivity2;
import com.zenlano.shanghai.utils.SharepreferenceFile;

import java.util.ArrayList;

import zenlano.kit.BaseActivity;

public class GuideActivity extends BaseActivity {
	
	public ArrayList<Object> viewPagerSubList;
	private LinearLayout customGalleryDirectionLayout;
	private TextView iv_guide_skip;
	private Context mContext = this;
	private ViewPager viewPager;	
	private ImageView[] dots;
	
	private int currentIndexDots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the stored flag is not set, it is written right away, so the guide is marked as
		// seen before the user reaches its end.
		if(SharepreferenceFile.readIntroduct()){
			// 跳过引导页
			startActivity(new Intent(mContext, HomeActivity2.class));
			finish();
		}else{
			// 保存引导页设置
			SharepreferenceFile.saveIntroduct(true);
		}
		
		setContentView(R.layout.guide);
		iv_guide_skip = (TextView) findViewById(R.id.iv_guide_skip);
		
		// This must run before addGalleryDirectionImageView, which sizes the dot array from
		// viewPagerSubList; that list is null until initViewPager creates it and fills it, so the
		// adapter also receives all pages.
		initViewPager();
		customGalleryDirectionLayout = (LinearLayout)findViewById(R.id.customGalleryDirectionLayout);
		addGalleryDirectionImageView(customGalleryDirectionLayout);
		
	}
	
	private void initViewPager(){
		viewPager = (ViewPager) findViewById(R.id.myViewPager); 
        viewPagerSubList=new ArrayList<Object>();
        
        initViewPagerSubList();
        GuideViewPagerAdapter guideViewPagerAdapter=new GuideViewPagerAdapter(viewPagerSubList);
        viewPager.setAdapter(guideViewPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setPageMargin(0);
        
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private void initViewPagerSubList(){// 初始化一些ViewPager子项
		// All four pages share one match-parent layout params object and differ only in their
		// background drawable.
		LinearLayout.LayoutParams imageViewLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		
		ImageView iv1 = new ImageView(mContext);
		iv1.setLayoutParams(imageViewLayoutParams);
		iv1.setBackgroundResource(R.drawable.img_guide_1);
		viewPagerSubList.add(iv1);
		
		ImageView iv2 = new ImageView(mContext);
		iv2.setLayoutParams(imageViewLayoutParams);
		iv2.setBackgroundResource(R.drawable.img_guide_2);
		viewPagerSubList.add(iv2);
		
		ImageView iv3 = new ImageView(mContext);
		iv3.setLayoutParams(imageViewLayoutParams);
		iv3.setBackgroundResource(R.drawable.img_guide_3);
		viewPagerSubList.add(iv3);
		
		ImageView iv4 = new ImageView(mContext);
		iv4.setLayoutParams(imageViewLayoutParams);
		iv4.setBackgroundResource(R.drawable.img_guide_4);
		viewPagerSubList.add(iv4);
	}
	
	private void addGalleryDirectionImageView(LinearLayout galleryDirectionLayout){
		// There is one dot per page, so four dots. Each gets weight 1.0, so the row spreads them
		// evenly.
		int dots_count = viewPagerSubList.size();
        dots = new ImageView[dots_count]; 
        for (int i = 0; i < dots_count; i++) {  
            dots[i] = new ImageView(mContext);  
            dots[i].setImageResource(R.drawable.img_guide_dot_direction);  
            dots[i].setScaleType(ImageView.ScaleType.FIT_CENTER); 
            dots[i].setTag(i);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f); 
            
            dots[i].setLayoutParams(lp);
            galleryDirectionLayout.addView(dots[i]);
        }  
        
        // Page 0 is shown first, so its dot starts selected, and currentIndexDots must agree with
        // it so setCurrentDot later resets the right dot.
        currentIndexDots = 0;  
        dots[currentIndexDots].setImageResource(R.drawable.img_guide_dot_direction_selected);
	}
	
	private void setCurrentDot(int position) {  
        // Out-of-range positions, the current dot and the last page are ignored. With four pages,
        // size - 2 is 2, so position 3 leaves the dots unchanged, and the row is hidden on that
        // page anyway.
        if (position < 0 || position > viewPagerSubList.size() - 2  
                || currentIndexDots == position) {  
            return;  
        }
        
        // Example: moving from page 0 to page 1 selects dots[1], resets dots[0] and stores 1.
        dots[position].setImageResource(R.drawable.img_guide_dot_direction_selected);  
        dots[currentIndexDots].setImageResource(R.drawable.img_guide_dot_direction);
        
        currentIndexDots = position;  
    }

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener { 
		
		public MyOnPageChangeListener() { 
        } 
		
		@Override 
		public void onPageSelected(int position) {
			setCurrentDot(position);
			// Position 3 is the last of the four pages. The click listener is set again on every
			// arrival there and replaces the previous one.
			if(position == 3){
				customGalleryDirectionLayout.setVisibility(View.GONE);
				iv_guide_skip.setVisibility(View.VISIBLE);
				iv_guide_skip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Disabling the view first stops a second tap from starting the home
						// screen twice before finish takes effect.
						iv_guide_skip.setEnabled(false);
						SharedPreferences userInfo = getSharedPreferences("user_info",0);
						userInfo.edit().putBoolean("isShowGuide", false).commit();
						
						Intent intent = new Intent();
						intent.setClass(mContext, HomeActivity2.class);
						startActivity(intent);
						finish();
					}
				});
			}else if(position == -1){
				customGalleryDirectionLayout.setVisibility(View.GONE);
				iv_guide_skip.setVisibility(View.VISIBLE);
				iv_guide_skip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iv_guide_skip.setEnabled(false);
						SharedPreferences userInfo = getSharedPreferences("user_info",0);
						userInfo.edit().putBoolean("isShowGuide", false).commit();
					}
				});
			}else{
				// Any earlier page restores the dots and hides the skip control, so the skip
				// control shows only on the last page.
				customGalleryDirectionLayout.setVisibility(View.VISIBLE);
				iv_guide_skip.setVisibility(View.GONE);
			}
		} 
		
		@Override 
		public void onPageScrolled(int arg0, float arg1, int arg2) { 
		} 
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

}
