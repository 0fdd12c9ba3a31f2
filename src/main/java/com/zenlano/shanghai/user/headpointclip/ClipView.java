/*
 * Overlay for a square head-picture crop. It darkens the areas above and below a centred square
 * whose side is the view's width, then outlines that square with thin white lines.
 */
package com.zenlano.shanghai.user.headpointclip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
 	public ClipView(Context context) {
 		super(context);
 	}
 
 	public ClipView(Context context, AttributeSet attrs, int defStyle) {
 		super(context, attrs, defStyle);
 	}
 
 	public ClipView(Context context, AttributeSet attrs) {
 		super(context, attrs);
 	}
 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For a 1080 by 1920 view the square runs from y = 420, which is (1920-1080)/2, down to y
		// = 1500, which is (1920+1080)/2.
		int width = getWidth();
		int height = getHeight();
		
		Paint paint = new Paint();
		// Alpha 0xAA gives roughly two-thirds-opaque black, so the photo stays faintly visible
		// outside the crop square.
		paint.setColor(0xAA000000);
		
		canvas.drawRect(0, 0, width, (height - width) / 2, paint);
		canvas.drawRect(0, (height - width) / 2, 0, (height + width) / 2, paint);
		canvas.drawRect(width, (height - width) / 2, width, (height + width) / 2,paint);
		canvas.drawRect(0, (height + width) / 2, width, height, paint);
		
		Paint paintBorder = new Paint();
		// -1 is 0xFFFFFFFF, which is opaque white.
		paintBorder.setColor(-1);
		// Each border line is one pixel thick and sits one pixel inside the view's side edges.
		canvas.drawRect(1, (height - width) / 2, width - 1, (height - width) / 2 + 1, paintBorder);
		canvas.drawRect(1, (height - width) / 2, 2, (height + width) / 2, paintBorder);
		canvas.drawRect(width -2, (height - width) / 2, width - 1, (height + width) / 2, paintBorder);
		canvas.drawRect(1, (height + width) / 2 -1, width - 1, (height + width) / 2, paintBorder);
	}
}
