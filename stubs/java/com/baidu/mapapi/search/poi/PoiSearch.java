// Stand-in for the Baidu search SDK's PoiSearch (a map-data service): a search answers the listener
// on the main looper. A keyword answers NO_ERROR with one place: named the keyword, its address the
// city followed by the keyword, at the position the location stand-in reports. An empty keyword
// answers RESULT_NOT_FOUND. After destroy() nothing is answered.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean searchInCity(final PoiCitySearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PoiResult result = new PoiResult();
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				if (!option.keyword.equals("")) {
					PoiInfo place = new PoiInfo();
					place.name = option.keyword;
					place.address = option.city + option.keyword;
					BDLocation here = LocationClient.setting();
					place.location = new LatLng(here.getLatitude(), here.getLongitude());
					result.error = SearchResult.ERRORNO.NO_ERROR;
					result.allPoi = Collections.singletonList(place);
				}
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}
}
