/*
 * Shows a map of one scenic spot's audio-guide points and lets the user play them, switch to
 * proximity-triggered playback, or download them. onCreate reads the spot's details from the
 * intent, builds the views, starts location updates and the music service, then calls natework.
 * natework's response fills list and calls initOverlay, which places one numbered marker per entry
 * and wires marker taps to playback commands sent to PlayMusicService.handler_music. Each entry's
 * sype holds its play-button state, and the download path inserts a spot row, fetches the missing
 * audio files and lets handler count the results before saving or removing that row.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.db.JdDao;
import com.dalvilix.youshuo.model.YuYinModel;
import com.dalvilix.youshuo.service.PlayMusicService;
import com.dalvilix.youshuo.utils.CommonUtils;
import com.dalvilix.youshuo.utils.DialogTools;
import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;
import com.dalvilix.youshuo.utils.URLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for its own toolbar views, dispatching on view id in onClick.
 */
public class YuYinActivity extends Activity implements OnClickListener {
	private LinearLayout ll_back, ly_yyxz, ly_tjlx , ly_sd;
	private MapView map_yuyin;
	private BaiduMap mBaiduMap;
	private DialogTools dialogTools;
	private LocationClient mLocClient;
	/**
	 * Receives a fix every 10 seconds once mLocClient starts and feeds it to the map's my-location
	 * layer.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true; // 是否首次定位
	LinearLayout ly_show;
	private View mapItem;
	private BitmapDescriptor bitmap;
	private JdDao jdDao;
	private Button img_more;
	private TextView text_xz, tv_shoudong;
	private ImageView img_zdsd;
	/**
	 * A cancelled java.util.Timer cannot schedule again, so leaving type 2 replaces this instance
	 * with a new one.
	 */
	public Timer timer = new Timer();
	private LatLng latLng;
	private UiSettings mUiSettings;
	private Marker mMarker;
	// 点击后展示地口气泡
	private InfoWindow mInfoWindow;
	private Context context;
	/**
	 * Filled from intent extras in onCreate. initOverlay parses latitude and longitude with
	 * Double.parseDouble, so those two must be numeric strings.
	 */
	private String latitude = "", longitude = "", jdId = "", jdName = "",
			address = "", picpath = "", sharenum = "", wangnum = "";
	private String play_name = "";
	/**
	 * type starts at 1, and 2 is the value under which the proximity timer runs. currentNum and
	 * failNum count download results for handler, isSuccess is -1 or 1, and sype caches the state
	 * of the last tapped marker's entry.
	 */
	private int type = 1, currentNum = 0, isSuccess = -1,sype;
	private int failNum = 0;
	/**
	 * Guide entries in server order; a marker's title is its entry's index in this list.
	 */
	private List<YuYinModel> list;
	private Intent intent;
	private ImageView img_yyxz,img_bofang;
	/**
	 * Overwritten for every parsed entry, so it keeps the last entry's value and that one picture
	 * goes to the detail screen for every marker.
	 */
	private String interpreta_pic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yu_yin);
		// getStringExtra returns null for any extra the caller did not supply.
		jdId = getIntent().getStringExtra("jdId");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		jdName = getIntent().getStringExtra("jdName");
		address = getIntent().getStringExtra("address");
		picpath = getIntent().getStringExtra("downpath");
		sharenum = getIntent().getStringExtra("share_num");
		wangnum = getIntent().getStringExtra("want_num");
		initVeiw();
		setLinear();
		// The download icon and label reflect whether the DAO already holds this spot; onClick
		// repeats the same check on each download tap.
		if (jdDao.findJdCunZai(jdId)) {
			img_yyxz.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_yixiazai_ditu));
			text_xz.setText("已下载");
		} else {
			img_yyxz.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_xiazai_ditu));
			text_xz.setText("下载语音");
		}
		// type is still its initial value 1 here, so the first branch is the one that runs on
		// creation.
		if (type == 1) {
			tv_shoudong.setText("自动模式");
			img_zdsd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zidong));
		}else if(type == 2){
			tv_shoudong.setText("手动模式");
			img_zdsd.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.sdms_));
		}

		// The my-location layer must be on before fixes arrive, or setMyLocationData in the
		// listener draws nothing.
		mBaiduMap.setMyLocationEnabled(true);
		map_yuyin.showZoomControls(false);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// NORMAL mode does not move the camera with each fix, and the null argument passes no
		// custom location icon.
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.NORMAL, true, null));
		// Runs after the map is configured because its response handler calls initOverlay, which
		// draws on mBaiduMap.
		natework();
		// Kept in a field so onDestroy stops the same service; setPackage makes the service intent
		// explicit, which newer Android versions require for startService.
		intent = new Intent();
        intent.setAction("com.dalvilix.youshuo.MUSIC_SERVICE");
        intent.setPackage("com.dalvilix.youshuo");
        startService(intent);
	}

	/**
	 * Must run before anything touches jdDao, list or mBaiduMap, since all three are created here.
	 */
	private void initVeiw() {
		context = this;
		dialogTools = new DialogTools();
		jdDao = new JdDao(context);
		list = new ArrayList<>();
		map_yuyin = (MapView) findViewById(R.id.map_yuyin);
		mBaiduMap = map_yuyin.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(false);// 关闭指南针
		mUiSettings.setRotateGesturesEnabled(false);
		// Zoom level 16 is applied once here; initOverlay later only moves the centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(msu);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		img_more = (Button) findViewById(R.id.img_more);
		ly_yyxz = (LinearLayout) findViewById(R.id.ly_yyxz);
		ly_tjlx = (LinearLayout) findViewById(R.id.ly_tjlx);
		ly_sd = (LinearLayout) findViewById(R.id.ly_sd);
		tv_shoudong = (TextView) findViewById(R.id.tv_shoudong);
		img_zdsd = (ImageView) findViewById(R.id.img_zdsd);
		img_yyxz = (ImageView) findViewById(R.id.img_yyxz);
		text_xz = (TextView) findViewById(R.id.text_xz);
	}

	private void setLinear() {
		img_more.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ly_yyxz.setOnClickListener(this);
		ly_tjlx.setOnClickListener(this);
		ly_sd.setOnClickListener(this);
	}
	/**
	 * The bounds hold a single point, so their centre is the spot's own coordinate and the camera
	 * simply pans there. With an empty list no markers are drawn and no marker click listener is
	 * set.
	 */
	public void initOverlay() {
		LatLng southwest = new LatLng(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
		LatLngBounds bounds = new LatLngBounds.Builder().include(southwest)
				.build();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(bounds.getCenter());
		mBaiduMap.setMapStatus(u);
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				// Each marker gets a freshly inflated view because fromView turns the view into a
				// bitmap at this moment; mapItem, ly_show, bitmap and mMarker end up holding the
				// last entry's objects.
				mapItem = LayoutInflater.from(context).inflate(
						R.layout.yuyin_jd, null);
				TextView tv_num = (TextView) mapItem.findViewById(R.id.tv_num);
				ly_show = (LinearLayout) mapItem.findViewById(R.id.ly_show);
				tv_num.setText(list.get(i).getNum());
				LatLng latLng = new LatLng(
						Double.parseDouble(list.get(i).getLatitude()),
						Double.parseDouble(list.get(i).getLongitude()));
				bitmap = BitmapDescriptorFactory.fromView(mapItem);
				// The title carries the loop index as text so the click listener can map a tapped
				// marker back to its list entry.
				OverlayOptions ooA = new MarkerOptions().position(latLng)
						.icon(bitmap).title(String.valueOf(i)).zIndex(9)
						.draggable(false);
				mMarker = (Marker) mBaiduMap.addOverlay(ooA);
			}
			// One listener serves every marker; the index comes from the tapped marker's title.
			mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					final int positon = Integer
							.parseInt(marker.getTitle().toString());
					View item = LayoutInflater.from(context).inflate(
							R.layout.yuyin_show, null);
					RelativeLayout yybg = (RelativeLayout) item
							.findViewById(R.id.yybg);
					// Alpha 70 of 255 makes the bubble background mostly transparent.
					yybg.getBackground().setAlpha(70);
					TextView tv_yyname = (TextView) item
							.findViewById(R.id.tv_yyname);
					ImageView img_more = (ImageView) item
							.findViewById(R.id.img_more);
					img_bofang = (ImageView) item
							.findViewById(R.id.img_bofang);
					tv_yyname.setText(list.get(positon).getInterpreta_name());
					// States 1 and 3 both show the play icon and state 2 the pause icon.
					sype = list.get(positon).getSype();
					if(sype == 1){
						img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofang));
					}else if(sype == 2){
						img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
					}else if(sype == 3){
						img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofang));
					}
					// Opens the detail screen with the entry's path, type, picture and remarks,
					// then marks this entry as state 2 and re-shows the bubble so the new icon is
					// drawn; no message is sent to the service from here.
					img_more.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Bundle bundle = new Bundle();
							String path = list.get(positon)
									.getInterpreta_path();
							// Keeps only the file name after the last slash, e.g. a path ending in
							// /audio/03.mp3 gives 03.mp3; handler_didong compares against it to
							// avoid restarting the same file.
							play_name = path.substring(path.lastIndexOf("/") + 1);
							bundle.putString("path", list.get(positon)
									.getInterpreta_path());
							bundle.putString("type", StaticValues.YUYIN_Wang);
							bundle.putString("img", interpreta_pic);
							Intent intent = new Intent();
							intent.setClass(context,
									YuyinJianJieActivity.class);
							intent.putExtra("content", list.get(positon)
									.getRemarks());
							intent.putExtras(bundle);
							startActivity(intent);
							// Resetting every entry to 1 first leaves at most one entry in state 2
							// or 3.
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setSype(1);
							}
							list.get(positon).setSype(2);
							img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
							LatLng ll = marker.getPosition();
							// The -67 y offset lifts the bubble above the marker icon.
							mInfoWindow = new InfoWindow(item, ll, -67);
							mBaiduMap.showInfoWindow(mInfoWindow);
						}
					});
					// Three-state toggle keyed on the entry's sype: from 1 it sends what 1 with
					// the path and moves to 2; from 2 it sends what 2 and moves to 3; from 3 it
					// sends what 3 and moves back to 2. Each branch re-shows the bubble so the
					// icon change appears.
					img_bofang.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							if(list.get(positon).getSype() == 1){
								String path = list.get(positon)
										.getInterpreta_path();
								play_name = path.substring(path.lastIndexOf("/") + 1);
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("path", list.get(positon)
										.getInterpreta_path());
								bundle.putString("type", StaticValues.YUYIN_Wang);
								message.what = 1;
								message.setData(bundle);
								PlayMusicService.handler_music
										.sendMessage(message);
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setSype(1);
								}
								list.get(positon).setSype(2);
								img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
								LatLng ll = marker.getPosition();
								mInfoWindow = new InfoWindow(item, ll, -67);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}else if(list.get(positon).getSype() == 2){
								Message message = new Message();
								message.what = 2;
								PlayMusicService.handler_music
										.sendMessage(message);
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setSype(1);
								}
								list.get(positon).setSype(3);
								img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofang));
								LatLng ll = marker.getPosition();
								mInfoWindow = new InfoWindow(item, ll, -67);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}else if(list.get(positon).getSype() == 3){
								Message message = new Message();
								message.what = 3;
								PlayMusicService.handler_music
										.sendMessage(message);
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setSype(1);
								}
								list.get(positon).setSype(2);
								img_bofang.setBackgroundDrawable(getResources().getDrawable(R.drawable.zanting));
								LatLng ll = marker.getPosition();
								mInfoWindow = new InfoWindow(item, ll, -67);
								mBaiduMap.showInfoWindow(mInfoWindow);
							}
						}
					});
                    // First display of the bubble for this tap; the inner listeners reuse the same
                    // item view.
                    LatLng ll = marker.getPosition();
					mInfoWindow = new InfoWindow(item, ll, -67);
					mBaiduMap.showInfoWindow(mInfoWindow);
					// Returning true consumes the tap.
					return true;
				}
			});
		}
	}

	/**
	 * 定位接口监听类
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || map_yuyin == null)
				return;
			// Accuracy comes from the fix's radius; the direction is a fixed 100 degrees rather
			// than a sensor reading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100f)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	// 自动模式下，靠近讲解点时自动播放对应语音
	Handler handler_didong = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (type == 2) {
					Double cur_latitude = StaticValues.MyLatitude;
					Double cur_longitude = StaticValues.MyLongitude;
					LatLng cur_latng = new LatLng(cur_latitude, cur_longitude);
					// Every entry within StaticValues.YUYIN_DISTANCE whose file differs from
					// play_name triggers a play. If entries A then B are both in range, A is sent,
					// play_name becomes A, then B differs and is sent too, so B is the last
					// command.
					for (int i = 0; i < list.size(); i++) {
						Double jd_latitude = Double.parseDouble(list.get(i)
								.getLatitude());
						Double jd_longitude = Double.parseDouble(list.get(i)
								.getLongitude());
						LatLng jd_latng = new LatLng(jd_latitude, jd_longitude);
						double distance = DistanceUtil.getDistance(cur_latng,
								jd_latng);
						if (distance < StaticValues.YUYIN_DISTANCE) {
							String path = list.get(i).getInterpreta_path()
									.toString();
							String fileName = path.substring(path.lastIndexOf("/") + 1);
							// Skipping a file equal to play_name keeps each 60 second tick from
							// restarting the clip already chosen.
							if(!play_name.equals(fileName)){
								play_name = path.substring(path.lastIndexOf("/") + 1);
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("path", list.get(i)
										.getInterpreta_path());
								bundle.putString("type", StaticValues.YUYIN_Wang);
								message.what = 1;
								message.setData(bundle);
								PlayMusicService.handler_music
										.sendMessage(message);
								// Same single-active-entry rule as the marker buttons: all reset
								// to 1, the played entry set to 2.
								for (int j = 0; j < list.size(); j++) {
									list.get(j).setSype(1);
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
	 * Delay 0 and period 60000 ms, so the first check runs at once. It is only called when
	 * switching to type 2, and switching back cancels and replaces timer, so at most one task is
	 * scheduled at a time.
	 */
	public void timerTaskWait() {
		// 立即开始，每60秒检查一次
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler_didong.sendEmptyMessage(1);
			}
		}, 0, 60000);
	}

	// 获取语音景点
	private void natework() {
		// Without a network only a toast is shown; list stays empty and no markers appear.
		if (CommonUtils.isNetWorkConnected(context)) {
			dialogTools.showDialog(context);
			RequestParams params = new RequestParams();
			params.put("spots_id", jdId);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			AsyncHttpClient httpclient = new AsyncHttpClient();
			httpclient.post(URLUtil.Yydy(), params,
					new AsyncHttpResponseHandler() {
						/** 请求成功 */
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try {
								// A response without a success field unboxes null here, which
								// lands in the catch block and its generic toast.
								Boolean b = JSONObject.parseObject(arg0)
										.getBoolean("success");
								if (b) {
									JSONArray jsonArray = JSONObject
											.parseObject(arg0).getJSONArray(
													"InterDb");
									if (jsonArray.size() != 0) {
										for (int i = 0; i < jsonArray.size(); i++) {
											JSONObject jsonObject = jsonArray
													.getJSONObject(i);
											YuYinModel model = new YuYinModel();
											model.setNum(jsonObject
													.getString("num"));
											model.setInterpreta_id(jsonObject
													.getString("interpreta_id"));
											model.setInterpreta_path(jsonObject
													.getString("interpreta_path"));
											model.setSpots_id(jsonObject
													.getString("spots_id"));
											model.setRemarks(jsonObject
													.getString("remarks"));
											model.setLongitude(jsonObject
													.getString("longitude"));
											model.setLatitude(jsonObject
													.getString("latitude"));
											model.setInterpreta_name(jsonObject
													.getString("interpreta_name"));
											// Every entry starts in state 1, showing the play
											// icon.
											model.setSype(1);
											interpreta_pic = jsonObject.getString("interpreta_pic");
											list.add(model);
										}
									}
									// Called inside the try block, so a malformed coordinate in
									// any entry also ends in the generic error toast; the dialog
									// is dismissed on every path.
									initOverlay();
									dialogTools.dismissDialog();
								} else {
									Toast.makeText(
											context,
											JSONObject.parseObject(arg0)
													.getString("msg"),
											Toast.LENGTH_SHORT).show();
									dialogTools.dismissDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "未知异常!",
										Toast.LENGTH_SHORT).show();
								dialogTools.dismissDialog();
							}
						}

						// 请求失败的回调
						public void onFailure(Throwable arg0,
								String arg1) {
							// Transport or server failure: list is left unchanged and no markers
							// are added.
							super.onFailure(arg0, arg1);
							Toast.makeText(context, "服务器或网络异常!",
									Toast.LENGTH_SHORT).show();
							dialogTools.dismissDialog();
						}

					});
		} else {
			Toast.makeText(context, "当前无可用网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * File names in the kldy/music folder on external storage, refreshed by GetAllEng before each
	 * download round.
	 */
	private Set<String> file_set = new HashSet<String>();

	/**
	 * Ensures both kldy and kldy/music exist, then records the names of plain files directly in
	 * music. If listFiles returns null the set stays empty and every entry is downloaded.
	 */
	private void GetAllEng() {
		if (file_set != null) {
			file_set.clear();
		}
		String a = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/kldy/";
		File mdir = new File(a); // 创建路径
		if (!mdir.exists()) {
			mdir.mkdirs();
		}
		File dir = new File(a + "music"); // 目标目录
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File[] file = dir.listFiles();
		if (file != null && file.length >= 1) {
			for (int i = 0; i < file.length; i++) {
				if (!file[i].isDirectory()) {
					file_set.add(file[i].getName());
				}
			}
		}
	}

	/**
	 * Modal notice with a single button that only closes it; touching outside does not dismiss it.
	 */
	@SuppressLint("NewApi")
	private void showSuccess(String content) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View dialog_view = LayoutInflater.from(context).inflate(
				R.layout.tishi_msg, null);
		dialog.setContentView(dialog_view);
		Button btn_yes = (Button) dialog_view.findViewById(R.id.btn_yes);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tv_tips);
		tv_tips.setText(content);
		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Cancelling the timer and removing queued what-1 messages first stops proximity checks before
	 * location updates, the music service and the map view are torn down.
	 */
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		handler_didong.removeMessages(1);
		mLocClient.unregisterLocationListener(myListener);
		mLocClient.stop();
		stopService(intent);
		map_yuyin.onDestroy();
	}

	/**
	 * Handles back, the more button, route planning, the mode toggle and download.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			// Sends what 4 with the type before finishing; onBackPressed sends the same message,
			// so both exits reach the service.
			Message message1 = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("type", StaticValues.YUYIN_Wang);
			message1.what = 4;
			message1.setData(bundle);
			PlayMusicService.handler_music
					.sendMessage(message1);
			finish();
			break;
		case R.id.img_more:
			Intent intent1 = new Intent(context,CeShi.class);
			startActivity(intent1);
			break;
		case R.id.ly_tjlx:
			Toast.makeText(context, "功能暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ly_sd:
			// The timer starts only if entries have already loaded; toggling before natework
			// returns switches type without scheduling checks.
			if (type == 1) {
				showSuccess("已切换到自动模式！");
				type = 2;
				tv_shoudong.setText("手动模式");
				img_zdsd.setBackgroundDrawable(getResources().getDrawable(R.drawable.sdms_));
				if (list.size() != 0) {
					timerTaskWait();
				}

			} else if (type == 2) {
				showSuccess("已切换到手动模式！");
				type = 1;
				tv_shoudong.setText("自动模式");
				img_zdsd.setBackgroundDrawable(getResources().getDrawable(R.drawable.zidong));
				// The cancel-and-replace keeps timer usable for the next switch, and what 4 is
				// sent to the service on leaving type 2.
				if (timer != null) {
					timer.cancel();
					timer = new Timer();
				}
				Message message = new Message();
				message.what = 4;
				PlayMusicService.handler_music.sendMessage(message);
			}
			break;
		case R.id.ly_yyxz:
			// An empty stored userId sends the user to the login screen instead of downloading.
			if(SPUtil.get(context, "userId").equals("")){
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}else{
				if(jdDao.findJdCunZai(jdId)){
					Toast.makeText(context, "景点已下载!", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(this,WDXZActivity.class);
					startActivity(intent);	
					// isSuccess goes from -1 to 1 on the first download tap and goes back to -1 only
					// when a download of this screen failed.
					// Later taps only show the waiting toast unless findJdCunZai reports the spot
					// as stored.
					if(isSuccess == -1){
						// Counters are reset before any download starts so handler counts only
						// this round.
						isSuccess = 1;
						currentNum = 0;
						failNum = 0;
						// The spot row is written with status "0" before the files arrive; handler
						// either updates it or deletes it once every entry has reported.
						jdDao.insert(jdId, SPUtil.get(context, "userId"),
								jdName, address, picpath, sharenum, wangnum, list, "0");
						GetAllEng();
						for (int i = 0; i < list.size(); i++) {
							// Captured as a final 1-based number so the async callback can put it
							// in its message.
							final int downNum = i + 1;
							String path = list.get(i).getInterpreta_path()
									.toString();
							System.out.println("景点---:" + jdId + "值：" + i);
							String docFileStr = path.substring(path
									.lastIndexOf("/") + 1);
							// For a path ending in /x/05.mp3 the file is saved as
							// kldy/music/05.mp3 under external storage, matching a name GetAllEng
							// can later find.
							String savePath = Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/kldy/music/" + docFileStr;
							// file_set lists the same external-storage kldy/music folder, so files
							// already there are skipped.
							if (!file_set.contains(docFileStr)) {
								HttpUtils_2 http = new HttpUtils_2();
								http.download(path, savePath, true, true,
										new RequestCallBack<File>() {
											@Override
											public void onSuccess(
													ResponseInfo<File> arg0) {
												// Every outcome goes through handler, so the
												// counters change only inside its handleMessage on
												// the main looper.
												Message message = new Message();
												Bundle bundle = new Bundle();
												bundle.putInt("downNum",
														downNum);
												message.what = 1;
												message.setData(bundle);
												handler.sendMessage(message);
											}

											@Override
											public void onFailure(
													HttpException arg0,
													String arg1) {
												Message message = new Message();
												message.what = 2;
												handler.sendMessage(message);
											}
										});
							} else {
								// Queued like the others, so it is processed after onClick returns
								// and counts toward completion.
								Message message = new Message();
								message.what = 3;
								handler.sendMessage(message);
							}
						}
					}else if(isSuccess == 1){
						Toast.makeText(context, "正在下载，请您耐心等候!", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}
	/**
	 * Collects one message per list entry from the download loop.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
			case 2:
			case 3:
				// Success (1), failure (2) and an already-present file (3) all count toward
				// completion. The entry rows are saved and the status is updated once every
				// entry has reported, only if no download failed; after a failure the spot row is
				// removed, so the next tap downloads again. With an empty list no message
				// arrives and this never runs.
				if (msg.what == 2) {
					failNum = failNum + 1;
				}
				// With three entries where the second fails, messages 1, 2, 1 give failNum 1 and
				// currentNum 3, so the spot is deleted and isSuccess returns to -1.
				currentNum = currentNum + 1;
				if (currentNum == list.size()) {
					if (failNum > 0) {
						Toast.makeText(context, "部分语音下载失败，请重新下载！", Toast.LENGTH_SHORT).show();
						jdDao.del(jdId);
						isSuccess = -1;
					} else {
						// One entry row per item is saved for the current user before the spot's
						// status is updated.
						for (int i = 0; i < list.size(); i++) {
							System.out.println("景点id" + jdId + "个数" + i);
							jdDao.insertSim(list.get(i), SPUtil.get(context, "userId"));
						}
						jdDao.UpdateJdstatus(jdId);
						Toast.makeText(context, "景点下载完成！", Toast.LENGTH_SHORT).show(); 
						isSuccess = 1;
					}
				}
				break;
			}
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("type", StaticValues.YUYIN_Wang);
		message.what = 4;
		message.setData(bundle);
		PlayMusicService.handler_music
				.sendMessage(message);
	}
	@Override
	public void onResume() {
		Log.w("TAG", "Activity1.OnResume()");
		super.onResume();
		// StatService is told of each resume and, in onPause, each pause, so the two calls stay
		// paired.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		Log.w("TAG", "Activity1.onPause()");
		super.onPause();
		StatService.onPause(this);
	}
}
