/*
 * Inflates layout_titlebar into itself: a centre title taken from the titlebar attribute, two left
 * text views, and a right image and a right text view. Setters change their text, images and
 * visibility. Clicks go to the TopBackCall when one is set: title_left is back, title_left2 is
 * close, and either right view is the right action. Otherwise clicks fall to a BaseOnclikListener,
 * which also receives title clicks once setBaseOnclikListener has made the title clickable.
 */
package com.zenlano.shanghai.customview.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseOnclikListener;
import com.zenlano.shanghai.R;

/**
 * 新Title 布局
 */


public class TitleBarLayout extends FrameLayout implements View.OnClickListener  {
    private String     titleString;
    private TextView title_center;
    private ImageView title_right;
    private TextView tv_right;
    private TextView title_left;
    private TextView title_left2;

    public interface TopBackCall {

        void clickTitleBack();
        void clickTitleClose();
        void clickRightAction();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.titlebar);
        // Null when the titlebar attribute is absent, which leaves the centre text empty.
        titleString = typedArray.getString(0);
        typedArray.recycle();// typedarray回收
        inflate(getContext(), R.layout.layout_titlebar, this);
        
        title_center = (TextView) findViewById(R.id.title_center);
        title_right = (ImageView) findViewById(R.id.title_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        title_left = (TextView) findViewById(R.id.title_left);
        title_left2 = (TextView) findViewById(R.id.title_left2);
        
        title_left.setOnClickListener(this);
        title_left2.setOnClickListener(this);
        title_right.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        title_center.setText(titleString);
        

    }
    
    /**
     * 设置 title
     * 
     * @param title
     */
    public void setTitle(String title) {
        title_center.setText(title);
        

    }
    public String getTitle(){
    	return title_center.getText().toString();

    }  
    /**
     * Same effect as setrightTitleImage and setRightImage: all three set the title_right image.
     */
    public void setImageButton(int id){
    	title_right.setImageResource(id);
    	
    }
    public void setLeftImg(int id){

		Drawable main_nav_up = getResources().getDrawable(id);  
		// setCompoundDrawables draws with the bounds already on the drawable, so they are set to
		// its minimum size first; without them the icon has no size.
		main_nav_up.setBounds(0, 0, main_nav_up.getMinimumWidth(),main_nav_up.getMinimumHeight());  
		title_left.setCompoundDrawables(main_nav_up, null,null,null);
    	
    }

    public void  setLfetText(String  string)
    {
    	title_left.setText(string);

    }
    public void  setLeft2Text(String str){

    	// Setting the text also makes title_left2 visible.
    	title_left2.setVisibility(View.VISIBLE);
    	title_left2.setText(str);
    }
    public void setLeftImageInVisable()
    {
    	title_left.setVisibility(View.GONE);

    }

    public void setRightbuttonVisiable(int visibility){
    	title_right.setVisibility(visibility);
    }
    public void setrightTitle(String title){
    	tv_right.setVisibility(View.VISIBLE);
    	tv_right.setText(title);
    }
    public void setrightTitleImage(int id){
    	title_right.setImageResource(id);
    }
    

	@Override
	public void onClick(View v) {
		// Without a TopBackCall the click goes to the BaseOnclikListener as its id.
		if (topBackCall == null && baseOnclikListener != null) {
			baseOnclikListener.onBaseClick(v.getId());
			return;
		}
		// Reached when a TopBackCall is set, or when neither listener is set, in which case no
		// branch calls anything.
		switch (v.getId()) {
		case R.id.title_left:
			if (topBackCall != null) {
				topBackCall.clickTitleBack();

			}
			break;
		// Both the right image and the right text lead to clickRightAction.
		case R.id.title_right:
			if (topBackCall != null) {
				topBackCall.clickRightAction();
			}
			break;

		case R.id.tv_right:
			if (topBackCall != null) {
				topBackCall.clickRightAction();
			}
			break;
		case R.id.title_left2:
			if (topBackCall != null) {
				topBackCall.clickTitleClose();
			}
			break;
		// Any other id, such as title_center once it is clickable, goes to the BaseOnclikListener.
		default:
			if (baseOnclikListener != null) {
				baseOnclikListener.onBaseClick(v.getId());
			}
			break;
		}
	}
	TopBackCall topBackCall;
	private BaseOnclikListener baseOnclikListener;

	/** 点击传出 id，标题也可点击；先设置的(标题所在的 view)优先于之后的界面 */
	public void setBaseOnclikListener(BaseOnclikListener baseOnclikListener) {
		if (this.baseOnclikListener == null) {
			this.baseOnclikListener = baseOnclikListener;
		}
		// Runs on every call, even when the earlier listener is kept, so the title always becomes
		// clickable; a second screen calling this still reports to the first listener.
		title_center.setOnClickListener(this);
	}

	/** 标题右边的小图 */
	public void setCentterImg(int id) {
		Drawable img = getResources().getDrawable(id);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		// Placed in the right-hand slot of the title text, sized to the drawable's minimum size as
		// in setLeftImg.
		title_center.setCompoundDrawables(null, null, img, null);
	}

	public void setRightImage(int id) {
		title_right.setImageResource(id);
	}

	public void setTopBackCall(TopBackCall topBackCall) {
		this.topBackCall = topBackCall;
	}

	

}
