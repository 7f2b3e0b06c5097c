// Stand-in for the Baidu search SDK's SuggestionResult: place-name suggestions (none from the stand-in).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
