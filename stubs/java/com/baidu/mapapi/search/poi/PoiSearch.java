// Stand-in for the Baidu search SDK's PoiSearch (a map-data service): every search answers
// RESULT_NOT_FOUND to the listener, on the main looper.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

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

	public boolean searchInCity(PoiCitySearchOption option) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PoiResult result = new PoiResult();
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}
}
