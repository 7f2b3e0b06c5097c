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
 * 侧滑菜单. The content lies above the menu and slides aside to show it, by a swipe from the
 * edge (or anywhere, as the touch mode says) or by showMenu(); showContent() or a tap on the
 * content slides it back. The menu is as wide as this view less the behind offset.
 */
public class SlidingMenu extends ViewGroup {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private View mContent, mMenu;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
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
	private float mInitialX, mInitialY, mStartOffset;
	private boolean mDragging, mCloseOnTap;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics());
		mFadePaint.setColor(Color.BLACK);
		setWillNotDraw(false);
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOffset(mOffset);
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOffset(mOffset);
	}

	public void setTouchModeAbove(int i) {
		mTouchModeAbove = i;
	}

	public void setMode(int mode) {
		mMode = mode;
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowWidth(int pixels) {
		mShadowWidth = pixels;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		setBehindOffset(getResources().getDimensionPixelSize(resId));
	}

	public void setBehindOffset(int pixels) {
		mBehindOffset = pixels;
		requestLayout();
	}

	public void setFadeDegree(float f) {
		mFadeDegree = f;
		invalidate();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		animateTo(getMenuWidth());
	}

	public void showContent() {
		mMenuShowing = false;
		animateTo(0);
	}

	private int getMenuWidth() {
		return Math.max(getWidth() - mBehindOffset, 0);
	}

	private void animateTo(float target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (getWidth() == 0) {
			// not laid out yet: onLayout puts the content where mMenuShowing says
			setOffset(target);
			return;
		}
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
			mContent.setTranslationX(mMode == RIGHT ? -offset : offset);
		}
		if (mMenu != null) {
			mMenu.setVisibility(offset > 0 || mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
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
			if (mMode == RIGHT) {
				mMenu.layout(width - menuWidth, 0, width, height);
			} else {
				mMenu.layout(0, 0, menuWidth, height);
			}
		}
		if (!mDragging && (mAnimator == null || !mAnimator.isRunning())) {
			setOffset(mMenuShowing ? menuWidth : 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mOffset <= 0) {
			return;
		}
		// the content's edge over the menu
		int edge = (int) (mMode == RIGHT ? getWidth() - mOffset : mOffset);
		int menuLeft = mMode == RIGHT ? edge : 0;
		int menuRight = mMode == RIGHT ? getWidth() : edge;
		if (mFadeDegree > 0) {
			float closed = 1 - mOffset / Math.max(getMenuWidth(), 1);
			mFadePaint.setAlpha((int) (mFadeDegree * 255 * closed));
			canvas.drawRect(menuLeft, 0, menuRight, getHeight(), mFadePaint);
		}
		if (mShadowDrawable != null && mShadowWidth > 0) {
			if (mMode == RIGHT) {
				mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			} else {
				mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
			}
			mShadowDrawable.draw(canvas);
		}
	}

	/**
	 * Whether a touch that went down at x may start a drag that way (dx).
	 */
	private boolean canStartDrag(float x, float dx) {
		if (mMenuShowing) {
			return mMode == RIGHT ? dx > 0 : dx < 0;
		}
		if (mMode == RIGHT ? dx > 0 : dx < 0) {
			return false;
		}
		switch (mTouchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return mMode == RIGHT ? x >= getWidth() - mMarginThreshold : x <= mMarginThreshold;
		default:
			return false;
		}
	}

	private boolean isOnContent(float x) {
		return mMode == RIGHT ? x <= getWidth() - mOffset : x >= mOffset;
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
			mCloseOnTap = mMenuShowing && isOnContent(x);
			return mCloseOnTap;
		case MotionEvent.ACTION_MOVE:
			float dx = x - mInitialX;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mInitialY)
					&& canStartDrag(mInitialX, dx)) {
				mDragging = true;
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
			return mCloseOnTap || canStartDrag(x, mMode == RIGHT ? -1 : 1);
		case MotionEvent.ACTION_MOVE:
			float dx = x - mInitialX;
			if (!mDragging && Math.abs(dx) > mTouchSlop && canStartDrag(mInitialX, dx)) {
				mDragging = true;
				mInitialX = x;
				dx = 0;
			}
			if (mDragging) {
				float offset = mStartOffset + (mMode == RIGHT ? -dx : dx);
				setOffset(Math.max(0, Math.min(offset, getMenuWidth())));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				if (mOffset > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mCloseOnTap) {
				showContent();
			}
			mCloseOnTap = false;
			return true;
		}
		return false;
	}
}
