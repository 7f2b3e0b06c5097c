// Stand-in for the Baidu search SDK's SuggestionSearch (a map-data service). The code only
// registers a listener, never asks and destroys it, so nothing is answered.
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
	}

	public void destroy() {
	}
}
