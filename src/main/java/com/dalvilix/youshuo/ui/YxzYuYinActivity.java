/*
 * Shows a scenic spot's voice-guide points as numbered markers on a Baidu map and controls
 * playback of their audio files by posting messages to PlayMusicService.handler_music. onCreate
 * reads the spot id from the intent, loads the points through JdDao, scans the kldy/music folder
 * into file_list, draws the markers and starts the playback service. Audio files are matched to
 * points by file name alone. Each point's sype holds its play state (1 idle, 2 playing, 3 paused),
 * and every change first resets all points to 1, so at most one point is marked playing. Setting
 * type to 2 starts a one-minute timer whose handler sends play messages for clips of points near
 * the position held in StaticValues.
 */
package com.dalvilix.youshuo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mobstat.StatService;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.db.JdDao;
import com.dalvilix.youshuo.model.YuYinModel;
import com.dalvilix.youshuo.service.PlayMusicService;
import com.dalvilix.youshuo.utils.StaticValues;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks for the back, route and mode buttons itself; marker and popup clicks use
 * anonymous listeners set up in initOverlay.
 */
public class YxzYuYinActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back,ly_tjlx,ly_sd;
	LinearLayout ly_show;
	private TextView tv_title,tv_shoudong;
	private ImageView img_pz,img_bofang,img_zdsd;
	private MapView map_yuyin;

	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;

	private LocationClient mLocClient;
	/**
	 * Replaced with a fresh Timer when timed mode is switched off, because a cancelled
	 * java.util.Timer rejects any new task with IllegalStateException.
	 */
	public Timer timer = new Timer();
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Lets onReceiveLocation recenter the map only once, although locations keep arriving every 10
	 * seconds.
	 */
	boolean isFirstLoc = true;
	private Context context;
	private PoiSearch mPoiSearch;
	private View mapItem;
	private LatLng latLng;
	private BitmapDescriptor bitmap;
	private Marker mMarker;
	private JdDao jdDao;
	private List<YuYinModel> list;
	/**
	 * Key passed to JdDao to look up and load this spot's voice points.
	 */
	private String jdId="";
	/**
	 * Name of the last file sent for playing; the timer handler compares against it so the same
	 * clip is not restarted on every tick.
	 */
	private String play_name="";
	/**
	 * Copied from the clicked point only to pick the play or pause icon for its popup.
	 */
	private int sype;
	/**
	 * Mode flag: 1 on start, 2 while the proximity timer runs; each ly_sd click swaps it.
	 */
	private int type=1;
	/**
	 * One map per audio file, with keys "name" (file name) and "path" (absolute path); filled by
	 * GetAllEng.
	 */
	private List<Map<String, String>> file_list = new ArrayList<Map<String, String>>();
	/**
	 * Rebuilt and re-shown after every state change so the popup shows the updated icon.
	 */
	private InfoWindow mInfoWindow;
	private int totalPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yxz_yu_yin);
		jdId= getIntent().getStringExtra("jdId");
		initVeiw();
		setLinear();
		tv_title.setText("语音导游");
		img_pz.setVisibility(View.GONE);

		// type is still its initial value 1 here, so only the first branch runs during onCreate.
		if(type==1){
			tv_shoudong.setText("自动模式");
			img_zdsd.setBackgroundDrawable(getResources().getDrawable(R.drawable.zidong));
		}else if(type==2){
			tv_shoudong.setText("手动模式");
			img_zdsd.setBackgroundDrawable(getResources().getDrawable(R.drawable.sdms_));
		}

		mBaiduMap.setMyLocationEnabled(true);
		// Requests GPS fixes in bd09ll coordinates, the system the map uses, repeating every 10000
		// ms; start() begins delivering them to myListener.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// NORMAL mode keeps the camera from following the user; true shows the heading and null
		// sets no custom icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				null
				));

		mPoiSearch = PoiSearch.newInstance();
		// If JdDao reports no voice data for jdId, list stays the empty list from initVeiw and
		// initOverlay draws nothing.
		GetAllEng();
		if(jdDao.findYyCunZai(jdId)){
			list = jdDao.selectYuYin(jdId);
		}
		initOverlay();
		
		  // setPackage makes the intent explicit, which Android 5.0 and later require for
		  // startService.
		  Intent intent=new Intent();
		  intent.setAction("com.dalvilix.youshuo.MUSIC_SERVICE");
		  intent.setPackage("com.dalvilix.youshuo");
		  startService(intent);
	}

	/**
	 * Must run before setLinear and the title setup in onCreate, since it assigns the views, jdDao
	 * and list they use.
	 */
	private void initVeiw() {
		context=this;
		jdDao = new JdDao(context);
		list = new ArrayList<YuYinModel>();
		map_yuyin = (MapView) findViewById(R.id.map_yuyin);
		mBaiduMap = map_yuyin.getMap();

		mUiSettings = mBaiduMap.getUiSettings();
		//隐藏指南针
		mUiSettings.setCompassEnabled(false);
		//不允许手势旋转
		mUiSettings.setRotateGesturesEnabled(false);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img_pz = (ImageView) findViewById(R.id.img_pz);
		ly_tjlx= (LinearLayout) findViewById(R.id.ly_tjlx);
		ly_sd= (LinearLayout) findViewById(R.id.ly_sd);
		tv_shoudong = (TextView) findViewById(R.id.tv_shoudong);
		img_zdsd= (ImageView) findViewById(R.id.img_zdsd);
		
	} 

	private void setLinear() {
		ll_back.setOnClickListener(this);
		ly_tjlx.setOnClickListener(this);
		ly_sd.setOnClickListener(this);
	}

	/**
	 * Clearing first keeps repeated calls from duplicating entries; only plain files directly
	 * inside the music folder are added, and subfolders are skipped.
	 */
	private void GetAllEng() {
		//获取文件夹下的所有文件
		if(file_list!=null){
			file_list.clear();
		}
		// Nothing is collected unless the external-storage kldy folder exists, where YuYinActivity
		// saves the files. listFiles gives null when the music folder is missing, which the null
		// check covers.
		File mdir     = new File(Environment.getExternalStorageDirectory(), "kldy");
		if(mdir.exists()){
		File dir=new File(mdir, "music");
		File[] file=dir.listFiles();
		if(file!=null && file.length>=1){

			for(int i=0;i<file.length;i++){
				if(!file[i].isDirectory()){
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", file[i].getName());
					map.put("path", file[i].getAbsolutePath());
					file_list.add(map);
				}
			}  
		}
		}
	}

	/**
	 * 初始化地图上的语音点
	 */
	public void initOverlay() {
		// The bounds contain only the first point, so the map is simply centered on it; latitude
		// and longitude are stored as strings, and a value that does not parse throws
		// NumberFormatException here.
		if(list.size()!=0){
			LatLng southwest = new LatLng(Double.parseDouble(list.get(0).getLatitude()),Double.parseDouble(list.get(0).getLongitude()));   
			LatLngBounds bounds = new LatLngBounds.Builder().include(southwest).build();
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
			mBaiduMap.setMapStatus(u);
			for(int i=0;i<list.size();i++){
				// A new view is inflated for each marker because BitmapDescriptorFactory.fromView
				// turns its current look into the icon.
				mapItem = LayoutInflater.from(context).inflate(R.layout.yuyin_jd, null);
				TextView tv_num = (TextView) mapItem.findViewById(R.id.tv_num);
				ly_show = (LinearLayout) mapItem.findViewById(R.id.ly_show);
				tv_num.setText(list.get(i).getNum());
				LatLng latLng = new LatLng(Double.parseDouble(list.get(i).getLatitude()),Double.parseDouble(list.get(i).getLongitude()));
				bitmap = BitmapDescriptorFactory.fromView(mapItem);

				// The title stores the point's list index as text, e.g. the third point gets "2",
				// which the click listener parses back to find its data.
				OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bitmap)
						.title(String.valueOf(i))
						.zIndex(9).draggable(false);
				mMarker = (Marker) mBaiduMap.addOverlay(ooA);
			}
			// One listener serves every marker; it builds a popup with the point's name, a play
			// button and a details button.
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					int positon = Integer.parseInt(marker.getTitle());
					View item = LayoutInflater.from(context).inflate(R.layout.yuyin_show, null);
					TextView tv_yyname = (TextView) item.findViewById(R.id.tv_yyname);
					ImageView img_more = (ImageView)item.findViewById(R.id.img_more);
					img_bofang = (ImageView) item.findViewById(R.id.img_bofang);
					
					
					tv_yyname.setText(list.get(positon).getInterpreta_name());
					sype=list.get(positon).getSype();
					// sype 2 shows the pause icon; 1 and 3 show the play icon.
					if(sype==1){
						img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofang));
					}else if(sype==2){
						img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
					}else if(sype==3){
						img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofang));
					}
					// Opens YuyinJianJieActivity with the point's remarks, but only when a local
					// file matches the point's audio name; it also marks that point as playing.
					img_more.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context, YuyinJianJieActivity.class);
							intent.putExtra("content",list.get(positon).getRemarks());
							String dao_path = list.get(positon).getInterpreta_path();
							// Keeps the part after the last slash, e.g. "a/b/03.mp3" gives
							// "03.mp3"; with no slash lastIndexOf is -1, so the whole string is
							// kept.
							String docFileStr = dao_path.substring(dao_path.lastIndexOf("/")+1);
							if(file_list.size()!=0){
								for(int j=0;j<file_list.size();j++){
									String fileName = file_list.get(j).get("name");
									String filePath = file_list.get(j).get("path");
									play_name = filePath.substring(filePath.lastIndexOf("/")+1);
									if(docFileStr.equals(fileName)){
										Bundle bundle = new Bundle();
										bundle.putString("path", filePath);
										bundle.putString("type", StaticValues.YUYIN_NoWang);
										intent.putExtras(bundle);
										startActivity(intent);
										//更新各语音点的播放状态
										for(int i=0;i<list.size();i++){
										list.get(i).setSype(1);
										}
										list.get(positon).setSype(2);
										img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
										LatLng ll = marker.getPosition();
										mInfoWindow = new InfoWindow(item,ll, -67);
										//显示InfoWindow
										mBaiduMap.showInfoWindow(mInfoWindow);
									}
								}
							}
						}
					});
					// Steps through the states: idle sends a play request, playing sends pause,
					// paused sends resume, each time updating sype and the icon.
					img_bofang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(list.get(positon).getSype()==1){
								String dao_path = list.get(positon).getInterpreta_path();
								String docFileStr = dao_path.substring(dao_path.lastIndexOf("/")+1);
								if(file_list.size()!=0){
									for(int j=0;j<file_list.size();j++){
										String fileName = file_list.get(j).get("name");
										String filePath = file_list.get(j).get("path");
										play_name = filePath.substring(filePath.lastIndexOf("/")+1);
										if(docFileStr.equals(fileName)){
											// what=1 carries the file path and the type value in
											// its bundle; a point with no matching local file
											// sends nothing and keeps its state.
											Message message = new Message();
											Bundle bundle = new Bundle();
											bundle.putString("path", filePath);
											bundle.putString("type", StaticValues.YUYIN_NoWang);
											message.what=1;
											message.setData(bundle);
											PlayMusicService.handler_music.sendMessage(message);
											for(int i=0;i<list.size();i++){
												list.get(i).setSype(1);
												}
											list.get(positon).setSype(2);
											img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
											LatLng ll = marker.getPosition();
											mInfoWindow = new InfoWindow(item,ll, -67);
											//显示InfoWindow
											mBaiduMap.showInfoWindow(mInfoWindow);
										}
									}
								}
							}else if(list.get(positon).getSype()==2){
								Toast.makeText(context, "暂停了播放!", Toast.LENGTH_SHORT).show();
								// what=2 is sent with no data; this point moves to state 3 and all
								// others go back to 1.
								Message message = new Message();
								message.what=2;
								PlayMusicService.handler_music.sendMessage(message);
								for(int i=0;i<list.size();i++){
									list.get(i).setSype(1);
								      }
								list.get(positon).setSype(3);
								img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofang));
								LatLng ll = marker.getPosition();
								mInfoWindow = new InfoWindow(item,ll, -67);
								//显示InfoWindow
								mBaiduMap.showInfoWindow(mInfoWindow);
							}else if(list.get(positon).getSype()==3){
								Toast.makeText(context, "继续了播放!", Toast.LENGTH_SHORT).show();
								// what=3 is sent with no data; this point returns to state 2.
								Message message = new Message();
								message.what=3;
								PlayMusicService.handler_music.sendMessage(message);
								for(int i=0;i<list.size();i++){
									list.get(i).setSype(1);
								      }
								list.get(positon).setSype(2);
								img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
								LatLng ll = marker.getPosition();
								mInfoWindow = new InfoWindow(item,ll, -67);
								//显示InfoWindow
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					});
					
					//获取经纬度
					LatLng ll = marker.getPosition();
					//创建InfoWindow
					mInfoWindow = new InfoWindow(item,ll, -67);
					//显示InfoWindow
					mBaiduMap.showInfoWindow(mInfoWindow);
					
					// Returning true consumes the click, so the map applies no default handling.
					return true;
				}
			});
		}
	}
	
	/** 
	 * 计时器
	 */ 
	public void timerTaskWait() {
		// First run is immediate (delay 0), then every 1*60*1000 = 60000 ms; the task only posts
		// to handler_zidong so the list and views are touched on the main thread.
		timer.schedule(new TimerTask() {
			public void run() {
				handler_zidong.sendEmptyMessage(1); 
			}
		} , 0 , 1 * 60 * 1000); 
	}

	/**
	 * Created during field setup on the main thread, so its messages are handled on the main
	 * looper.
	 */
	Handler handler_zidong = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 ) {
				// Ticks are ignored unless type is 2.
				if(type==2){
					Double cur_latitude = StaticValues.MyLatitude;
					Double cur_longitude =StaticValues.MyLongitude;
					LatLng cur_latng = new LatLng(cur_latitude,cur_longitude);
					for(int i=0;i<list.size();i++){
						Double jd_latitude = Double.parseDouble(list.get(i).getLatitude());
						Double jd_longitude = Double.parseDouble(list.get(i).getLongitude());
						LatLng jd_latng = new LatLng(jd_latitude,jd_longitude);
						// DistanceUtil returns meters, which are compared with
						// StaticValues.YUYIN_DISTANCE.
						double distance = DistanceUtil. getDistance (cur_latng,jd_latng);
						if(distance<StaticValues.YUYIN_DISTANCE){
							String dao_path = list.get(i).getInterpreta_path();
							String docFileStr = dao_path.substring(dao_path.lastIndexOf("/")+1);
							if(file_list.size()!=0){
								for(int j=0;j<file_list.size();j++){
									String fileName = file_list.get(j).get("name");
									String filePath = YxzYuYinActivity.this.file_list.get(j).get("path");
									// Skips the file named in play_name, so a point that stays in
									// range is not restarted each minute.
									if(docFileStr.equals(fileName)&&(!fileName.equals(play_name))){
										play_name = filePath.substring(filePath.lastIndexOf("/")+1);
										Message message = new Message();
										Bundle bundle = new Bundle();
										bundle.putString("path", filePath);
										bundle.putString("type", StaticValues.YUYIN_NoWang);
										message.what=1;
										message.setData(bundle);
										PlayMusicService.handler_music.sendMessage(message);
									}
								}
								// This reset runs whenever file_list has entries, even if no file
								// matched, so a point in range is marked playing either way.
								for(int k=0;k<list.size();k++){
									list.get(k).setSype(1);
									}
								list.get(i).setSype(2);
							}
							
						}
					}
				}
			}
		}
	};
	/** 
	 * 显示伪对话框 
	 */  
	@SuppressLint("NewApi")
	private void showSuccess(String content) {

		// Modal notice that stays open until its button is pressed; tapping outside does not close
		// it.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(R.layout.tishi_msg, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		tv_tips.setText(content);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Moves the map's my-location dot to each fix; direction is fixed at 100 rather than read from
	 * the fix.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location 
			if (location == null || map_yuyin == null)
				return;
			MyLocationData locData = null;
			locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(100)
			.latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			// Runs once and only when at least two points exist, centering the map on the point at
			// index 1.
			if (isFirstLoc && list.size() > 1) {
				isFirstLoc = false;
				// 设置中心点
				LatLng ll = new LatLng(Double.parseDouble(list.get(1).getLatitude()),Double.parseDouble(list.get(1).getLongitude()));
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
			case R.id.ly_tjlx:

			Toast.makeText(context, "功能暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ly_sd:
			// Switching to 2 starts the timer only if points exist; switching back cancels it and
			// sends what=4 to the playback service.
			if(type==1){
				type=2;
				showSuccess("已切换到自动模式！"); 
				tv_shoudong.setText("手动模式");
				img_zdsd.setBackgroundDrawable(getResources().getDrawable(R.drawable.sdms_));
				if(list.size()!=0){
					timerTaskWait();
				}
			}else if(type==2){
				showSuccess("已切换到手动模式！"); 
				type=1;
				tv_shoudong.setText("自动模式");
				img_zdsd.setBackgroundDrawable(getResources().getDrawable(R.drawable.zidong));
				// Cancels the running timer and swaps in a new one so the next switch to type 2
				// can schedule again.
				if(timer!=null){
								timer.cancel();
							    timer = new Timer();
						       }
				
				Message message = new Message();
				message.what=4;
				PlayMusicService.handler_music.sendMessage(message);
				
			}
			break;
		default:
			break;

		}
	}
	@Override
	public void onResume() {
		// Logs the lifecycle call and reports the page to Baidu Mobile Stats; onPause below is the
		// matching end call.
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
		super.onDestroy();
		// Cancels the timer and drops queued ticks before stopping location, so no tick or fix
		// reaches the activity after teardown.
		timer.cancel();
		handler_zidong.removeMessages(1);
		mLocClient.unregisterLocationListener(myListener);
		mLocClient.stop();
		mPoiSearch.destroy();
		map_yuyin.onDestroy();
	}
}
