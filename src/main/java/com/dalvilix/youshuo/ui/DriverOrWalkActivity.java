/*
 * Lists the turn-by-turn instructions of the route held in StaticValues.routeLine, under a header
 * row showing the "start" and "end" intent extras. onCreate inflates the header, then adds one
 * transit_item row per route step to ly_details. It treats the steps as driving steps when "type"
 * is "2" and walking steps when it is "3"; any other type shows only the header. The map button
 * passes the same type on to MapLineActivity.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.StaticValues;

public class DriverOrWalkActivity extends Activity implements OnClickListener {
	
	private Context context;
	private TextView tv_start,tv_end;
	private LinearLayout ll_back,ly_details;
	private Button btn_main_sub;
	private TextView tv_title;
	private View  itemView,itemView_top;
	private String type = "";
	private String start = "";
	private String end = "";
	private RouteLine routeLine = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driver_or_walk);
		// "type" must be present: a null value makes type.equals below throw.
		type = getIntent().getStringExtra("type");
		start = getIntent().getStringExtra("start");
		end = getIntent().getStringExtra("end");
		initView();
		setListener();
		tv_title.setText("推荐路线");
		btn_main_sub.setText("地图");
		itemView_top = View.inflate(context, R.layout.luxian_top, null);
		ly_details.addView(itemView_top);
		tv_start = (TextView) itemView_top.findViewById(R.id.tv_start);
		tv_end = (TextView) itemView_top.findViewById(R.id.tv_end);
		tv_start.setText(start);
		tv_end.setText(end);
		// The route comes from a static field, not the intent, so the caller must set it before
		// starting this screen. The step class must match type, or the casts below throw
		// ClassCastException.
		routeLine = StaticValues.routeLine;
		if(type.equals("2")){
		for (int i=0;i<routeLine.getAllStep().size();i++) {
			DrivingRouteLine.DrivingStep mStep = (DrivingRouteLine.DrivingStep)routeLine.getAllStep().get(i);
			// Each step gets a fresh row view. itemView keeps only the last one, and each row's
			// text is set through its own lookup.
			itemView = View.inflate(context, R.layout.transit_item, null);
			ly_details.addView(itemView);
			TextView tv_content =	 (TextView) itemView.findViewById(R.id.tv_content);
			tv_content.setText(mStep.getInstructions());
		}
		}else if(type.equals("3")){
			for (int i=0;i<routeLine.getAllStep().size();i++) {
				WalkingRouteLine.WalkingStep mStep = (WalkingRouteLine.WalkingStep)routeLine.getAllStep().get(i);
				itemView = View.inflate(context, R.layout.transit_item, null);
				ly_details.addView(itemView);
				TextView tv_content =	 (TextView) itemView.findViewById(R.id.tv_content);
				tv_content.setText(mStep.getInstructions());
			}
		}
	}
	

	private void initView() {
		context = this;
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ly_details = (LinearLayout) findViewById(R.id.ly_details);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_main_sub:
			Intent intent = new Intent(context,MapLineActivity.class);
			// Only the type is passed on; no route data travels in the intent.
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Logs and reports the page to Baidu StatService; onPause below is its pair.
	 */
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
