/*
 * Shows one image full screen and closes when the image is tapped. The image address arrives in
 * the "position" extra and is passed to ImageLoader.DisplayImage, and each resume and pause is
 * reported to StatService.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.imageload.ImageLoader;

/**
 * 做了退出 大图页面
 */
public class LookPic extends Activity implements OnClickListener {
	private ImageLoader imageLoader;
	private ImageView img;
	private LinearLayout linear;
	private Context context;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.picture);
		
		// context must be set before initview runs, because the ImageLoader built there is given
		// this context.
		this.context = this;
		initview();
		Intent intent = getIntent();
		path = intent.getStringExtra("position");
		imageLoader.DisplayImage(path, img);
	}

	@SuppressLint("NewApi")
	private void initview() {
		linear = (LinearLayout) findViewById(R.id.pic);
		img = (ImageView) findViewById(R.id.img_xczb_item);
		// Replaces the layout params from the XML so the image fills its LinearLayout parent in
		// both directions.
		img.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		img.setOnClickListener(this);
		imageLoader = new ImageLoader(context, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_xczb_item:
			// The image is the only view given this listener, so any tap on the picture ends the
			// activity.
			this.finish();
			break;

		default:
			break;
		}		
	}
	@Override
	public void onResume() {  
	    Log.w("TAG","Activity1.OnResume()");    
	    super.onResume();  
	    StatService.onResume(this);  
	}  
	  
	@Override  
	public void onPause() {  
	    Log.w("TAG","Activity1.onPause()");    
	    super.onPause();    
	    StatService.onPause(this);  
	}   
	
}
