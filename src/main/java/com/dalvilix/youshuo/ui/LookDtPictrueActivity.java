/*
 * Shows a swipeable full-screen gallery of the pictures in StaticValues.pic_jsonaArray, opening at
 * the index passed as the string extra "position". onCreate builds one page view per array
 * element, loads each element's "scene_file" into it and hands the list to MyAdapter. A page
 * listener keeps the "current of total" counter in step, and tapping any picture closes the
 * gallery with a fade.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;
import com.dalvilix.youshuo.utils.StaticValues;

import java.util.ArrayList;
import java.util.List;

public class LookDtPictrueActivity extends Activity implements View.OnClickListener{
	private ViewPager viewPager;
	private Context context;
	private List<View> list_view;
	private int width;
	private ImageLoader imageLoader;
	private JSONArray pic_JsonArray;
	private TextView tv_current,tv_all;
	private int current;
	private int currentNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_look_dt_pictrue);
		width = getWindowManager().getDefaultDisplay().getWidth();
		initView();
		// The array is set by another screen; if it is null, no pages are built and the pager is
		// left empty at index 0.
		pic_JsonArray=StaticValues.pic_jsonaArray;
		if (pic_JsonArray!=null) {
			// The extra is zero-based while the counter is one-based, so "2" shows page 3 and
			// selects pager item 2.
			current=Integer.parseInt(getIntent().getStringExtra("position"))+1;
			currentNum=Integer.parseInt(getIntent().getStringExtra("position"));
			tv_current.setText(String.valueOf(current));
			tv_all.setText(String.valueOf(pic_JsonArray.size()));
			for (int i = 0; i < pic_JsonArray.size(); i++) {
				View itemview=View.inflate(context, R.layout.picdt_item, null);
				ImageView img_picitem=(ImageView) itemview.findViewById(R.id.img_picitem);
				String path = pic_JsonArray.getJSONObject(i).getString("scene_file");
				imageLoader.DisplayImage(path, img_picitem);
				list_view.add(itemview);
				img_picitem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						LookDtPictrueActivity.this.finish();
						LookDtPictrueActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						
					}
				});
			}
			
		}
		// The adapter gets the same list the loop filled, so each picture is loaded once here and
		// not again when paging.
		viewPager.setAdapter(new MyAdapter(list_view));
		viewPager.setCurrentItem(currentNum);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the counter one-based: swiping to item 0 shows "1".
				current=position+1;
				currentNum=position;
				tv_current.setText(String.valueOf(current));
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	/**
	 * Serves the prebuilt views: instantiateItem returns the view itself, so isViewFromObject can
	 * compare by identity.
	 */
	class MyAdapter extends PagerAdapter{

		private List<View> list_view;

		public MyAdapter(List<View> list_view) {
			this.list_view=list_view;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list_view.get(position));
			return list_view.get(position);
		}

		@Override
		public int getCount() {
			return list_view.size();  //返回页卡的总数
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in the list and is re-added unchanged when the page
			// comes back.
			container.removeView(list_view.get(position));
		}
		
	}
    private void initView(){
    	context=LookDtPictrueActivity.this;
    	// Must run before the loop in onCreate, which needs imageLoader and list_view.
    	imageLoader=new ImageLoader(context, 1);
    	list_view=new ArrayList<View>();
    	viewPager=(ViewPager) findViewById(R.id.viewPager);
    	tv_current=(TextView) findViewById(R.id.tv_current);
    	tv_all=(TextView) findViewById(R.id.tv_all);
    }
	@Override
	public void onClick(View arg0) {
		
	}
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
