/*
 * Draws a gray bar one page wide, where a page is the indicator's width divided by the flow's page
 * count. onSwitched sets the current page and onScrolled the drag offset in pixels; both trigger a
 * redraw. Nothing is drawn without a ViewFlow, with no pages, or while the flow has no width.
 */
package com.wellaren.mobile.view.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// A line under the ViewFlow that shows which part of the pages is on screen
public class LineFlowIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	private int position;
	private int scrollOffset;

	public LineFlowIndicator(Context context) {
		super(context);
		paint.setColor(Color.GRAY);
	}

	public LineFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
	}

	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	public void onSwitched(View view, int position) {
		this.position = position;
		// A switch lands on a whole page, so the old drag offset is dropped.
		this.scrollOffset = 0;
		invalidate();
	}

	public void onScrolled(int scrollOffset) {
		this.scrollOffset = scrollOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewFlow != null ? viewFlow.getViewsCount() : 0;
		if (count == 0 || viewFlow.getWidth() == 0) {
			return;
		}
		float segment = (float) getWidth() / count;
		// The offset becomes a fraction of a page: 4 pages on a 400 px indicator, position 1 and
		// offset 150 on a 300 px flow give left = (1 + 0.5) * 100 = 150.
		float left = (position + (float) scrollOffset / viewFlow.getWidth()) * segment;
		canvas.drawRect(left, 0, left + segment, getHeight(), paint);
	}
}
