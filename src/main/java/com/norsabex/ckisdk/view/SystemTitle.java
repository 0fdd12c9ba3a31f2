/*
 * Builds a full-width title bar by inflating the system_title layout into this LinearLayout. Its
 * left area and left image share one click guard and one touch highlighter. Callers supply the
 * real left action through setReturnOrRefreshClick. The isRefresh and refreshDisable flags, set by
 * setReturnOrRefresh and setRefreshDisable, decide in leftClick whether a tap reaches that action.
 * The touch listener and the setters all use leftButton, which init assigns and both constructors
 * call first.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsabex.umesdk.flightstatus.R;

public class SystemTitle extends LinearLayout
{
	private LinearLayout left = null;

	private ImageView right = null;

	public ImageView leftButton=null;

	public Button rightButton=null;
	
	private boolean isRefresh = true;

	private boolean toMain = true;

	private Context context = null;
	
	private boolean refreshDisable = false;

	private View.OnClickListener lclick = null;
	
	private Bitmap roateImage[] = new Bitmap[12];
	
	private int degress = 30;
	
	private Drawable d=null;
	
	private ViewGroup.LayoutParams mParam = null;

	/**
	 * Forwards a tap to lclick: in refresh mode only while refreshDisable is false, otherwise
	 * whenever lclick is set. Once setReturnOrRefreshClick has run, taps on left go straight to
	 * the caller's listener, and only leftButton still passes through here.
	 */
	private OnClickListener leftClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			if (isRefresh)
			{
				if (!refreshDisable && lclick != null)
				{
					lclick.onClick(v);
				}
			}
			else
			{
				if (lclick != null)
				{
					lclick.onClick(v);
				}
			}
		}
	};

	private OnClickListener rightClick = new OnClickListener()
	{
		public void onClick(View v)
		{
		}

	};

	private Handler dialogHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			msg.getData().getInt("button");
		}
	};
	
	public  SystemTitle(Context context)
	{
		super(context);
		this.context = context;
		init(context);
	}
	
	// Highlights the touched title button while pressed and restores its background on release
	private  OnTouchListener btnTouchListener =new  OnTouchListener()
	{
		
		public boolean onTouch(View v, MotionEvent event) {
        	// Acts only while leftButton is visible. On press it saves the background and pins the
        	// layout params to the view's current pixel size before swapping in the pressed
        	// colour, so the view keeps its size; on release it puts both back. Returning false
        	// leaves the event to the click listeners.
        	if (leftButton.getVisibility()==View.VISIBLE)
        	{
        		if (event.getAction() == MotionEvent.ACTION_DOWN) 
	        	{
        			d=v.getBackground();
        			mParam=v.getLayoutParams();
        			mParam.height=v.getHeight();
        			mParam.width=v.getWidth();
        			v.setLayoutParams(mParam);
	        		v.setBackgroundColor(SystemTitle.this.getResources().getColor(R.color.titlebar_bg_touched));
	        	}
	        	else if (event.getAction() == MotionEvent.ACTION_UP)
	        	{
	        		v.setLayoutParams(mParam);
	        		v.setBackgroundDrawable(d);
	        	}
        	}
        	return false;
        }
	};
	
	public  SystemTitle(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	private void init(Context context)
	{
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		this.setLayoutParams(lp);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.system_title, null);
		left = (LinearLayout) v.findViewById(R.id.system_title_left);
		left.setOnClickListener(leftClick);
		leftButton = (ImageView) v.findViewById(R.id.system_title_anim);
		leftButton.setOnClickListener(leftClick);
		addView(v);
		left.setOnTouchListener(btnTouchListener);
		leftButton.setOnTouchListener(btnTouchListener);
		// Runs after addView, so this lookup searches the inflated layout now attached to this
		// view.
		rightButton = (Button)findViewById(R.id.system_title_right);
		
	}

	public void setReturnOrRefresh(boolean b)
	{
		isRefresh = b;
		// Only turning refresh mode on shows leftButton; passing false leaves its visibility as it
		// is.
		if (left!=null&&isRefresh)
		{
			leftButton.setVisibility(VISIBLE);
		}
	}

	public void setLogintOk(boolean b)
	{
		if (right == null)
		{
			return;
		}

	}
	
	
	private Bitmap roateImage(int ind)
	{
		Matrix matrix = new Matrix();
		// Turns the first bitmap by 30 degrees per index step in the negative direction; with ind
		// 3 it rotates by -90 degrees, and 12 steps of 30 make a full turn.
		matrix.postRotate(degress*ind*(-1));
		Bitmap bb = Bitmap.createBitmap(roateImage[0], 0, 0,
				roateImage[0].getWidth(),roateImage[0].getHeight(),matrix, true);
		return bb;
	}
	
	public void setLeftVisibile(boolean b)
	{
		if (b)
		{
			leftButton.setVisibility(VISIBLE);
		}
		else
		{
			// Hiding also drops both touch listeners, and showing again does not put them back, so
			// the press highlight stays off from then on.
			leftButton.setVisibility(INVISIBLE);
			left.setOnTouchListener(null);
			leftButton.setOnTouchListener(null);
		}
	}
	
	public void setRefreshDisable(boolean b)
	{
		refreshDisable = b;
		if (b)
		{
			leftButton.setVisibility(VISIBLE);
		}
		else
		{
			leftButton.setVisibility(INVISIBLE);
		}
		
	}

	public void setReturnOrRefreshClick(View.OnClickListener click)
	{
		lclick = click;
		if (left != null)
		{
			left.setOnClickListener(click);
		}
	}

	public void disableToMain()
	{
		toMain = false;
	}

	public boolean getIsRefresh()
	{
		return isRefresh;
	}



}
