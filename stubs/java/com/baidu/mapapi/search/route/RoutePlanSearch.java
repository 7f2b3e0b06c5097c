// Stand-in for the Baidu search SDK's RoutePlanSearch (a map-data service): a route search answers
// the listener on the main looper. When both ends are given by location, it answers NO_ERROR with one
// straight route line between them (see RouteLine), at 20 km/h by transit, 40 driving, 5 walking:
// one step from the start that tells the distance and time, after a walking step for transit. An end
// given only by a place name can't be placed: RESULT_NOT_FOUND. After destroy() nothing is answered.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.Collections;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		return answer(1, option.from.location, option.to.location);
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		return answer(2, option.from.location, option.to.location);
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		return answer(3, option.from.location, option.to.location);
	}

	private boolean answer(final int kind, final LatLng from, final LatLng to) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				boolean found = from != null && to != null;
				SearchResult.ERRORNO error = found ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (kind == 1) {
					TransitRouteResult result = new TransitRouteResult();
					result.error = error;
					if (found) {
						TransitRouteLine line = new TransitRouteLine(from, to);
						line.getAllStep().add(new TransitRouteLine.TransitStep(from, "步行到公交站", null));
						line.getAllStep().add(new TransitRouteLine.TransitStep(from, "乘公交" + way(line), new VehicleInfo("公交")));
						result.routeLines = Collections.singletonList(line);
					}
					listener.onGetTransitRouteResult(result);
				} else if (kind == 2) {
					DrivingRouteResult result = new DrivingRouteResult();
					result.error = error;
					if (found) {
						DrivingRouteLine line = new DrivingRouteLine(from, to);
						line.getAllStep().add(new DrivingRouteLine.DrivingStep(from, "驾车" + way(line)));
						result.routeLines = Collections.singletonList(line);
					}
					listener.onGetDrivingRouteResult(result);
				} else {
					WalkingRouteResult result = new WalkingRouteResult();
					result.error = error;
					if (found) {
						WalkingRouteLine line = new WalkingRouteLine(from, to);
						line.getAllStep().add(new WalkingRouteLine.WalkingStep(from, "步行" + way(line)));
						result.routeLines = Collections.singletonList(line);
					}
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	private static String way(RouteLine<?> line) {
		return line.getDistance() + "米，约" + line.getDuration() / 60 + "分钟到达终点";
	}
}
