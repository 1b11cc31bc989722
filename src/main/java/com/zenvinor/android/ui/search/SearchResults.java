/*
 * Holds one search response: matching topics, matching assets and the total page count, set by the
 * constructor in public mutable fields.
 */
package com.zenvinor.android.ui.search;

import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Topic;

import java.util.List;

public class SearchResults {

  public List<Topic> topics;
  public List<Asset> assets;
  public int totalPages;

  public SearchResults(List<Topic> topics, List<Asset> assets, int totalPages) {
    this.topics = topics;
    this.assets = assets;
    this.totalPages = totalPages;
  }
}
