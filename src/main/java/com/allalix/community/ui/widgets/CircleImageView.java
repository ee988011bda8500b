package com.allalix.community.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image inside a circle: the largest circle centred in the padded
 * content area.
 */
public class CircleImageView extends ImageView {

	private final Path mCirclePath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float contentWidth = w - getPaddingLeft() - getPaddingRight();
		float contentHeight = h - getPaddingTop() - getPaddingBottom();
		mCirclePath.reset();
		mCirclePath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
				Math.max(0f, Math.min(contentWidth, contentHeight) / 2f), Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// clip to the circle, then draw the normal ImageView content
		int saveCount = canvas.save();
		canvas.clipPath(mCirclePath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
