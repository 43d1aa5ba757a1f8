// Stand-in for Baidu Map SDK's BikingRouteResult (not served here); only walking search is answered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
