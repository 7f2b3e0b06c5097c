/*
 * Draws the route held in the static StaticValues.routeLine onto a Baidu map. onCreate sets up the
 * title bar, takes the BaiduMap from the MapView and calls setLine. setLine picks an overlay class
 * by the intent's "type" and casts the shared route to the matching line type. The map view is
 * destroyed in onDestroy, before the activity's own teardown.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.utils.StaticValues;

/**
 * 路线地图：把 StaticValues.routeLine 画在地图上。type "1" 公交，"2" 驾车，"3" 步行
 */
public class MapLineActivity extends Activity implements View.OnClickListener {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_main_sub;
	private MapView mMapView = null;
	private BaiduMap mBaidumap = null;
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ma_line);
		type = getIntent().getStringExtra("type");
		context = this;
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);
		ll_back.setOnClickListener(this);
		tv_title.setText("路线地图");
		btn_main_sub.setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaidumap = mMapView.getMap();
		setLine();
	}

	private void setLine() {
		// The route comes from shared static state, not from the intent, so it must be stored
		// before this screen starts; null shows a toast and leaves the map empty.
		RouteLine routeLine = StaticValues.routeLine;
		if (routeLine == null) {
			Toast.makeText(context, "找不到路线！", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("1".equals(type)) {
			TransitRouteOverlay overlay = new TransitRouteOverlay(mBaidumap);
			// The cast needs routeLine to be a TransitRouteLine when type is "1"; a route of
			// another kind throws ClassCastException, and the same holds for the other two
			// branches.
			overlay.setData((TransitRouteLine) routeLine);
			overlay.addToMap();
		} else if ("2".equals(type)) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaidumap);
			overlay.setData((DrivingRouteLine) routeLine);
			overlay.addToMap();
		} else if ("3".equals(type)) {
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaidumap);
			overlay.setData((WalkingRouteLine) routeLine);
			// Any other type, including a missing extra, draws nothing and shows no message.
			overlay.addToMap();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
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

	@Override
	protected void onDestroy() {
		// Releases the map view's resources ahead of super.onDestroy.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
