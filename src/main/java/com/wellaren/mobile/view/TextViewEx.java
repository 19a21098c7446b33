/*
 * Overrides setText so that spanned text gets a clickable URLSpan over each image span, built from
 * the app's configured scheme, the view's tag and the image source. The copy is linked first, then
 * shown. Any exception while linking is logged, and the text is shown unlinked.
 */
package com.wellaren.mobile.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.LogUtils;

// The article text view: each image of an article (the view's tag holds its feed item id) links to the image
// viewer, as <scheme>://<feedItemId>///<image url> (parsed by ImageViewerActivity)
public class TextViewEx extends TextView {

	public TextViewEx(Context context) {
		super(context);
	}

	public TextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		CharSequence linked = text;
		// Plain strings, and any text set while the tag is null, pass straight through.
		if (text instanceof Spanned && getTag() != null) {
			try {
				linked = linkImages((Spanned) text);
			}
			catch (Exception ex) {
				LogUtils.logError(ex);
			}
		}
		super.setText(linked, type);
		// linkImages returns the same object when there are no images, so only a linked copy
		// switches on LinkMovementMethod, which makes the URLSpans respond to taps.
		if (linked != text) {
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private CharSequence linkImages(Spanned text) {
		ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
		if (images.length == 0) {
			return text;
		}
		String scheme = ((ApplicationContext) getContext().getApplicationContext()).config.getScheme();
		// Works on a copy, so the caller's Spanned keeps its spans as given.
		SpannableStringBuilder linked = new SpannableStringBuilder(text);
		for (ImageSpan image : images) {
			int start = linked.getSpanStart(image);
			int end = linked.getSpanEnd(image);
			if (image.getSource() != null && linked.getSpans(start, end, URLSpan.class).length == 0) {
				linked.setSpan(new URLSpan(scheme + "://" + getTag() + "///" + image.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return linked;
	}
}
