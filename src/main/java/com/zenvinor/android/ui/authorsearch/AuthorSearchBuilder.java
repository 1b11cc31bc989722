package com.zenvinor.android.ui.authorsearch;

import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Author;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.response.SearchResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * Builder object used to construct a collection of assets for one or more authors.
 */
public class AuthorSearchBuilder {

  /** Fields */

  private ZenvinorApi mApi;
  private Datastore mStore;

  /**
   * Constructor
   *
   * @param api
   *    API object used for loading search results
   * @param store
   *    Datastore object used for loading parameters
   */
  public AuthorSearchBuilder(ZenvinorApi api, Datastore store) {
    mApi = api;
    mStore = store;
  }

  /**
   * Builds a {@link Collection} of {@link Asset}s for a list of authors represented as a comma-separated list
   * in a string. Includes assets from all authors.
   *
   * @param authors
   *    comma-separated list of authors
   *
   * @return
   *    collection of assets found for the authors
   */
  public Observable<List<Asset>> build(CharSequence authors, BinId bin) {
    Observable<List<Asset>> result;

    if (null == authors) {
      result = empty();
    } else {
      // Tokens are not trimmed, so "A, B" searches for "A" and " B". split drops trailing empty
      // strings: "" gives one empty token, and only input like ",," gives none.
      String[] tokens = authors.toString().split(",");

      if (0 == tokens.length) {
        result = empty();
      } else {
        result = buildInternal(Arrays.asList(tokens), bin);
      }
    }

    return result;
  }

  /**
   * Builds a {@link Collection} of {@link Asset}s for a collection of authors. Includes assets from all authors.
   *
   * @param authors
   *    list of {@link Author} objects from whom to find assets
   *
   * @return
   *    collection of assets found for the authors
   */
  public Observable<List<Asset>> build(List<Author> authors, BinId bin) {
    Observable<List<Asset>> result;

    if (null == authors) {
      result = empty();
    } else {
      int size = authors.size();

      if (0 == size) {
        result = empty();
      } else {
        List<CharSequence> names = new ArrayList<>(size);
        Author a;

        for (int i = 0; i < size; ++i) {
          // get the displayName (not queryName) of the author
          a = authors.get(i);
          names.add(a.displayName);
        }

        result = buildInternal(names, bin);
      }
    }

    return result;
  }

  /**
   * Constructs a collection of all search results for the authors found in
   * the given list.
   *
   * @param authors
   *    the list of authors whom to search
   */
  private Observable<List<Asset>> buildInternal(List<CharSequence> authors, BinId bin) {
    List<Observable<SearchResponse>> calls = new ArrayList<>(authors.size());

    for (CharSequence author : authors) {
      calls.add(search(author, bin));
    }

    // zip emits once, after every author's search has emitted, and passes the responses as an
    // Object array. An error from any one search fails the whole result.
    return Observable.zip(calls, os -> removeDuplicates(os))
      .compose(ApiUtils.applySchedulers());
  }

  /**
   * Creates the {@link Observable<SearchResponse>} for loading search
   * results for the given author name.
   *
   * @param author
   *    the name of the author to search
   */
  private Observable<SearchResponse> search(CharSequence author, BinId bin) {
    // bin must be non-null. The auth token and content language are read from the store on each
    // call.
    return mApi.getSearchResultsByAuthor(mStore.getAuthToken(),
                                         author,
                                         "rapi_recommended",
                                         1,
                                         20,
                                         bin.toString(),
                                         mStore.getContentLanguage());
  }

  /**
   * Merges a collection of {@link SearchResponse}s into a single collection
   * and removes any duplicates found.
   *
   * @param array
   *    the list of SearchResponses held in an Object array
   *
   * @return
   *    a {@link List} of {@link Asset}s
   */
  final List<Asset> removeDuplicates(Object... array) {
    // first compute the max number of assets we could have, in case they are all
    // unique (no duplicates)
    int max = 0;
    // build a list of all SearchResponse objects because did not know the size
    // of the entire collection when building the array
    List<SearchResponse> results = new ArrayList<>(array.length);
    SearchResponse r;

    for (Object a : array) {
      r = (SearchResponse)a;
      // The sum of all result counts sizes the set so it does not have to grow. For example, 12
      // and 8 results give 20.
      max += r.getSearchResults().size();
      results.add(r);
    }

    // build set of unique assets
    Set<Asset> assets = new HashSet<>(max);

    for (SearchResponse response: results) {
      // Duplicates are decided by Asset's equals and hashCode. The returned list does not keep the
      // search order.
      assets.addAll(response.getSearchResults());
    }

    return new ArrayList<>(assets);
  }

  /**
   * Returns an {@link Observable} containing an empty collection of assets.
   *
   * @return
   *    empty collection observable
   */
  private Observable<List<Asset>> empty() {
    // Emits one empty list, so subscribers still get a value when the input is null or empty.
    return Observable.just(Collections.emptyList());
  }
}
