/*
 * Draws in two layers: the whole view in gray, then the colour inset by the border width on each
 * side, leaving a gray frame. setColor invalidates, so a new colour shows on the next draw.
 */
package com.wellaren.mobile.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// A panel that shows one colour inside a thin border (a category's colour, or a swatch of ColorPicker)
public class ColorPickerPanelView extends View {

	private static final int BORDER_COLOR = Color.GRAY;

	/**
	 * Black until setColor is called.
	 */
	private int mColor = Color.BLACK;
	private Paint mBorderPaint = new Paint();
	private Paint mColorPaint = new Paint();

	public ColorPickerPanelView(Context context) {
		super(context);
	}

	public ColorPickerPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorPickerPanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	public int getColor() {
		return mColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// One pixel per unit of density, truncated and at least 1: density 1.5 gives 1 px, 3.0
		// gives 3 px.
		int border = Math.max(1, (int) getResources().getDisplayMetrics().density);
		mBorderPaint.setColor(BORDER_COLOR);
		canvas.drawRect(0, 0, getWidth(), getHeight(), mBorderPaint);
		mColorPaint.setColor(mColor);
		// Drawn over the gray, so a translucent colour lets the gray show through.
		canvas.drawRect(border, border, getWidth() - border, getHeight() - border, mColorPaint);
	}
}
