// Stand-in for Baidu Map SDK's DrivingRouteResult (not served here); only walking search is answered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
