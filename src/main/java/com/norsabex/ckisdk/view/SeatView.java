/*
 * Draws a scrollable seat map from a String grid: row 0 holds column labels, column 0 holds line
 * labels (a line labelled "E" gets exit icons on both edges), and inner cells hold markers that
 * pick the bitmap drawn. onMeasure derives the column pitch itemW and cell height HEIGHT from the
 * viewport width, the grid width and the seat bitmap's aspect ratio, clamps the seat width, and
 * places passengers that hold reserved seats. Taps are mapped to a cell and assign, free or report
 * seats for entries in personSeats, rewriting the grid markers and calling OnSeatViewListener.
 * Drags scroll within the content bounds or request open or close, and flings run through a
 * Scroller that computeScroll advances each frame. seatRectD and itemW come from a measure pass,
 * so taps and addPersion need one first, and personSeats must be set before measuring with a grid,
 * since onMeasure iterates it.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.norsabex.umesdk.checkin.data.SeatBean;
import com.norsabex.umesdk.flightstatus.R;
import com.norsabex.umesdk.helper.Tools;

import java.util.List;

public class SeatView extends View {

    private GestureDetector detector;
    private String[][]      seats;
    private Paint           mPaint;
    private TextPaint       mTextPaint;
    /**
     * Height of the label text from the large text size's font metrics, used to center labels
     * vertically.
     */
    private float           frontH;
    /**
     * Cell height in pixels; static, so onMeasure's rewrite of it is shared by every instance.
     */
    private static float    HEIGHT  = 100;

    private static final int LEFT_PANEL_W = 30;
    private static final int TOP_PANEL_H = 50;
    private static final int SMALLTEXTSIZE = 12;
    private static final int BITTEXTSIZE = 20;
    private static final int MIN_SEPARATION = 3;

    /**
     * Static and overwritten by each constructor from the styled attribute, so the last
     * constructed view sets it for all.
     */
    private static int       MIN_SEAT_WIDTH = 50;

    private static int       MAX_SEAT_WIDTH = 150;

    private Bitmap          bmp_seat, bmp_seat_unblable, bmp_seat_select;
    private Bitmap          bmp_seat_exit;
    /**
     * itemW is the horizontal pitch of one seat column; seatPaddLeft is the inset that centers a
     * seat rect inside its column.
     */
    private float           itemW, seatPaddLeft;
    /**
     * Viewport size from the measure specs, with 42dp taken off the height; used as scroll and
     * fling bounds.
     */
    private int             parentWidth,parentHeight, type;
    private Scroller        mScroller;
    /**
     * seatRectD is one destination rect of seat size, moved with offsetTo for each draw and hit
     * test; seatRectS covers the whole seat bitmap and is reused as the source for all four
     * bitmaps.
     */
    private RectF           seatRectD;
    private Rect            seatRectS;
    private List<SeatBean> personSeats;
    /**
     * Index into personSeats of the passenger whose seat a tap on a free cell assigns.
     */
    private int              currentPersionIndex;
    private OnSeatViewListener listener;
    private boolean          isOpen;
    private boolean          isAnimationStart;
    private boolean enable;
    private Context ctx;
    /**
     * Index arguments are positions in personSeats.
     */
    public interface OnSeatViewListener {

        void onOpen();// 打开自动选座窗口

        void onClose();

        void onSelectSeat(int index);

        void onDeleteSeat(int index);

        /**
         * 选择保留乘客座位时回调方法
         *
         * @param index
         */
        void onSelectReservedSeat(int index);

        /**
         * 选择的座位跟前面选择的座位不在同一舱位时，回调该方法
         *
         * @param index
         */
        void onSelectDifferentCabin(int index);

    }

    public SeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dimensions come back in pixels as floats and are truncated to int.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Ume_seatView);
        MIN_SEAT_WIDTH = (int) array.getDimension(R.styleable.Ume_seatView_min_seat_size, 50.0F);
        MAX_SEAT_WIDTH = (int) array.getDimension(R.styleable.Ume_seatView_max_seat_size, 150.0F);
        this.ctx = context;
        array.recycle();
        init(context);
    }



    public void setSeats(String[][] seats) {
        this.seats = seats;
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPersonSeats(List<SeatBean> personSeats) {
        this.personSeats = personSeats;
    }

    /**
     * Appends the passenger; a passenger with a reserved seat in the current cabin type also gets
     * its rect placed at its line and row so the numbered marker is drawn there.
     */
    public void addPersion(SeatBean persion) {
        this.personSeats.add(persion);
        if (personSeats.size() > 1) {
            if (!TextUtils.isEmpty(persion.getReservedSeatNum()) && persion.getType() == this.type) {
                seatRectD.offsetTo(itemW * (persion.getRow() - 1) + seatPaddLeft + LEFT_PANEL_W, HEIGHT * (persion.getLine() - 1) + TOP_PANEL_H);
                persion.setRectF(new RectF(seatRectD));
            }
        }
        invalidate();
    }

    public void setCurrentPersionIndex(int index) {// 更改当前选座乘客的index
        currentPersionIndex = index;
    }

    public void setOnSeatViewListener(OnSeatViewListener l) {
        this.listener = l;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Also stops any running fling, leaving the content at its current offset.
     */
    public void isAnimationStart(boolean isStart){
        this.isAnimationStart = isStart;
        mScroller.abortAnimation();
    }
    private void init(final Context context) {
        mScroller = new Scroller(context);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(0xff606366);
        mTextPaint.setTextSize(BITTEXTSIZE);
        mTextPaint.setStyle(Paint.Style.STROKE);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        frontH = Math.abs(fm.bottom + fm.top);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffffffff);

        Resources res = context.getResources();
        bmp_seat = BitmapFactory.decodeResource(res, R.drawable.seat);
        bmp_seat_select = BitmapFactory.decodeResource(res, R.drawable.seat_select);
        bmp_seat_unblable = BitmapFactory.decodeResource(res, R.drawable.seat_unable);
        bmp_seat_exit = BitmapFactory.decodeResource(res, R.drawable.seat_exit);
        seatRectS = new Rect(0, 0, bmp_seat.getWidth(), bmp_seat.getHeight());

        // Hit testing, drag scrolling, flings and open/close gestures all come through this
        // detector, fed from onTouchEvent.
        detector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Event coordinates are relative to the visible area; adding the scroll offsets
                // gives content coordinates.
                float x = getScrollX() + e.getX();
                float y = getScrollY() + e.getY();
                // Example with TOP_PANEL_H 50, HEIGHT 100, LEFT_PANEL_W 30 and itemW 60: a tap at
                // content (100, 260) gives line (210 / 100) + 1 = 3 and row (70 / 60) + 1 = 2.
                int line = (int) ((y - TOP_PANEL_H) / HEIGHT) + 1;
                int row = (int) ((x - LEFT_PANEL_W) / itemW) + 1;
                String seat = seats[line][row];
                if (seat == null) {
                    return false;
                }
                seatRectD.offsetTo(LEFT_PANEL_W + itemW * (row - 1) + seatPaddLeft, HEIGHT
                        * (line - 1) + TOP_PANEL_H);
                // The seat rect is narrower than its column by the padding, so taps in the gap
                // around a seat do nothing.
                if (!seatRectD.contains(x, y)) {
                    return false;
                }
                if (seat.equals("*")) {// 没选的座位被选中
                    SeatBean persion = personSeats.get(currentPersionIndex);
                    if (!TextUtils.isEmpty(persion.getReservedSeatNum())) {// 选中的是保留座位，不做处理
                        if (listener != null) {
                            listener.onSelectReservedSeat(currentPersionIndex);
                        }
                        return true;
                    }

                    seats[line][row] = "@";
                    // Line and row 0 mean the passenger had no seat yet; a previous seat in this
                    // cabin type is freed in this grid, while one in another type lives outside
                    // this grid, so only the listener is told.
                    if (persion.getLine() != 0 && persion.getRow() != 0) {
                        // 判断是不是选择其它舱位的座位
                        if (persion.getType() == type) {// 相同舱位的座位
                            seats[persion.getLine()][persion.getRow()] = "*";
                        } else {
                            if (listener != null) {
                                listener.onSelectDifferentCabin(currentPersionIndex);
                            }
                        }
                    }
                    persion.setRectF(new RectF(seatRectD));
                    // The seat number is the line label from column 0 followed by the column label
                    // from row 0.
                    persion.setSeatNo(seats[line][0].concat(seats[0][row]));
                    persion.setLine(line);
                    persion.setRow(row);
                    persion.setType(type);
                    if (listener != null) {
                        listener.onSelectSeat(currentPersionIndex);
                    }

                    invalidate();
                    return true;

                } else if (seat.equals("@")) {// 被选中座位
                    // The owner is found by the stored rect that contains the tap within this
                    // cabin type; its seat fields are cleared and the listener gets that
                    // passenger's index.
                    seats[line][row] = "*";
                    for (int i = 0; i < personSeats.size(); i++) {
                        SeatBean persion = personSeats.get(i);
                        RectF r = persion.getRectF();
                        if (persion.getType() == type && r != null && r.contains(x, y)) {
                            persion = personSeats.get(i);
                            persion.setRectF(null);
                            persion.setSeatNo(null);
                            persion.setLine(0);
                            persion.setRow(0);
                            if (listener != null) {
                                listener.onDeleteSeat(i);
                            }
                            invalidate();
                            return true;
                        }
                    }
                } else if (seat.equals("$")) {// 预保留的座位被选中
                    // The grid is left unchanged; the matching passenger is reported only when a
                    // listener is set, otherwise the tap falls through to false.
                    for (int i = 0; i < personSeats.size(); i++) {
                        SeatBean persion = personSeats.get(i);
                        if (persion.getLine() == line && persion.getRow() == row) {
                            if (listener != null) {
                                listener.onSelectReservedSeat(i);
                                return true;
                            }
                        }
                    }
                }

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous minus the current position, so a positive value is an
                // upward drag: more than 80 px in one event while closed asks to open, and more
                // than 60 px downward at the top while open asks to close.
                if (!isOpen && distanceY > 80 && listener != null) {
                    listener.onOpen();
                    return true;
                } else if (isOpen && getScrollY() == 0 && distanceY < -60 && listener != null) {
                    listener.onClose();
                    return true;
                } else {
                    boolean isScroll = false;
                    // The horizontal offset is kept within 0 and getWidth() - parentWidth; e.g.
                    // width 800, viewport 600, scrollX 180, distanceX 50 is cut to 20.
                    if (getWidth() > parentWidth) {
                        isScroll = true;
                        if (getScrollX() + distanceX > getWidth() - parentWidth) {
                            distanceX = getWidth() - parentWidth - getScrollX();
                        } else if (getScrollX() + distanceX < 0) {
                            distanceX = -getScrollX();
                        }
                    } else {
                        // Content that fits the viewport on this axis does not move on it.
                        distanceX = 0;
                    }

                    if (getHeight() > parentHeight) {
                        isScroll = true;
                        if (getScrollY() + distanceY > getHeight() - parentHeight) {
                            distanceY = getHeight() - parentHeight - getScrollY();
                        } else if (getScrollY() + distanceY < 0) {
                            distanceY = -getScrollY();
                        }
                    } else {
                        distanceY = 0;
                    }

                    if (isScroll) {
                        scrollBy((int) distanceX, (int) distanceY);
                        return true;
                    }
                    return false;
                }
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
                if(!isAnimationStart) {
                    if (getWidth() >= parentWidth || getHeight() >= parentHeight) {
                        // Velocities are negated because the content moves against the finger;
                        // computeScroll applies the scroller's positions on later frames.
                        mScroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY, 0, getWidth() - parentWidth, 0, getHeight() - parentHeight);
                        invalidate();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // While disabled or animating, the down event is reported unhandled and a running
                // fling keeps going.
                if(!isAnimationStart&&enable) {
                    mScroller.abortAnimation();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume fall back to the default View handling.
        if(detector.onTouchEvent(event))return true;
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current position and requests another
        // draw, which calls this again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec) - Tools.dip2px(ctx, 42.0F);

        if (parentWidth != 0 && parentHeight != 0 && seats != null && seats != null && seats[0] != null ) {
                // Width minus both label panels is split among the inner columns; e.g. viewport
                // 720 with 8 grid columns gives (720 - 60) / 6 = 110.
                itemW = (float) (parentWidth - 2 * LEFT_PANEL_W) / (seats[0].length - 2);
                // Seat width follows HEIGHT through the bitmap's aspect ratio; if it does not fit
                // its column minus MIN_SEPARATION, it is shrunk and HEIGHT recomputed to match.
                float w = HEIGHT / bmp_seat.getHeight() * bmp_seat.getWidth();
                if (w > itemW - MIN_SEPARATION) {
                    w = itemW - MIN_SEPARATION;
                    HEIGHT = w / bmp_seat.getWidth() * bmp_seat.getHeight();
                }
                // The min and max clamps reset itemW to the seat width plus MIN_SEPARATION, which
                // can make the content wider than the viewport and so scrollable.
                if(w < MIN_SEAT_WIDTH ){
                    w = MIN_SEAT_WIDTH;
                    itemW = w + MIN_SEPARATION;
                    HEIGHT = w / bmp_seat.getWidth() * bmp_seat.getHeight();
                }


                if(w > MAX_SEAT_WIDTH ){
                    w = MAX_SEAT_WIDTH ;
                    itemW = w + MIN_SEPARATION;
                    HEIGHT = w / bmp_seat.getWidth() * bmp_seat.getHeight();
                }
                // The measured size is the whole grid, not the viewport; the difference is the
                // scroll range used in onScroll and onFling.
                int wSize = (int) (LEFT_PANEL_W * 2 + itemW * (seats[0].length - 2));
                int hSize = (int) (HEIGHT * (seats.length - 1) + TOP_PANEL_H);
                setMeasuredDimension(wSize, hSize);
                seatRectD = new RectF(0, 0, w, HEIGHT);
                // seatRectD starts at the origin, so this is (itemW - w) / 2; e.g. itemW 110 and w
                // 80 give 15.
                seatPaddLeft = (itemW - seatRectD.right - seatRectD.left) / 2;
                // Reserved seats get their rects refreshed on each measure because itemW and
                // HEIGHT may have changed.
                for (SeatBean persion : personSeats) {
                    if (!TextUtils.isEmpty(persion.getReservedSeatNum()) && persion.getType() == this.type) {
                        seatRectD.offsetTo(itemW * (persion.getRow() - 1) + seatPaddLeft + LEFT_PANEL_W, HEIGHT * (persion.getLine() - 1) + TOP_PANEL_H);
                        persion.setRectF(new RectF(seatRectD));
                    }
                }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seats != null) {
            drawTopAndLeftAndRightPanel(canvas);
            drawSeats(canvas);
            drawPointAndPosition(canvas);
        }
    }

    private void drawSeats(Canvas canvas) {
        String seat = null;
        for (int line = 1; line < seats.length; line++) {
            // Only columns 1 to length - 2 are drawn, matching the length - 2 columns counted in
            // onMeasure.
            for (int row = 1; row < seats[line].length - 1; row++) {
                seat = seats[line][row];
                if (seat == null) {
                    continue;
                }

                seatRectD.offsetTo(LEFT_PANEL_W + itemW * (row - 1) + seatPaddLeft, HEIGHT
                        * (line - 1) + TOP_PANEL_H);
                // A free marker draws the normal seat, the selected and reserved markers draw the
                // selected bitmap, blanks and "=" draw nothing, and any other value draws the
                // unavailable bitmap.
                if (seat.equals("*")) {
                    canvas.drawBitmap(bmp_seat, seatRectS, seatRectD, null);
                } else if (seat.equals("@") || seat.equals("$")) {
                    canvas.drawBitmap(bmp_seat_select, seatRectS, seatRectD, null);
                } else if (seat.equals("=") || seat.equals("") || seat.equals(" ")) {
                    continue;
                } else {
                    canvas.drawBitmap(bmp_seat_unblable, seatRectS, seatRectD, null);
                }
            }
        }
    }

    private void drawPointAndPosition(Canvas canvas) {
        if (personSeats == null)
            return;
        for (int i = 0; i < personSeats.size(); i++) {
            SeatBean persion = personSeats.get(i);
            RectF rect = persion.getRectF();
            if (persion.getType() == type && rect != null) {
                // Circle radius is HEIGHT / 5, and the number shown is the passenger's 1-based
                // position in personSeats.
                canvas.drawCircle(rect.centerX(), rect.centerY(), HEIGHT * 2 / 5 / 2, mPaint);
                String index = String.valueOf(i + 1);
                mTextPaint.setTextSize(SMALLTEXTSIZE);
                float w = mTextPaint.measureText(index);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                float h = Math.abs(fm.bottom + fm.top);
                canvas.drawText(index, rect.centerX() - w / 2, rect.centerY() + h / 2, mTextPaint);
                // The label drawing relies on the large text size, so it is restored after each
                // number.
                mTextPaint.setTextSize(BITTEXTSIZE);
            }
        }

    }

    private void drawTopAndLeftAndRightPanel(Canvas canvas) {
        // Column labels are centered in their columns and in the top panel's height.
        for (int row = 1; row < seats[0].length - 1; row++) {// 绘制上边的行下标
            String n = seats[0][row];
            if (n != null) {
                canvas.drawText(n, itemW * (row - 1) + (itemW - mTextPaint.measureText(n)) / 2
                        + LEFT_PANEL_W, (frontH + TOP_PANEL_H) / 2, mTextPaint);
            }
        }

        for (int line = 1; line < seats.length; line++) {
            String n = seats[line][0];
            if (n == null) {
                continue;
            }
            // The exit icon takes the seat rect's size and is placed at the left edge and mirrored
            // at the right edge.
            if (n.equals("E")) {// 绘制左右两边的逃生口
                seatRectD.offsetTo(seatPaddLeft, HEIGHT * (line - 1) + TOP_PANEL_H);
                canvas.drawBitmap(bmp_seat_exit, seatRectS, seatRectD, null);

                seatRectD.offsetTo(getWidth() - seatPaddLeft - seatRectD.width(),
                        HEIGHT * (line - 1) + TOP_PANEL_H);
                canvas.drawBitmap(bmp_seat_exit, seatRectS, seatRectD, null);
                continue;
            }
            // The same label is drawn at the left panel and again at the right edge of the
            // content.
            canvas.drawText(n, (LEFT_PANEL_W - mTextPaint.measureText(n)) / 2, HEIGHT * (line - 1)
                    + TOP_PANEL_H + (HEIGHT + frontH) / 2, mTextPaint);// 绘制左边行下标

            canvas.drawText(n, getWidth() - 30 + (LEFT_PANEL_W - mTextPaint.measureText(n)) / 2,
                    HEIGHT * (line - 1) + TOP_PANEL_H + (HEIGHT + frontH) / 2, mTextPaint);// 绘制右边行面标
        }
    }

    /**
     * Frees the passenger's seat in this grid only when it lies in the current cabin type;
     * removing the entry shifts later passengers' indexes, and with them their drawn numbers.
     */
    public void deletePersion(int index) {
        SeatBean persion = personSeats.get(index);
        if (persion.getLine() != 0 && persion.getRow() != 0 && persion.getType() == type) {
            // A passenger with a reserved seat gets that seat set back to "$" rather than to free.
            if (!TextUtils.isEmpty(persion.getReservedSeatNum())) {// 该乘客有预留座位，则将所选座位再此置位预留座位
                seats[persion.getLine()][persion.getRow()] = "$";
            } else {
                seats[persion.getLine()][persion.getRow()] = "*";
            }
        }
        personSeats.remove(index);
        invalidate();
    }
    /**
     * Read only by onDown, which declines the down event while this is false.
     */
    public void setEnable(boolean isChanged){
        this.enable = isChanged ;
    }

}
