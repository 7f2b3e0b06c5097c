package com.dalvilix.youshuo.utils;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.dalvilix.youshuo.chat.DemoHXSDKHelper;

import cn.jpush.android.api.JPushInterface;

/**
 * Set-up of the whole app: the chat helper, the map SDK, push, and the location client whose
 * fixes fill StaticValues.MyLatitude, MyLongitude, GetCity and MyGetAddress.
 */
public class SfApplication extends Application {
	/** 当前用户昵称, set by LoginActivity */
	public static String currentUserNick = "";
	private LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		new DemoHXSDKHelper().onInit(this);
		SDKInitializer.initialize(getApplicationContext());
		JPushInterface.init(this);
		initLocation();
	}

	// 定位
	private void initLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setScanSpan(10000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			StaticValues.MyLatitude = location.getLatitude();
			StaticValues.MyLongitude = location.getLongitude();
			// A fix without an address keeps the last city and address.
			if (location.getCity() != null) {
				StaticValues.GetCity = location.getCity();
			}
			if (location.getAddrStr() != null) {
				StaticValues.MyGetAddress = location.getAddrStr();
			}
		}
	}
}
