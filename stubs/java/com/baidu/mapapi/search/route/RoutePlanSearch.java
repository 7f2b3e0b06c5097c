// Stand-in for the Baidu search SDK's RoutePlanSearch (a map-data service): every route search
// answers RESULT_NOT_FOUND to the listener, on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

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

	public boolean transitSearch(TransitRoutePlanOption option) {
		return answer(1);
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		return answer(2);
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		return answer(3);
	}

	private boolean answer(final int kind) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (kind == 1) {
					TransitRouteResult result = new TransitRouteResult();
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					listener.onGetTransitRouteResult(result);
				} else if (kind == 2) {
					DrivingRouteResult result = new DrivingRouteResult();
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					listener.onGetDrivingRouteResult(result);
				} else {
					WalkingRouteResult result = new WalkingRouteResult();
					result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}
}
