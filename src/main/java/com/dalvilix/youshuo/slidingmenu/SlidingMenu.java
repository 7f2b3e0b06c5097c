/*
 * Stacks two children: the menu at index 0, drawn first, and the full-width content above it,
 * which setTranslationX shifts right by mOffset. Every move goes through setOffset, whether it
 * comes from the ValueAnimator behind showMenu and showContent, from a finger drag in
 * onTouchEvent, or from onLayout restoring the resting spot. On down and move,
 * onInterceptTouchEvent decides whether a touch is a tap-to-close or a horizontal drag.
 * onTouchEvent then follows it, clamps it to 0 .. menu width and, on release, settles on the
 * nearer side. mMenuShowing holds the target state and mOffset the current position.
 */
package com.dalvilix.youshuo.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单. The content lies above the menu and slides right to show it, by a swipe from the
 * left edge or by showMenu(); showContent() or a tap on the content slides it back. The menu is
 * as wide as this view less the behind offset.
 */
public class SlidingMenu extends ViewGroup {
	private View mContent, mMenu;
	/**
	 * Pixels of content left showing when the menu is open; the menu gets this view's width minus
	 * this value, floored at 0.
	 */
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	private boolean mMenuShowing;
	/** how far the content is slid aside, 0 .. menu width */
	private float mOffset;
	private ValueAnimator mAnimator;
	private final Paint mFadePaint = new Paint();
	private final int mTouchSlop;
	private final int mMarginThreshold;
	/**
	 * Gesture origin and the offset at touch down; once a drag starts, mInitialX is moved to the
	 * finger so that dx counts from there.
	 */
	private float mInitialX, mInitialY, mStartOffset;
	/**
	 * mDragging is true while a finger moves the content; mCloseOnTap marks a down on the
	 * uncovered strip of content while the menu is open.
	 */
	private boolean mDragging, mCloseOnTap;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 48dp: a closed menu can only be dragged open by a touch that starts within this distance
		// of the left edge.
		mMarginThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		mFadePaint.setColor(Color.BLACK);
		// Clears the no-draw flag that ViewGroup sets by default, because this view paints the
		// fade and shadow itself.
		setWillNotDraw(false);
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Reapplies the current offset so the new content starts in the same place and the menu's
		// visibility stays in step.
		setOffset(mOffset);
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		// Index 0 puts the menu under the content in drawing order, so the content covers it until
		// slid aside.
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOffset(mOffset);
	}

	/**
	 * The program passes 0 only (drag from the margin), the one way this view works.
	 */
	public void setTouchModeAbove(int i) {
	}

	/**
	 * The program passes 0 only (menu on the left), the one way this view works.
	 */
	public void setMode(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
		invalidate();
	}

	public void showMenu() {
		mMenuShowing = true;
		// The target comes from the current width; before layout the width is 0, and onLayout then
		// moves the content to the open spot.
		animateTo(getMenuWidth());
	}

	public void showContent() {
		mMenuShowing = false;
		animateTo(0);
	}

	private int getMenuWidth() {
		// Example: width 1080 and behind offset 200 give a menu 880 px wide; an offset larger than
		// the width gives 0.
		return Math.max(getWidth() - mBehindOffset, 0);
	}

	private void animateTo(float target) {
		// Cancelling first keeps an older animation from writing mOffset after the new one has
		// begun.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (getWidth() == 0) {
			// not laid out yet: onLayout puts the content where mMenuShowing says
			setOffset(target);
			return;
		}
		// Starts from the current offset, so reversing mid-slide carries on from where the content
		// is.
		mAnimator = ValueAnimator.ofFloat(mOffset, target);
		mAnimator.setDuration(250);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private void setOffset(float offset) {
		mOffset = offset;
		if (mContent != null) {
			mContent.setTranslationX(offset);
		}
		if (mMenu != null) {
			// The menu is visible while the content is moved or the menu is meant to be open, and
			// hidden only when closed at rest.
			mMenu.setVisibility(offset > 0 || mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		// The content always fills the whole view; the menu gets only the width left after the
		// behind offset.
		int menuWidth = Math.max(width - mBehindOffset, 0);
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = getMenuWidth();
		if (mContent != null) {
			mContent.layout(0, 0, width, height);
		}
		if (mMenu != null) {
			mMenu.layout(0, 0, menuWidth, height);
		}
		// Unless a drag or animation is moving the content, layout snaps it to the resting spot
		// for mMenuShowing. This also covers width changes and a showMenu made before the first
		// layout.
		if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
			setOffset(mMenuShowing ? menuWidth : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// With the content fully covering the menu there is nothing to fade or shade.
		if (mOffset <= 0) {
			return;
		}
		// the content's left edge over the menu
		int edge = (int) mOffset;
		if (mFadeDegree > 0) {
			// closed falls from 1 at offset 0 to 0 at full width, and the max(…, 1) guards a zero
			// width. Example: menu 800, offset 200 and fade 0.5 give alpha (int)(0.5 × 255 × 0.75)
			// = 95.
			float closed = 1 - mOffset / Math.max(getMenuWidth(), 1);
			mFadePaint.setAlpha((int) (mFadeDegree * 255 * closed));
			canvas.drawRect(0, 0, edge, getHeight(), mFadePaint);
		}
		if (mShadowDrawable != null && mShadowWidth > 0) {
			// The shadow sits just left of the content's shifted edge, on the menu side.
			mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	/**
	 * Whether a touch that went down at x may start a drag that way (dx): a shown menu closes
	 * leftwards, a hidden one opens rightwards from the left margin.
	 */
	private boolean canStartDrag(float x, float dx) {
		if (mMenuShowing) {
			return dx < 0;
		}
		return dx >= 0 && x <= mMarginThreshold;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = x;
			mInitialY = y;
			mStartOffset = mOffset;
			mDragging = false;
			// A down at or right of the content's shifted left edge, while the menu is open, is a
			// tap on the visible content. Intercepting at once keeps that tap from reaching the
			// content's own views.
			mCloseOnTap = mMenuShowing && x >= mOffset;
			return mCloseOnTap;
		case MotionEvent.ACTION_MOVE:
			float dx = x - mInitialX;
			// A drag needs movement past the touch slop, more horizontal than vertical, and a
			// direction canStartDrag allows; vertical moves stay with the children.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mInitialY)
					&& canStartDrag(mInitialX, dx)) {
				mDragging = true;
				// Moving the origin to the current point keeps the content from jumping by the
				// slop distance.
				mInitialX = x;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = x;
			mInitialY = ev.getY();
			mStartOffset = mOffset;
			// Reached when no child took the down. The view keeps the gesture only for a
			// tap-to-close or, with the menu closed, a down within the left margin, since
			// canStartDrag with dx 1 is false while the menu shows.
			return mCloseOnTap || canStartDrag(x, 1);
		case MotionEvent.ACTION_MOVE:
			float dx = x - mInitialX;
			if (!mDragging && Math.abs(dx) > mTouchSlop && canStartDrag(mInitialX, dx)) {
				mDragging = true;
				mInitialX = x;
				dx = 0;
			}
			if (mDragging) {
				// Example: a drag starting at offset 0 with the finger 300 px right of the point
				// where the drag began gives offset 300, then clamped to 0 .. menu width.
				float offset = mStartOffset + dx;
				setOffset(Math.max(0, Math.min(offset, getMenuWidth())));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// Settles on the nearer side. With an 800 px menu the half is 400 (integer
				// division): a release at 401 opens and one at 400 closes.
				if (mOffset > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mCloseOnTap) {
				showContent();
			}
			// Cleared so that the next gesture starts without a stale tap flag.
			mCloseOnTap = false;
			return true;
		}
		return false;
	}
}
