/*
 * Builds its layout in code in onCreate: the fixed colours go into rows of four square
 * ColorPickerPanelView swatches of 48 dp with 4 dp margins. Each swatch gets a click handler that
 * reports its own colour to the listener given at construction.
 */
package com.wellaren.mobile.view.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

// A dialog of colour swatches: picking one hands its colour to the listener and closes the dialog
public class ColorPicker extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * Opaque ARGB values; the initial colour marks a swatch only when all 32 bits are equal, so a
	 * colour outside this list marks none.
	 */
	private static final int[] COLORS = {
		0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1,
		0xFF1E88E5, 0xFF00ACC1, 0xFF43A047, 0xFFC0CA33,
		0xFFFDD835, 0xFFFB8C00, 0xFF6D4C41, 0xFF757575 };
	private static final int COLUMNS = 4;

	private OnColorChangedListener mListener;
	private int mInitialColor;

	public ColorPicker(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float density = getContext().getResources().getDisplayMetrics().density;
		// Sizes are dp scaled to pixels and truncated: at density 2.0 a swatch is 96 px with 8 px
		// margins, at 1.5 it is 72 px with 6 px.
		int size = (int) (48 * density);
		int margin = (int) (4 * density);

		LinearLayout grid = new LinearLayout(getContext());
		grid.setOrientation(LinearLayout.VERTICAL);
		grid.setPadding(margin, margin, margin, margin);
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// A new row begins at indices 0, 4 and 8, giving three rows; index 0 opens the first,
			// so row is set before any swatch is added.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			ColorPickerPanelView swatch = new ColorPickerPanelView(getContext());
			swatch.setColor(COLORS[i]);
			// the current colour is shown lighter
			if (COLORS[i] == mInitialColor) {
				swatch.setAlpha(0.5f);
			}
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The colour is read from the clicked swatch itself, so one handler pattern
					// serves all twelve.
					mListener.colorChanged(((ColorPickerPanelView) v).getColor());
					dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			row.addView(swatch, params);
		}
		setContentView(grid);
	}
}
