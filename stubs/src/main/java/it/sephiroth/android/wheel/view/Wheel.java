/*
 * Small working replacement for the Wheel view of it.sephiroth.android.wheel, which no registry
 * here serves. A horizontal drag moves its value between -1 and 1 (0 at start), a mark shows where
 * it stands, and the listener hears of the drag's start, each move and its end.
 */
package it.sephiroth.android.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Wheel extends View {

	public interface OnScrollListener {

		void onScrollStarted(Wheel view, float value, int roundValue);

		void onScroll(Wheel view, float value, int roundValue);

		void onScrollFinished(Wheel view, float value, int roundValue);
	}

	private OnScrollListener mListener;
	private float mValue = 0;
	private float mLastX;
	private final Paint mPaint = new Paint();

	public Wheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
		mPaint.setColor(Color.YELLOW);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mListener.onScrollStarted(this, mValue, Math.round(mValue));
			break;
		case MotionEvent.ACTION_MOVE:
			// a drag across the whole width moves the value from one end to the other
			mValue = Math.max(-1, Math.min(1, mValue + 2 * (event.getX() - mLastX) / getWidth()));
			mLastX = event.getX();
			invalidate();
			mListener.onScroll(this, mValue, Math.round(mValue));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mListener.onScrollFinished(this, mValue, Math.round(mValue));
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = (mValue + 1) / 2 * getWidth();
		canvas.drawRect(x - 4, 0, x + 4, getHeight(), mPaint);
	}

}
