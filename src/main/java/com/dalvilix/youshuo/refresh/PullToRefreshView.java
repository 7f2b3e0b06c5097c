/*
 * Tracks a vertical drag with two state machines, one for the header and one for the footer. Each
 * moves from PULL_TO_REFRESH to RELEASE_TO_REFRESH while dragged and to REFRESHING on release.
 * onInterceptTouchEvent takes the gesture from the content only once pullDirection sees a pull,
 * and onTouchEvent then moves the header's top margin by half the finger's travel. While either
 * part is refreshing no new pull starts, so the matching complete method must be called to unlock
 * the view.
 */
package com.dalvilix.youshuo.refresh;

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

/**
 * 下拉刷新, 上拉加载更多. Holds one list or scroll view from the layout between the header
 * refresh_header and the footer refresh_footer. The header is hidden by a negative top margin;
 * pulling the content down at its top shows it, pulling it up at its bottom shifts everything up
 * to show the footer. Released far enough, the matching listener runs, and the header or footer
 * stays until onHeaderRefreshComplete or onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Both state fields start at 0 from field defaults, not PULL_TO_REFRESH. Only the equality
	 * checks against RELEASE_TO_REFRESH and REFRESHING matter, so 0 behaves like a plain pull.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	private View mHeaderView, mFooterView;
	private ImageView mHeaderImageView, mFooterImageView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	private TextView mHeaderTextView, mHeaderUpdateTextView, mFooterTextView;
	private int mHeaderViewHeight, mFooterViewHeight;
	private int mHeaderState, mFooterState;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise */
	private int mPullState;
	private float mLastMotionY;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Moves shorter than the system touch slop are never treated as pulls.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		// measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
		// any layout.
		mHeaderView.measure(0, 0);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative top margin equal to its height keeps the header just above the visible area
		// at rest.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added only after the layout's own children are inflated, so addView
		// appends it after the content view.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterView.measure(0, 0);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The content takes the whole height, so the footer is measured on its own below it.
		mFooterView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mFooterViewHeight, MeasureSpec.EXACTLY));
	}

	/**
	 * Returns the first child that is neither header nor footer. With several such children, only
	 * the first is checked for scrolling.
	 */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView) {
				return child;
			}
		}
		return null;
	}

	private boolean isRefreshing() {
		return mHeaderState == REFRESHING || mFooterState == REFRESHING;
	}

	/**
	 * 1 to pull down, -1 to pull up, 0 if the move is not a pull here.
	 */
	private int pullDirection(float deltaY) {
		View content = getContentView();
		// Null content, a refresh in progress, or a move within the touch slop never starts a
		// pull.
		if (content == null || isRefreshing() || Math.abs(deltaY) < mTouchSlop) {
			return 0;
		}
		// canScrollVertically(-1) false means the content is at its top. A downward move past the
		// slop on a list already at its top returns 1, but only if a header listener is set.
		if (deltaY > 0 && mOnHeaderRefreshListener != null && !content.canScrollVertically(-1)) {
			return 1;
		}
		// A pull up needs a footer listener and content that cannot scroll further down.
		if (deltaY < 0 && mOnFooterRefreshListener != null && !content.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			mPullState = pullDirection(y - mLastMotionY);
			// Returning true steals the rest of the gesture: the content receives ACTION_CANCEL,
			// and later events go to onTouchEvent.
			if (mPullState != 0) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			// Returning true on down keeps move and up events coming here when the content does
			// not consume the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Decides the direction here for gestures that did not pass through interception, such
			// as a touch the content did not take.
			if (mPullState == 0) {
				mPullState = pullDirection(y - mLastMotionY);
			}
			// Halving the travel makes the header follow at half the finger's speed, so a 200 px
			// drag moves it 100 px.
			int deltaY = (int) ((y - mLastMotionY) / 2);
			if (mPullState == 1) {
				// With header height 120, a 300 px drag gives deltaY 150 and margin 30, so the
				// header is fully shown and release will refresh. A 100 px drag gives margin -70,
				// which is still a plain pull.
				int margin = Math.max(deltaY, 0) - mHeaderViewHeight;
				setHeaderTopMargin(margin);
				// The arrow is turned 180 degrees once releasing would refresh, and back to 0
				// below the threshold.
				mHeaderState = margin >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mHeaderImageView.setRotation(margin >= 0 ? 180 : 0);
				mHeaderTextView.setText(margin >= 0 ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else if (mPullState == -1) {
				// Pulling up keeps the header hidden and pushes its margin further negative, which
				// moves content and footer up. With footer height 100, a -240 px drag gives pull
				// 120, past the threshold.
				int pull = Math.max(-deltaY, 0);
				setHeaderTopMargin(-mHeaderViewHeight - pull);
				mFooterState = pull >= mFooterViewHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				mFooterImageView.setRotation(pull >= mFooterViewHeight ? 180 : 0);
				mFooterTextView.setText(pull >= mFooterViewHeight
						? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing short of the threshold snaps the header back to hidden without calling any
			// listener.
			if (mPullState == 1) {
				if (mHeaderState == RELEASE_TO_REFRESH) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == -1) {
				if (mFooterState == RELEASE_TO_REFRESH) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			// Clearing the direction lets the next gesture decide its pull afresh.
			mPullState = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 holds the full header in view while refreshing.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			// The listener is called only after the state is already REFRESHING, so it may call
			// onHeaderRefreshComplete at once or later.
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Shifting the header up by both heights moves everything up by exactly the footer's
		// height, which keeps the footer on screen under the content.
		setHeaderTopMargin(-mHeaderViewHeight - mFooterViewHeight);
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * setLayoutParams requests a new layout, and that layout is what moves the header and
	 * everything below it.
	 */
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	/**
	 * 下拉刷新结束, showing when the list was last updated.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The updated-at line stays visible after the first completion; nothing here hides it
		// again.
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		mHeaderUpdateTextView.setText(lastUpdated);
		// Restores the resting margin and the idle arrow, so the next pull starts from the same
		// look.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setRotation(0);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderState = PULL_TO_REFRESH;
	}

	/**
	 * 加载更多结束
	 */
	public void onFooterRefreshComplete() {
		// Footer completion also resets the header margin, because the pull-up offset is held by
		// moving the header.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setRotation(0);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		// Going back to PULL_TO_REFRESH makes isRefreshing false, so pulls can start again.
		mFooterState = PULL_TO_REFRESH;
	}

	/**
	 * Without a header listener, pullDirection never reports a downward pull, so setting one
	 * enables pull-to-refresh.
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	/**
	 * Without a footer listener, upward pulls are never recognised, so setting one enables
	 * load-more.
	 */
	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
