/*
 * Tells an optional listener when a scroll change lands on the top or bottom edge, judged from the
 * first child's height.
 */
package com.dalvilix.youshuo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when a scroll reaches the top or the bottom.
 */
public class BorderScrollView extends ScrollView {
	private OnBorderListener onBorderListener;

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBorderListener(OnBorderListener onBorderListener) {
		this.onBorderListener = onBorderListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onBorderListener == null || getChildCount() == 0) {
			return;
		}
		View content = getChildAt(0);
		if (t == 0) {
			onBorderListener.onTop();
		} else if (content.getMeasuredHeight() <= t + getHeight()) {
			onBorderListener.onBottom();
		}
	}

	public interface OnBorderListener {
		void onTop();

		void onBottom();
	}
}
