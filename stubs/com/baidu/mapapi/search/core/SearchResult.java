// Stand-in for Baidu Map SDK's SearchResult (not served here).
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * The SDK's ERRORNO has many more codes than these three.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
