/*
 * Draws a row of numbered, selectable name entries with a fourth slot on the right for an add or
 * confirm button, and reports taps to an OnClickItemListener. The measured width is split into
 * four equal columns (itemW), with names in columns 0 to 2 and the button in column 3. onMeasure
 * sets itemW and rebuilds the hit rectangles, and setNames sizes one shared box bitmap from the
 * widest name. Taps go through a GestureDetector that either fires the button, starts a delete or
 * changes the selection. A delete runs as a time-based slide in onDraw, which keeps invalidating
 * until the name is removed from the list.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.norsabex.umesdk.flightstatus.R;

import java.util.ArrayList;
import java.util.List;

public class CheckinfoPersonView extends View {

	public interface OnClickItemListener {
		void onSelectChanged(int position);

		void onClickAddButton();

		void onClickSureButton();

		void onDeletePassenger(int positon);
		
		void onLongPress();
	}

	/**
	 * When names.size() equals this, the add button is neither drawn nor clickable.
	 */
	public static final int MAX_COUNT = 3;
	/**
	 * Horizontal padding in pixels on each side of a name inside its box; the next constant is the
	 * vertical padding.
	 */
	private final int RECT_PADDING_WEIGHT = 15;
	private final int RECT_PADDING_HEIGHT = 20;
	private final int ANIMATION_TIME = 500;
	private final int CIRCLE_RADIUS = 12;
	/**
	 * setNames stores the given list itself, and onDraw removes deleted entries from it, so the
	 * caller's list shrinks too.
	 */
	private List<String> names = new ArrayList<String>();
	private TextPaint mPaint;
	private float textSize;
	/**
	 * Used as text heights in layout: the absolute value of each font's metrics top (negative)
	 * plus bottom.
	 */
	private float frontH, smallFrontH;
	private float smallTextWidth;
	/**
	 * A quarter of the measured width, set in onMeasure; hit testing and drawing depend on a
	 * measure pass having run.
	 */
	private int itemW;
	/**
	 * Half the delete icon's height; content is pushed down by this, so the icon drawn at y = 0
	 * overlaps the top edge of the box.
	 */
	private float paddint_top;

	private OnClickItemListener listener;

	private int selectPosition;

	private Bitmap bmp_bg;

	private Paint circlePaint, deletePaint;

	private TextPaint smallPaint;
	private boolean isEditMode = false;
	private Bitmap bmp_delete;
	/**
	 * One tap rectangle per deletable name; list index i belongs to name i + 1, since the first
	 * name gets none.
	 */
	private List<Rect> delete_rect;
	private Bitmap bmp_addButton, bmp_surebutton;
	/**
	 * rect_addButton is the destination square in column 3, shared by the add and sure buttons;
	 * the other is the source rectangle covering the whole add bitmap, reused for the sure bitmap.
	 */
	private Rect rect_addButton, bmp_addButton_rect;
	private GestureDetector detector;

	/**
	 * -1 when idle; otherwise the index of the name being animated out, and all taps are ignored
	 * meanwhile.
	 */
	private int deletePosition = -1;
	private long startAnimationTime;
	/**
	 * Current leftward shift in pixels for the names to the right of the one being deleted.
	 */
	private int animation_dis;
	private boolean addButtonEnable;

	/**
	 * Edit mode swaps the add button for the sure button, draws boxes and delete icons, and
	 * changes how taps are handled.
	 */
	public void changeMode() {
		isEditMode = !isEditMode;
		this.invalidate();
	}

	public void setSelectPosition(int selectPosition) {
		// No range check and no listener call; a value outside the list just leaves no entry
		// highlighted.
		this.selectPosition = selectPosition;
		this.invalidate();
	}
	
	/** 设置背景颜色 */
	public void setBgColor(int color){
		// This paint fills the rectangle drawn over the vacated last slot while it is deleted.
		deletePaint.setColor(color);
	}

	public void setOnClickItemListener(OnClickItemListener listener) {
		this.listener = listener;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setNames(List<String> strs) {
		this.names = strs;
		measureBg(strs);
	}

	/**
	 * Box width is the widest name plus 2 * 15 + 2 * 12; a widest name of 100 px gives 154 px, and
	 * an empty list gives 54 px.
	 */
	private void measureBg(List<String> strs) {
		float max = 0;
		for (String str : strs) {
			float fw = mPaint.measureText(str);
			if (fw > max) {
				max = fw;
			}
		}
		bmp_bg = getRectBg((int) (max + RECT_PADDING_WEIGHT * 2
				+ 2 * CIRCLE_RADIUS), (int) (frontH + 2 * RECT_PADDING_HEIGHT));
		// Delete rectangles depend on the box width, so they are rebuilt after the bitmap changes.
		initDeleteRect();
		this.invalidate();
	}

	/**
	 * Centres each delete icon on the right edge of box i: with itemW 200, box 154 and icon 30, i
	 * = 1 gives dx = 200 + 177 - 15 = 362.
	 */
	private void initDeleteRect() {
		delete_rect.clear();
		// onMeasure can run this before setNames; with the initial empty list the loop, which
		// needs bmp_bg, does not run.
		for (int i = 1; i < names.size(); i++) {
			int dx = i * itemW + (itemW + bmp_bg.getWidth()) / 2
					- bmp_delete.getWidth() / 2;
			Rect rect = new Rect(dx, 0, bmp_delete.getWidth() + dx,
					bmp_delete.getHeight());
			delete_rect.add(rect);
		}
		// A square of side measuredHeight - paddint_top, centred in column 3 and reaching the
		// bottom edge.
		rect_addButton = new Rect((int)(3*itemW+(itemW-(getMeasuredHeight()-paddint_top))/2),
				(int)(paddint_top),
				(int)(3*itemW+(itemW+(getMeasuredHeight()-paddint_top))/2),
				getMeasuredHeight());
	}

	/**
	 * Stretches the checkinfo_bg drawable to w by h once, so each name's box is a single
	 * drawBitmap.
	 */
	private Bitmap getRectBg(int w, int h) {
		Drawable drawable = getResources().getDrawable(R.drawable.checkinfo_bg);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	private void init(Context ctx) {
		mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xff656565);
		mPaint.setTextSize(textSize);
		mPaint.setStyle(Paint.Style.FILL);

		Paint.FontMetrics fm = mPaint.getFontMetrics();
		frontH = Math.abs(fm.bottom + fm.top);

		deletePaint = new Paint();

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(0xffcecece);

		smallPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		// setTextSize takes pixels, so the index text is a fixed 16 px.
		smallPaint.setTextSize(16);
		smallPaint.setColor(0xff656565);
		// Width of "0" is used to centre the one-based index inside its circle.
		smallTextWidth = smallPaint.measureText("0");
		fm = smallPaint.getFontMetrics();
		smallFrontH = Math.abs(fm.bottom + fm.top);

		bmp_delete = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkinfo_delete);
		paddint_top = bmp_delete.getHeight() / 2;
		delete_rect = new ArrayList<Rect>();

		bmp_addButton = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkinfo_addbutton);
		bmp_surebutton = BitmapFactory.decodeResource(getResources(),
				R.drawable.checkinfo_surebutton);
		bmp_addButton_rect = new Rect(0, 0, bmp_addButton.getWidth(),
				bmp_addButton.getHeight());

		detector = new GestureDetector(ctx, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Taps are ignored while a delete animation runs.
				if (deletePosition < 0) {
					int x = (int) e.getX();
					int y = (int) e.getY();
					if (isEditMode) {
						// 删除。添加、确认按钮
						if (rect_addButton.contains(x, y)) {
							if (listener != null) {
								listener.onClickSureButton();
								return true;
							}
						}
						// Rectangle i deletes name i + 1; the timestamp starts the slide that
						// onDraw plays.
						for (int i = 0; i < delete_rect.size(); i++) {
							if (delete_rect.get(i).contains(x, y)) {
								deletePosition = i + 1;
								if (listener != null) {
									listener.onDeletePassenger(i + 1);
								}
								startAnimationTime = System.currentTimeMillis();
								invalidate();
								return true;
							}
						}
						// In edit mode, taps outside the button and delete icons never change the
						// selection.
						return false;
					} else {
						// 新增
						if (rect_addButton.contains(x, y)) {
							// Same condition under which onDraw shows the add button, so a hidden
							// button cannot be clicked.
							if (names.size() != MAX_COUNT && addButtonEnable) {
								// 未达最大数且新增按钮可用
								if (listener != null) {
									listener.onClickAddButton();
									return true;
								}
							}
						}
					}
					// Column index from x: with itemW 200, x = 450 selects entry 2; the button
					// column 3 is ignored while the list holds three names or fewer.
					x = x / itemW;
					if (x < names.size()) {
						selectPosition = x;
						if (listener != null) {
							listener.onSelectChanged(selectPosition);
						}
						invalidate();
						return true;
					}
				}
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (listener != null) {
					listener.onLongPress();
				}
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down event lets the detector receive the rest of the
				// gesture, such as tap-up and long press.
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (detector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public CheckinfoPersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.Norsabex);
		// Falls back to 20 px when the textSize attribute is absent.
		textSize = array.getDimension(R.styleable.Norsabex_textSize, 20);
		init(context);
		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getMeasure(widthMeasureSpec, Integer.MAX_VALUE);
		// Height needed for the text, the delete icon overlap and vertical padding on both sides.
		int h = getMeasure(heightMeasureSpec, (int) (getPaddingTop()
				+ getPaddingBottom() + frontH + paddint_top + 2
				* RECT_PADDING_HEIGHT));
		setMeasuredDimension(w, h);
		// Column width is fixed at a quarter of the width whatever the name count.
		itemW = (getMeasuredWidth()) / 4;
		initDeleteRect();
	}

	/**
	 * EXACTLY uses the given size, AT_MOST the smaller of the two, and UNSPECIFIED the suggested
	 * size.
	 */
	private int getMeasure(int measureSpec, int supposeSize) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		switch (mode) {
		case MeasureSpec.EXACTLY:
			return size;
		case MeasureSpec.AT_MOST:
			return supposeSize < size ? supposeSize : size;
		case MeasureSpec.UNSPECIFIED:
		default:
			return supposeSize;
		}
	}

	public void setAddButtonEnable(boolean enable) {
		if (addButtonEnable != enable) {
			addButtonEnable = enable;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The shift grows linearly: 250 ms into the 500 ms slide with itemW 200 gives 100 px.
		if (deletePosition >= 0) {
			long curTime = System.currentTimeMillis();
			if (curTime < startAnimationTime + ANIMATION_TIME) {
				animation_dis = (int) ((curTime - startAnimationTime) / (float) ANIMATION_TIME * itemW);
			} else {
				// At the end the name is dropped and the last rectangle removed, because
				// rectangles are laid out per column and one fewer is needed; selectPosition is
				// left unchanged.
				names.remove(deletePosition);
				delete_rect.remove(delete_rect.size() - 1);
				deletePosition = -1;
				animation_dis = 0;
				invalidate();
			}
		}
		for (int i = 0; i < names.size(); i++) {
			// Only names right of the deleted one slide left, covering it over one column.
			if (deletePosition < i) {
				drawNames(canvas, i, animation_dis);
			} else {
				drawNames(canvas, i, 0);
			}
		}
		if (isEditMode) {
			drawSureButton(canvas);
		} else {
			if (names.size() != MAX_COUNT && addButtonEnable) {
				drawAddButton(canvas);
			}
		}
		if (deletePosition >= 0) {
			// Nothing slides over a deleted last name, so a rectangle growing leftward from its
			// column's right edge covers it instead.
			if(deletePosition == names.size()-1){
				canvas.drawRect(names.size()*itemW-animation_dis, 0, names.size()*itemW, getHeight(), deletePaint);
			}
			// 正在删除中
			invalidate();
		}
	}

	private void drawSureButton(Canvas canvas) {
		canvas.drawBitmap(bmp_surebutton, bmp_addButton_rect, rect_addButton,
				null);
	}

	private void drawAddButton(Canvas canvas) {
		canvas.drawBitmap(bmp_addButton, bmp_addButton_rect, rect_addButton,
				null);
	}

	private void drawNames(Canvas canvas, int position, int animation_d) {
		String str = names.get(position);
		float fw = mPaint.measureText(str);
		if (isEditMode) {
			// 编辑模式，画方框
			canvas.drawBitmap(bmp_bg, position * itemW
					+ (itemW - bmp_bg.getWidth()) / 2 - animation_d,
					paddint_top, null);
		}
		// Circle and text are centred together in the column, and the name starts one diameter to
		// the right of the circle's centre.
		float circle_x = position * itemW + (itemW - fw - CIRCLE_RADIUS)
				/ 2 - animation_d;
		float circle_y = RECT_PADDING_HEIGHT + frontH / 2;
		if (selectPosition == position) {
			mPaint.setColor(0xff7ab754);
			circlePaint.setColor(0xff7ab754);
			smallPaint.setColor(0xffffffff);
			// 画圆
			canvas.drawCircle(circle_x, paddint_top + circle_y, CIRCLE_RADIUS,
					circlePaint);
			canvas.drawText(String.valueOf(position + 1), circle_x
					- smallTextWidth / 2, paddint_top + circle_y + smallFrontH
					/ 2, smallPaint);
			canvas.drawText(str, circle_x + 2 * CIRCLE_RADIUS, RECT_PADDING_HEIGHT
					+ frontH + paddint_top, mPaint);
			// Shared paints are reset to the normal colours so later entries draw unselected.
			smallPaint.setColor(0xff656565);
			mPaint.setColor(0xff656565);
			circlePaint.setColor(0xffcecece);
		} else {
			canvas.drawCircle(circle_x, paddint_top + circle_y,
					CIRCLE_RADIUS, circlePaint);
			canvas.drawText(String.valueOf(position + 1), circle_x
					- smallTextWidth / 2, paddint_top + circle_y
					+ smallFrontH / 2, smallPaint);
			canvas.drawText(str, circle_x + 2 * CIRCLE_RADIUS, RECT_PADDING_HEIGHT
					+ frontH + paddint_top, mPaint);
		}
		// Only entries after the first get a delete icon, and none is drawn on the entry being
		// deleted.
		if (isEditMode && deletePosition != position && position != 0) {
			canvas.drawBitmap(bmp_delete, position * itemW
					+ (itemW + bmp_bg.getWidth()) / 2 - bmp_delete.getWidth()
					/ 2 - animation_d, 0, null);
		}
	}

	// 添加成员
	public void onAddPersion() {
		// Callers add to the list given to setNames and then call this, so the box size and delete
		// rectangles match the new names.
		measureBg(names);
		this.invalidate();
	}
}
