/*
 * Puts the activity's content inside a SlidingMenu inflated from R.layout.slidingmenumain in
 * onCreate. That inflate must run after super.onCreate and before any setContentView or
 * setBehindContentView call, since both hand their views to mSlidingMenu. The first content view
 * also makes the menu the window's content.
 */
package com.dalvilix.youshuo.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalvilix.youshuo.R;

/**
 * FragmentActivity whose window holds a SlidingMenu: setContentView fills the content above,
 * setBehindContentView the menu behind it.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;
	private boolean mContentSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the root of slidingmenumain to be a SlidingMenu; any other root throws
		// ClassCastException here.
		mSlidingMenu = (SlidingMenu) getLayoutInflater().inflate(R.layout.slidingmenumain, null);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		// Only the first call gives the menu to the window; later calls just swap the content
		// child, because the menu is already attached.
		if (!mContentSet) {
			mContentSet = true;
			super.setContentView(mSlidingMenu);
		}
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}
}
