package com.zenvinor.android.api.response;

import com.zenvinor.android.api.model.Asset;

import java.util.List;

/**
 * One page of search results and the number of results in all.
 */
public class SearchResponse {
    private List<Asset> searchResults;
    private int totalCount;

    public List<Asset> getSearchResults() {
        return searchResults;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
