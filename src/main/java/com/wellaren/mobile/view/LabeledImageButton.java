package com.wellaren.mobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

// Part of the stand-in art: the title bar and toolbar buttons have no icons of their own, so each writes its word
// (the content description) under its image, in the theme's text colour, and hides it with itself. The button is
// made wide enough for the word where its width is free; in a fixed width, a longer word is written smaller.
public class LabeledImageButton extends ImageButton {

	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float labelSize;
	private final int labelRoom;

	public LabeledImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray colors = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
		labelPaint.setColor(colors.getColor(0, Color.BLACK));
		colors.recycle();
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelSize = 10 * getResources().getDisplayMetrics().scaledDensity;
		// Room for one line of text under the image, 1.3 times the text size. For example, 10sp at
		// scaledDensity 2 gives 20px text and 26px of room.
		labelRoom = (int) (labelSize * 1.3F);
		// The room goes into the bottom padding so the image is drawn above the label. onDraw
		// takes it back out to find the padding the layout gave.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + labelRoom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Widens only when the parent leaves the width free. resolveSize still caps it under an
		// AT_MOST limit, and in an exact width onDraw shrinks the text instead.
		if (getContentDescription() != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			labelPaint.setTextSize(labelSize);
			int width = (int) labelPaint.measureText(getContentDescription().toString()) + getPaddingLeft() + getPaddingRight();
			setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec), getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() == null) {
			return;
		}
		String label = getContentDescription().toString();
		labelPaint.setTextSize(labelSize);
		float width = labelPaint.measureText(label);
		// Keeps a margin of half the text size. A wider label is scaled down, so 100px of text in
		// 80px of room is drawn at 0.8 of the size.
		float room = getWidth() - labelSize / 2;
		if (width > room) {
			labelPaint.setTextSize(labelSize * room / width);
		}
		// just under the image, above the button's own bottom padding
		float baseline = getHeight() - (getPaddingBottom() - labelRoom) - labelPaint.descent();
		canvas.drawText(label, getWidth() / 2F, baseline, labelPaint);
	}
}
