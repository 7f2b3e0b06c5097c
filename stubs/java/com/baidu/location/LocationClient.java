// Stand-in for the Baidu location SDK's LocationClient (a device): start() reports ONE location
// to the registered listeners on the main looper, unless stop() comes first. The location is the setting in the System
// properties youshuo.latitude, youshuo.longitude, youshuo.city and youshuo.address (default:
// 39.9042, 116.4074, 北京市, 北京市东城区); setting() reads it, for the search stand-in too.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unregisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public static BDLocation setting() {
		return new BDLocation(
				Double.parseDouble(System.getProperty("youshuo.latitude", "39.9042")),
				Double.parseDouble(System.getProperty("youshuo.longitude", "116.4074")),
				10f,
				System.getProperty("youshuo.city", "北京市"),
				System.getProperty("youshuo.address", "北京市东城区"));
	}

	private void report() {
		final BDLocation location = setting();
		final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
