/*
 * Adds pull-to-refresh to a vertical LinearLayout. The constructor inflates the header, measures
 * its height and inserts it as child 0 with a top margin of minus that height, so the layout's own
 * child becomes child 1. onInterceptTouchEvent takes over a downward drag once it passes the touch
 * slop while child 1 cannot scroll up. onTouchEvent then moves the header margin by half the
 * finger distance and, on release, either starts a refresh or hides the header again. refreshing
 * blocks new drags until finishRefresh.
 */
package com.dalvilix.youshuo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvilix.youshuo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的容器. Its scrolling view is its child in the layout; above it sits the header
 * refresh_top_item, hidden by a negative top margin. Pulling the child down while it is at its
 * top shows the header; released past its height, the listener's onRefresh runs and the header
 * stays until finishRefresh.
 */
public class RefreshableView extends LinearLayout {
	private View header;
	private ImageView indicator;
	private ProgressBar progress;
	private TextView refresh_hint, refresh_time;
	private int headerHeight;
	private int touchSlop;
	private float startY;
	private boolean dragging;
	private boolean refreshing;
	private RefreshListener refreshListener;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
		indicator = (ImageView) header.findViewById(R.id.indicator);
		progress = (ProgressBar) header.findViewById(R.id.progress);
		refresh_hint = (TextView) header.findViewById(R.id.refresh_hint);
		refresh_time = (TextView) header.findViewById(R.id.refresh_time);
		// measure(0, 0) passes unspecified specs, so headerHeight is the header's natural height
		// before any layout.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(header, 0, params);
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * 刷新结束: hides the header and notes the time.
	 */
	public void finishRefresh() {
		refreshing = false;
		progress.setVisibility(View.GONE);
		indicator.setVisibility(View.VISIBLE);
		indicator.setRotation(0);
		refresh_hint.setText(R.string.refresh_down_text);
		refresh_time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		setHeaderMargin(-headerHeight);
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = margin;
		header.setLayoutParams(params);
	}

	private int getHeaderMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private boolean isContentAtTop() {
		// Child 0 is always the header, so the scrolling content is child 1; with no content the
		// view counts as at its top.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move beyond the slop, with no refresh running and the content at its
			// top, is taken from the child.
			if (!refreshing && ev.getRawY() - startY > touchSlop && isContentAtTop()) {
				dragging = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getRawY();
			// Claiming the down event only when the content is at its top keeps the following
			// moves coming to this view.
			return isContentAtTop();
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - startY;
			if (!dragging && dy > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Half the finger distance moves the header. With a 100 px header, a 260 px pull
				// gives 130 - 100 = 30, past 0, so release refreshes; a 150 px pull gives -25 and
				// the header springs back.
				int margin = (int) (dy / 2) - headerHeight;
				if (margin < -headerHeight) {
					margin = -headerHeight;
				}
				setHeaderMargin(margin);
				if (margin > 0) {
					indicator.setRotation(180);
					refresh_hint.setText(R.string.refresh_release_text);
				} else {
					indicator.setRotation(0);
					refresh_hint.setText(R.string.refresh_down_text);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// A positive margin means the header was pulled fully into view and beyond; it is then
			// pinned at margin 0 so it stays visible during the refresh.
			if (getHeaderMargin() > 0) {
				refreshing = true;
				setHeaderMargin(0);
				indicator.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				refresh_hint.setText(R.string.pull_to_refresh_refreshing_label);
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				setHeaderMargin(-headerHeight);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public interface RefreshListener {
		void onRefresh(RefreshableView view);
	}
}
