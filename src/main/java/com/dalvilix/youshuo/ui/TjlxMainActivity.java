/*
 * Plans a transit, driving or walking route between the device's stored location and a destination
 * passed in the launching intent, using the Baidu map route search. onCreate reads the destination
 * name and coordinates, wires the views, places a marker at the user's position and registers this
 * activity as the search listener. Results arrive asynchronously in the three onGet…RouteResult
 * callbacks. The mode icons only set the type field; the confirm button reads it, builds start and
 * end nodes from typed text, stored coordinates or hints, and starts the matching search.
 * Successful callbacks put their results in StaticValues fields and open DriverOrWalkActivity or
 * TransitListActivity with start and end labels.
 */
package com.dalvilix.youshuo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.model.TransitModel;
import com.dalvilix.youshuo.utils.StaticValues;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划页面：进行驾车、步行、公交路线搜索，并打开对应的路线结果页面
 * 同时支持节点浏览并弹出泡泡
 */
public class TjlxMainActivity extends Activity
		implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener,
		android.view.View.OnClickListener {
	// 浏览路线节点相关
	Button mBtnPre = null;// 上一个节点
	Button mBtnNext = null;// 下一个节点
	/**
	 * Starts at -1, meaning no step has been shown yet, so the first "next" press lands on step 0;
	 * each route callback resets it to -1.
	 */
	int nodeIndex = -1;// 节点索引,供浏览节点时使用
	/**
	 * First route line of the latest search, of any mode; nodeClick reads its steps, and a new
	 * search sets it to null first.
	 */
	RouteLine route = null; 
	/**
	 * Set only by the driving and walking callbacks and handed on through StaticValues.routeLine
	 * before the result screen opens.
	 */
	RouteLine driverRoute=null;
	RouteLine walkRoute=null;
	/**
	 * Read by changeRouteIcon, which does nothing while this is null.
	 */
	OverlayManager routeOverlay = null;
	/**
	 * Read by all three overlay subclasses when they are asked for start and end markers.
	 */
	boolean useDefaultIcon = false;
	private TextView popupText = null;// 泡泡view
	// 地图相关
	MapView mMapView = null; // 地图View
	BaiduMap mBaidumap = null;

	// 搜索相关
	RoutePlanSearch mSearch = null; // 搜索模块

	private EditText et_start, et_end;
	private ImageView img_drive, img_transit, img_walk, img_qiehuan;
	private Button btn_main_sub;
	private TextView tv_title;
	private LinearLayout ll_back;
	/**
	 * Boxed so they can be null: the end pair stays null when the intent's coordinate strings are
	 * empty, and a null value makes LatLng creation throw, which the confirm handler catches.
	 */
	private Double start_longitude, start_latitude, end_longitude, end_latitude;

	private String startCity = "";
	private String endCity = "";
	/**
	 * Filled from the launching intent's "jdName", "latitude" and "longitude" extras; the
	 * coordinates arrive as strings and are parsed only when non-empty.
	 */
	private String jdName="";
	private String latitude="";
	private String longitude="";
	private Context context;
	private Marker mMarkerA;
	private View localMyView;
	/**
	 * Marker icon rendered from the inflated location layout; rebuilt each time setWeizhi runs.
	 */
	BitmapDescriptor  bitmap;
	/**
	 * Transit results collected by onGetTransitRouteResult; the confirm button clears it before
	 * each transit search so results from earlier searches do not pile up.
	 */
	private List<TransitModel> list_transit;
	/**
	 * Selected travel mode: "1" transit, "2" driving, "3" walking; the confirm button branches on
	 * it, and the same "2"/"3" codes go to DriverOrWalkActivity as its "type" extra.
	 */
	private String type="1";
	/**
	 * Swap state: 1 means start is the user's position and end is the destination; 2 means they
	 * are exchanged. Each press of the swap icon flips it.
	 */
	private int isZheng=1;
	/**
	 * Ordering matters: initView must run before setListener and the title text because it looks
	 * the views up, and setWeizhi must come after mBaidumap is assigned and after initView sets
	 * context, since it uses both.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_tjlx_main);
		
		jdName=getIntent().getStringExtra("jdName");
		latitude=getIntent().getStringExtra("latitude");
		longitude=getIntent().getStringExtra("longitude");
		
		// 初始化导航信息
		initView();
		setListener();
		// 初始化文字信息
		tv_title.setText("推荐路线");
		btn_main_sub.setText("确定");
		CharSequence titleLable = "路线规划功能";
		setTitle(titleLable);
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		mBtnPre = (Button) findViewById(R.id.pre);
		mBtnNext = (Button) findViewById(R.id.next);
		mBtnPre.setVisibility(View.GONE);
		mBtnNext.setVisibility(View.GONE);
		mBaidumap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		setWeizhi();
	}

	// 初始化控件和起终点坐标
	private void initView() {
		// Looks up the views and seeds the start pair from StaticValues and the end pair from the
		// intent strings. The hints show the user's address and the destination name, so an empty
		// field still has a label to pass on.
		list_transit = new ArrayList<>();
		context = this;
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_main_sub = (Button) findViewById(R.id.btn_main_sub);

		et_start = (EditText) findViewById(R.id.et_start);
		et_end = (EditText) findViewById(R.id.et_end);

		img_drive = (ImageView) findViewById(R.id.img_drive);
		img_transit = (ImageView) findViewById(R.id.img_transit);
		img_walk = (ImageView) findViewById(R.id.img_walk);

		img_qiehuan = (ImageView) findViewById(R.id.img_qiehuan);
		et_start.setHint(StaticValues.MyGetAddress);
		et_end.setHint(jdName);// 终点地址
		start_longitude = StaticValues.MyLongitude;// 起点经度
		start_latitude = StaticValues.MyLatitude;// 起点纬度
		if(!latitude.equals("")){
			end_latitude = Double.parseDouble(latitude);// 终点纬度
		}
		if(!longitude.equals("")){
			end_longitude = Double.parseDouble(longitude);// 终点经度
		}
		

	}

	/**
	 * Every click target shares onClick, which tells them apart by view id.
	 */
	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_main_sub.setOnClickListener(this);
		img_drive.setOnClickListener(this);
		img_transit.setOnClickListener(this);
		img_walk.setOnClickListener(this);
		img_qiehuan.setOnClickListener(this);
	}

	/**
	 * Resets all three mode icons to their unselected drawables; callers then set the chosen one,
	 * so exactly one icon looks selected.
	 */
	@SuppressWarnings("deprecation")
	private void setBackground() {
		img_drive.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.car_));
		img_transit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bus_));
		img_walk.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.walk_));
	}

	// 设置自己的位置
	private void setWeizhi() {
		// A点
		LatLng llA = new LatLng(StaticValues.MyLatitude, StaticValues.MyLongitude);

		// Centers the map on the stored user position and adds a marker there at zIndex 9. Each
		// search calls mBaidumap.clear(), which removes this marker, so the confirm handler calls
		// this again after starting every search.
		LatLngBounds bounds = new LatLngBounds.Builder().include(llA).build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
		mBaidumap.setMapStatus(u);
		localMyView = LayoutInflater.from(context).inflate(
				R.layout.map_zijiweizhi, null);
		// 构建Marker图标
		bitmap = BitmapDescriptorFactory.fromView(localMyView);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmap)
				.title("").zIndex(9);
		// 在地图上添加Marker，并显示
		mMarkerA = (Marker) mBaidumap.addOverlay(ooA);
	}

	// 默认公交路线搜索
	private void setTransit() {

		// Transit search built only from field text or the fixed coordinates, with the fixed city
		// for both place names; unlike the confirm handler it ignores the swapped coordinate pair.
		route = null;
		mBtnPre.setVisibility(View.GONE);
		mBtnNext.setVisibility(View.GONE);
		mBaidumap.clear();

		PlanNode stNodeT, enNodeT;
		String start_t = et_start.getText().toString().trim();
		String end_t = et_end.getText().toString().trim();
		if (start_t.equals("")) {
			stNodeT = PlanNode.withLocation(new LatLng(
					StaticValues.MyLatitude, StaticValues.MyLongitude));
		} else {
			stNodeT = PlanNode.withCityNameAndPlaceName("北京", start_t);
		}
		if (end_t.equals("")) {
			enNodeT = PlanNode.withLocation(new LatLng(
					Double.parseDouble(latitude),
					Double.parseDouble(longitude)));
		} else {
			enNodeT = PlanNode.withCityNameAndPlaceName("北京", end_t);
		}
		
		type="1";
		setBackground();
		img_transit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bus));
		mSearch.transitSearch((new TransitRoutePlanOption()).from(stNodeT)
				.city("北京").to(enNodeT));

	}

	/**
	 * 节点浏览
	 */
	public void nodeClick(View v) {
		// Steps through route one step at a time, moves the map to each step's entrance and shows
		// its instructions in an info window.
		LatLng nodeLocation = null;
		String nodeTitle = null;
		Object step = null;
		if (route == null || route.getAllStep() == null) {
			return;
		}
		// A "pre" press before any "next" has nothing to go back to.
		if (nodeIndex == -1 && v.getId() == R.id.pre) {
			return;
		}
		// 设置节点索引
		if (v.getId() == R.id.next) {
			// Worked example with 3 steps: from -1, "next" gives 0, 1, 2, and a fourth "next"
			// returns at 2; "pre" then gives 1, 0, and stops at 0.
			if (nodeIndex < route.getAllStep().size() - 1) {
				nodeIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.pre) {
			if (nodeIndex > 0) {
				nodeIndex--;
			} else {
				return;
			}
		}
		// 获取节结果信息
		step = route.getAllStep().get(nodeIndex);
		// Each route mode has its own step class, so the entrance location and instructions are
		// read through the matching cast; an unknown step type leaves both null and returns below.
		if (step instanceof DrivingRouteLine.DrivingStep) {
			nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrace()
					.getLocation();
			nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		} else if (step instanceof WalkingRouteLine.WalkingStep) {
			nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrace()
					.getLocation();
			nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
		} else if (step instanceof TransitRouteLine.TransitStep) {
			nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrace()
					.getLocation();
			nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
		}

		if (nodeLocation == null || nodeTitle == null) {
			return;
		}
		// 移动节点至中心
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
		// show popup
		popupText = new TextView(this);
		popupText.setBackgroundResource(R.drawable.popup);
		popupText.setTextColor(Color.BLACK);
		popupText.setText(nodeTitle);
		mBaidumap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
	}

	/**
	 * 切换路线图标，刷新地图使其生效
	 */
	public void changeRouteIcon(View v) {
		// Flips useDefaultIcon and redraws the overlay; removing and re-adding it makes the
		// overlay ask its getStartMarker and getTerminalMarker methods again, so the new flag
		// takes effect.
		if (routeOverlay == null) {
			return;
		}
		if (useDefaultIcon) {
			((Button) v).setText("自定义起终点图标");
			Toast.makeText(this, "将使用系统起终点图标", Toast.LENGTH_SHORT).show();
		} else {
			((Button) v).setText("系统起终点图标");
			Toast.makeText(this, "将使用自定义起终点图标", Toast.LENGTH_SHORT).show();

		}
		useDefaultIcon = !useDefaultIcon;
		routeOverlay.removeFromMap();
		routeOverlay.addToMap();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * The toast fires for a null result and for every error; only null and ambiguous-address
	 * results return early, and any other error falls through and ends at the NO_ERROR check
	 * without further action.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TjlxMainActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			mBtnPre.setVisibility(View.GONE);
			mBtnNext.setVisibility(View.GONE);
			// Only the first route line is used; DriverOrWalkActivity gets it through
			// StaticValues.routeLine, not through the intent.
			route = result.getRouteLines().get(0);
			walkRoute=result.getRouteLines().get(0);
			if(walkRoute != null){
				
				String start;
				// An empty field falls back to its hint, so the next screen gets the user's
				// address or the destination name, which a swap may have exchanged.
				if (et_start.getText().toString().trim().equals("")) {
					start = et_start.getHint().toString().trim();
				} else {
					start = et_start.getText().toString().trim();
				}
				String end;
				if (et_end.getText().toString().trim().equals("")) {
					end = et_end.getHint().toString().trim();
				} else {
					end = et_end.getText().toString().trim();
				}
				StaticValues.routeLine=walkRoute;
					Intent intent = new Intent(context,
							DriverOrWalkActivity.class);
					intent.putExtra("type", "3");
					intent.putExtra("start", start);
					intent.putExtra("end", end);
					startActivity(intent);
			}else {
				Toast.makeText(context, "找不到路线！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Turns every returned transit line into a TransitModel and opens TransitListActivity with the
	 * whole list through StaticValues.list_transit; the early toast and return checks work as in
	 * the walking callback.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TjlxMainActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			mBtnPre.setVisibility(View.GONE);
			mBtnNext.setVisibility(View.GONE);
			List<TransitRouteLine> list = result.getRouteLines();
			for (int i = 0; i < list.size(); i++) {
				TransitModel transitModel = new TransitModel();
				TransitRouteLine all = list.get(i);
				int dis = all.getDuration();
				int m = all.getDistance();
				StringBuffer buffer = new StringBuffer();
				List<String> list_instruc=new ArrayList<>();
				// The loop starts at j = 1, so the first step is left out of both the instruction
				// list and the title.
				for (int j = 1; j < all.getAllStep().size(); j++) {
					TransitRouteLine.TransitStep step = all.getAllStep()
							.get(j);
					list_instruc.add(step.getInstructions());
					try {
						if (!buffer.toString().equals("") &&  buffer!=null) {
						buffer.append("-->" + step.getVehicleInfo().getTitle());
						} else {
							buffer.append(step.getVehicleInfo().getTitle());
						}
					} catch (Exception e) {
					}
				}
				transitModel.setRouteLine(all);
				transitModel.setDistance(all.getDistance());
				transitModel.setDuration(all.getDuration());
				transitModel.setTitle(buffer.toString());
				transitModel.setList(list_instruc);
				list_transit.add(transitModel);

			}
			route = result.getRouteLines().get(0);
			// Nonempty only when the search returned at least one line, since the list is cleared
			// before each transit search.
			if (list_transit != null) {
				if (list_transit.size() != 0) {
					
					String start;
					if (et_start.getText().toString().trim().equals("")) {
						start = et_start.getHint().toString().trim();
					} else {
						start = et_start.getText().toString().trim();
					}
					String end;
					if (et_end.getText().toString().trim().equals("")) {
						end = et_end.getHint().toString().trim();
					} else {
						end = et_end.getText().toString().trim();
					}
					StaticValues.list_transit = list_transit;
						Intent intent = new Intent(context,
								TransitListActivity.class);
						intent.putExtra("start", start);
						intent.putExtra("end", end);
						startActivity(intent);
				} else {
					Toast.makeText(context, "找不到路线！", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context, "找不到路线！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Same flow as the walking callback, but the next screen gets "type" "2"; the unused list
	 * variable holds the same lines as route.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(TjlxMainActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;

			mBtnPre.setVisibility(View.GONE);
			mBtnNext.setVisibility(View.GONE);

			List<DrivingRouteLine> list = result.getRouteLines();
			route = result.getRouteLines().get(0);
			driverRoute=result.getRouteLines().get(0);
			if(driverRoute != null){
				String start;
				if (et_start.getText().toString().trim().equals("")) {
					start = et_start.getHint().toString().trim();
				} else {
					start = et_start.getText().toString().trim();
				}
				String end;
				if (et_end.getText().toString().trim().equals("")) {
					end = et_end.getHint().toString().trim();
				} else {
					end = et_end.getText().toString().trim();
				}
				StaticValues.routeLine=driverRoute;
					Intent intent = new Intent(context,
							DriverOrWalkActivity.class);
					intent.putExtra("type", "2");
					intent.putExtra("start", start);
					intent.putExtra("end", end);
					startActivity(intent);
			}else {
				Toast.makeText(context, "找不到路线！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 定制RouteOverly
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		/**
		 * Supplies the icon_st and icon_en start and end markers while useDefaultIcon is true and
		 * null otherwise; the transit and walking subclasses below do the same for their route
		 * types.
		 */
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Any tap on the map closes the step popup shown by nodeClick.
	 */
	@Override
	public void onMapClick(LatLng point) {
		mBaidumap.hideInfoWindow();
	}

	/**
	 * Returning false means POI taps are not handled here.
	 */
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	/**
	 * The search module and map view are released before the superclass teardown, while both are
	 * still valid.
	 */
	@Override
	protected void onDestroy() {
		if (mSearch != null) {
			mSearch.destroy();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * The mode icons only record type and update the icons; no search runs until the confirm
	 * button is pressed.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {// 公交，驾车，步行
		case R.id.img_transit:
			type="1";
			setBackground();
			img_transit.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bus));

			break;
		case R.id.img_drive:
			type="2";
			setBackground();
			img_drive.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.car));

			break;
		case R.id.img_walk:
			type="3";
			setBackground();
			img_walk.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.walk));

			break;
		case R.id.img_qiehuan:
			// Swap example: in state 1 with start "" (hint: my address) and end "" (hint:
			// destination), after the swap the texts and hints are exchanged, the start pair
			// becomes the destination coordinates, or null when the intent strings were empty, and
			// the end pair becomes the user's position.
			String strOne = et_start.getText().toString().trim();
			String strTwo = et_end.getText().toString().trim();
			// 切换，交换起点经纬度与终点经纬度，并且互相交换选填内容和默认填写内容
			if(isZheng==1){
				
				String hintOne = et_start.getHint().toString();
				String hintTwo = et_end.getHint().toString();
				et_start.setText(strTwo);
				et_end.setText(strOne);
				et_start.setHint(hintTwo);
				et_end.setHint(hintOne);
				start_longitude= longitude.equals("") ? null : Double.parseDouble(longitude);
				start_latitude= latitude.equals("") ? null : Double.parseDouble(latitude);
				end_longitude=StaticValues.MyLongitude;
				end_latitude=StaticValues.MyLatitude;
				isZheng=2;
			}else if(isZheng==2){
				String hintOne = et_start.getHint().toString();
				String hintTwo = et_end.getHint().toString();
				et_start.setText(strTwo);
				et_end.setText(strOne);
				et_start.setHint(hintTwo);
				et_end.setHint(hintOne);
				start_longitude= StaticValues.MyLongitude;
				start_latitude= StaticValues.MyLatitude;
				end_longitude=longitude.equals("") ? null : Double.parseDouble(longitude);
				end_latitude=latitude.equals("") ? null : Double.parseDouble(latitude);
				isZheng=1;
			}
			
			break;
		case R.id.ll_back:// 返回
			finish();
			break;
		case R.id.btn_main_sub:// 确认
		      // For all three modes, typed text is searched as a place name in the fixed city; an
		      // empty field uses the matching coordinate pair, and the hint is used when that pair
		      // holds a null.
		      if (type.equals("1")) {//公交
		    	  if(list_transit != null){

		    	  // Cleared here because onGetTransitRouteResult only appends to it.
		    	  list_transit.clear();
		    	  }
					route = null;
					mBtnPre.setVisibility(View.GONE);
					mBtnNext.setVisibility(View.GONE);
					mBaidumap.clear();
					PlanNode stNodeT, enNodeT;
					String start_t = et_start.getText().toString().trim();
					String end_t = et_end.getText().toString().trim();
					// An empty start field uses start_latitude and start_longitude. After a swap
					// these hold the destination coordinates; when those are null, the start hint
					// is searched as a place name, as for the end node.
					if (start_t.equals("")) {
						try {
							stNodeT = PlanNode.withLocation(new LatLng(
									start_latitude, start_longitude));
						} catch (Exception e) {
							stNodeT = PlanNode.withCityNameAndPlaceName("北京",et_start.getHint().toString());
						}
					} else {
						stNodeT = PlanNode.withCityNameAndPlaceName("北京", start_t);
					}
					// A null end pair, from empty intent coordinates before any swap, makes new
					// LatLng throw while unboxing, so the end hint, the destination name, is
					// searched by name instead.
					if (end_t.equals("")) {
						try {
							enNodeT = PlanNode.withLocation(new LatLng(
									end_latitude, end_longitude));
						} catch (Exception e) {
							enNodeT = PlanNode.withCityNameAndPlaceName("北京",et_end.getHint().toString());
						}
					} else {
						enNodeT = PlanNode.withCityNameAndPlaceName("北京", end_t);
					}

					mSearch.transitSearch((new TransitRoutePlanOption())
							.from(stNodeT).city("北京").to(enNodeT));
					// Re-adds the location marker removed by mBaidumap.clear() above; the search
					// result comes back later through the listener.
					setWeizhi();
				
		      }else if (type.equals("2")) {//驾车
		    	  
		    	    // driverRoute is cleared before the search, so a failed search cannot leave an
		    	    // old route behind.
		    	    driverRoute=null;
					route = null;
					mBtnPre.setVisibility(View.GONE);
					mBtnNext.setVisibility(View.GONE);
					mBaidumap.clear();
					PlanNode stNodeD, enNodeD;
					String start_d = et_start.getText().toString().trim();
					String end_d = et_end.getText().toString().trim();
					if (start_d.equals("")) {
						try {
							stNodeD = PlanNode.withLocation(new LatLng(
									start_latitude, start_longitude));
						} catch (Exception e) {
							stNodeD = PlanNode.withCityNameAndPlaceName("北京",et_start.getHint().toString());
						}
					} else {
						stNodeD = PlanNode.withCityNameAndPlaceName("北京", start_d);
					}
					if (end_d.equals("")) {
						try {
							enNodeD = PlanNode.withLocation(new LatLng(
									end_latitude, end_longitude));
						} catch (Exception e) {
							enNodeD = PlanNode.withCityNameAndPlaceName("北京",et_end.getHint().toString());
						}
					} else {
						enNodeD = PlanNode.withCityNameAndPlaceName("北京", end_d);
					}

					// Unlike the transit search, no city is set on the option itself; the nodes
					// carry the city when they are built from names.
					mSearch.drivingSearch((new DrivingRoutePlanOption())
							.from(stNodeD).to(enNodeD));
					setWeizhi();
		      }else if (type.equals("3")) {//步行
		    	   // Same node-building rules as the driving branch; the result comes back through
		    	   // onGetWalkingRouteResult.
		    	   walkRoute=null;
					route = null;
					mBtnPre.setVisibility(View.GONE);
					mBtnNext.setVisibility(View.GONE);
					mBaidumap.clear();
					PlanNode stNodeW, enNodeW;
					String start_w = et_start.getText().toString().trim();
					String end_w = et_end.getText().toString().trim();
					if (start_w.equals("")) {
						try {
							stNodeW = PlanNode.withLocation(new LatLng(
									start_latitude, start_longitude));
						} catch (Exception e) {
							stNodeW = PlanNode.withCityNameAndPlaceName("北京",et_start.getHint().toString());
						}
					} else {
						stNodeW = PlanNode.withCityNameAndPlaceName("北京", start_w);
					}
					if (end_w.equals("")) {
						try {
							enNodeW = PlanNode.withLocation(new LatLng(
									end_latitude, end_longitude));
						} catch (Exception e) {
							enNodeW = PlanNode.withCityNameAndPlaceName("北京",et_end.getHint().toString());
						}
					} else {
						enNodeW = PlanNode.withCityNameAndPlaceName("北京", end_w);
					}

					mSearch.walkingSearch((new WalkingRoutePlanOption())
							.from(stNodeW).to(enNodeW));
					setWeizhi();
		      }
			break;

		}

	}

	/**
	 * StatService.onResume and onPause are called in pairs so the statistics library can time each
	 * visit to this page.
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
};
