// Stand-in for MaterialRangeBar's RangeBar (the library is not served): a plain bar with two pins
// on ticks from tickStart to tickEnd, step 1. The pins move by touch (the pin nearer the finger at
// touch-down follows it until the finger lifts) or by setRangePinsByValue; each change is reported
// to the listener.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTickStart = 0;
    private float mTickEnd = 5;
    private boolean mDrawTicks = true;
    private int mLeftIndex = 0;
    private int mRightIndex = 5;
    private OnRangeBarChangeListener mListener;
    private boolean mLeftTaken;

    /**
     * MaterialRangeBar reads its own XML attributes here, such as the tick range and colours; this
     * stub passes attrs only to View, so values set in a layout are ignored and the defaults of
     * ticks 0 to 5 apply.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getTickStart() {
        return mTickStart;
    }

    public void setTickStart(float tickStart) {
        mTickStart = tickStart;
        setPins(mLeftIndex, mRightIndex);
    }

    public float getTickEnd() {
        return mTickEnd;
    }

    public void setTickEnd(float tickEnd) {
        mTickEnd = tickEnd;
        setPins(mLeftIndex, mRightIndex);
    }

    public void setDrawTicks(boolean drawTicks) {
        mDrawTicks = drawTicks;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        mListener = listener;
    }

    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        setPins(Math.round(leftPinValue - mTickStart), Math.round(rightPinValue - mTickStart));
    }

    private int lastIndex() {
        return Math.max(0, Math.round(mTickEnd - mTickStart));
    }

    private void setPins(int left, int right) {
        left = Math.max(0, Math.min(left, lastIndex()));
        right = Math.max(left, Math.min(right, lastIndex()));
        mLeftIndex = left;
        mRightIndex = right;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChangeListener(this, mLeftIndex, mRightIndex, valueText(mLeftIndex), valueText(mRightIndex));
        }
    }

    private String valueText(int index) {
        float value = mTickStart + index;
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    private float xOf(int index) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (lastIndex() == 0 ? 0 : width * index / lastIndex());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            performClick();
            return true;
        }
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        int index = width <= 0 ? 0 : Math.round((event.getX() - getPaddingLeft()) * lastIndex() / width);
        if (action == MotionEvent.ACTION_DOWN) {
            mLeftTaken = Math.abs(event.getX() - xOf(mLeftIndex)) <= Math.abs(event.getX() - xOf(mRightIndex));
        }
        if (mLeftTaken) {
            setPins(Math.min(index, mRightIndex), mRightIndex);
        } else {
            setPins(mLeftIndex, Math.max(index, mLeftIndex));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(lastIndex()), y, mPaint);
        if (mDrawTicks && lastIndex() <= 100) {
            for (int i = 0; i <= lastIndex(); i++) {
                canvas.drawCircle(xOf(i), y, 3, mPaint);
            }
        }
        mPaint.setColor(Color.rgb(0xf1, 0x37, 0x01));
        canvas.drawLine(xOf(mLeftIndex), y, xOf(mRightIndex), y, mPaint);
        canvas.drawCircle(xOf(mLeftIndex), y, 12, mPaint);
        canvas.drawCircle(xOf(mRightIndex), y, 12, mPaint);
    }
}
