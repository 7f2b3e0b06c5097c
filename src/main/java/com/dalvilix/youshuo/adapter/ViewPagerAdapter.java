/*
 * Pages a fixed list of ready-made ImageViews for an image carousel. Each page object is the
 * ImageView itself, so the view is added to the pager when its page is created and removed when
 * the page is destroyed.
 */
package com.dalvilix.youshuo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 景点详情顶部图片轮播
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<ImageView> list;

	public ViewPagerAdapter(List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view must leave the container here, because an ImageView can have only one parent
		// and it is added again when the page comes back.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// No new view is created; the prebuilt ImageView at this position is added to the
		// container.
		ImageView imageView = list.get(position);
		container.addView(imageView);
		return imageView;
	}
}
