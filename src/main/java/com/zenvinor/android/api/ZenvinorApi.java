/*
 * Declares the HTTP endpoints the app calls as Retrofit methods returning RxJava Observables.
 * Retrofit turns each call into a request: @Path values go into the URL, @Query and @Field values
 * become parameters, @Header values become headers, and @Body lists are serialized into the body.
 * Every call except login and getSiteInfo sends the auth token as the Authorization header. Calls
 * typed Response return the raw HTTP response for the caller to read, as ApiVersionService does
 * with /site.
 */
package com.zenvinor.android.api;

import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.api.model.MyLearningSet;
import com.zenvinor.android.api.model.User;
import com.zenvinor.android.api.post.TopicPost;
import com.zenvinor.android.api.response.AssetDetailsResponse;
import com.zenvinor.android.api.response.AssetLocationResponse;
import com.zenvinor.android.api.response.BookmarksResponse;
import com.zenvinor.android.api.response.BrowseTopicResponse;
import com.zenvinor.android.api.response.HomeTopicsResponse;
import com.zenvinor.android.api.response.LoginResponse;
import com.zenvinor.android.api.response.MyLearningRootResponse;
import com.zenvinor.android.api.response.SearchResponse;
import com.zenvinor.android.api.response.TopicsHierarchyResponse;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Retrofit Api interface.
 */
public interface ZenvinorApi {
	
	/**
	 * Values for the position query parameter of moveSet and moveAssignment.
	 */
	public static final String MOVE_POSITION_TOP = "TOP";
	public static final String MOVE_POSITION_BOTTOM = "BOTTOM";
	public static final String MOVE_RELATIVE_ABOVE = "ABOVE";
	public static final String MOVE_RELATIVE_BELOW = "BELOW";
	
	/**
	 * Form-encoded POST, so username and password travel as fields in the request body rather than
	 * in the URL.
	 */
	@FormUrlEncoded
	@POST("/auth/login")
	rx.Observable<LoginResponse> login(@Field("username") CharSequence username, @Field("password") CharSequence password);

	/**
	 * Assigned sets and the user's own sets (getMyLearningRoot) share the MyLearningRootResponse
	 * shape and the assetLimit parameter.
	 */
	@GET("/mylearning/myassigned/sets")
	rx.Observable<MyLearningRootResponse> getMyAssignedRoot(@Header("Authorization") CharSequence authToken, @Query("assetLimit") int assetLimit);
	
	/**
	 * pageSize is fixed at 50 in the URL, and there is no page parameter, so this method cannot
	 * ask for later pages.
	 */
	@GET("/mylearning/myassigned/sets/{setId}?pageSize=50")
	rx.Observable<MyLearningSet> getMyAssignedSet(@Header("Authorization") CharSequence authToken, @Path("setId") CharSequence setId);
	
	/**
	 * Sends the same DELETE, with the same path and arguments, as deleteAssignment.
	 */
	@DELETE("/mylearning/sets/{setId}/assignments/{assignmentId}")
	rx.Observable<Response> deleteMyAssignment(@Header("Authorization") CharSequence authToken, @Path("setId") CharSequence setId, @Path("assignmentId") CharSequence assignmentId);
	
	@GET("/mylearning/sets")
	rx.Observable<MyLearningRootResponse> getMyLearningRoot(@Header("Authorization") CharSequence authToken, @Query("assetLimit") int assetLimit);
	
	@GET("/mylearning/sets/{setId}?pageSize=50")
	rx.Observable<MyLearningSet> getMyLearningSet(@Header("Authorization") CharSequence authToken, @Path("setId") CharSequence setId);
	
	@GET("/topic/home")
	rx.Observable<HomeTopicsResponse> getHomeTopics(@Header("Authorization") CharSequence authToken, @Query("contentLang") CharSequence language);
	
	/**
	 * Retrofit leaves out a query parameter whose value is null, so callers pass null for
	 * whichever of newParentSetId, relativeSetId or position does not apply. This PUT has no body;
	 * ZenvinorOkClient gives it an empty one before sending.
	 */
	@PUT("/mylearning/move/set/{setId}")
	rx.Observable<Response> moveSet(@Header("Authorization") CharSequence authToken, @Path("setId") CharSequence setId, 
			@Query("newParentSetId") CharSequence newParentId, @Query("relativeSetId") CharSequence relativeSetId, @Query("position") CharSequence moveTo);
	
	/**
	 * Unlike moveSet, the sibling is sent under the query name relativeAssignment, not
	 * relativeAssignmentId.
	 */
	@PUT("/mylearning/move/assignment/{assignmentId}")
	rx.Observable<Response> moveAssignment(@Header("Authorization") CharSequence authToken, @Path("assignmentId") CharSequence assignmentId, 
			@Query("newParentSetId") CharSequence newParentId, @Query("relativeAssignment") CharSequence relativeAssignmentId, @Query("position") CharSequence moveTo);
	
	/**
	 * The new title travels as a query parameter, not in the body.
	 */
	@PUT("/mylearning/sets/{setId}")
	rx.Observable<Response> renameSet(@Header("Authorization") CharSequence authToken, @Path("setId") CharSequence setId, @Query("title") CharSequence title);
	
	/**
	 * Bodiless POST; ZenvinorOkClient supplies an empty body, and the result comes back as an
	 * unparsed Response.
	 */
	@POST("/mylearning/sets")
	rx.Observable<Response> addNewSet(@Header("Authorization") CharSequence authToken, @Query("title") CharSequence title, @Query("parentSetId") CharSequence parentSetId);
	
	@POST("/mylearning/sets/{setId}/assignments")
	rx.Observable<Response> addNewAssignment(@Header("Authorization") CharSequence authToken, @Path("setId") CharSequence setId, @Query("assetId") CharSequence assetId);
	
	@DELETE("/mylearning/sets/{setId}/assignments/{assignmentId}")
	rx.Observable<Response> deleteAssignment(@Header("Authorization") CharSequence authToken, @Path("setId") CharSequence setId, @Path("assignmentId") CharSequence assignmentId);

	@DELETE("/mylearning/sets/{setId}")
	rx.Observable<Response> deleteSet(@Header("Authorization") CharSequence authToken, @Path("setId") CharSequence setId);
	
	@GET("/user")
	rx.Observable<User> getUser(@Header("Authorization") CharSequence authToken);
	
	/**
	 * The call sends no Authorization header, so it works before login; ApiVersionService parses
	 * its raw body.
	 */
	@GET("/site")
	rx.Observable<Response> getSiteInfo();
	
	/**
	 * The topics list is serialized into the request body by Retrofit's converter.
	 */
	@POST("/topic/home")
	rx.Observable<Response> postTopics(@Header("Authorization") CharSequence authToken, @Query("contentLang") CharSequence language, @Body List<TopicPost> topics);
	
	/**
	 * deleteAllTopics and deleteTopic hit the same DELETE /topic/home; they differ only in whether
	 * a topicId query parameter is sent.
	 */
	@DELETE("/topic/home")
	rx.Observable<Response> deleteAllTopics(@Header("Authorization") CharSequence authToken, @Query("contentLang") CharSequence language);

	@DELETE("/topic/home")
	rx.Observable<Response> deleteTopic(@Header("Authorization") CharSequence authToken, @Query("contentLang") CharSequence language, @Query("topicId") CharSequence topicId);
	
	/**
	 * pageSize comes before page here, the reverse of getAssetsForMultipleTopics, so each caller
	 * must match its own signature.
	 */
	@GET("/asset/browse/topic/{topicId}")
	rx.Observable<BrowseTopicResponse> getAssetsForTopic(@Header("Authorization") CharSequence authToken, 
			@Path("topicId") CharSequence topicId, @Query("pageSize") int pageSize, 
			@Query("page") int page, @Query("binId") CharSequence binId, @Query("sortType") String sortType, @Query("contentLang") CharSequence language);
	
	/**
	 * topicIds is a single CharSequence, so several ids must be joined into one value by the
	 * caller.
	 */
	@GET("/asset/browse/topics")
	rx.Observable<BrowseTopicResponse> getAssetsForMultipleTopics(@Header("Authorization") CharSequence authToken, 
			@Query("topicIds") CharSequence topicIds, @Query("sortType") CharSequence sortType, 
			@Query("page") int page, @Query("pageSize") int pageSize, @Query("binId") CharSequence binId, 
			@Query("contentLang") CharSequence language, @Query("filterType") CharSequence filterType);
	
	/**
	 * checkEntitlement=true is fixed in the URL for every details request.
	 */
	@GET("/asset/{id}/details?checkEntitlement=true")
	rx.Observable<AssetDetailsResponse> getAssetDetails(@Header("Authorization") CharSequence authToken, @Path("id") CharSequence assetId);
	
	/**
	 * recordAssetLaunch is a primitive boolean, so it is always sent, as true or false. The
	 * CharSequence ids are left out when null.
	 */
	@GET("/asset/{id}/contentLocation")
	rx.Observable<AssetLocationResponse> getAssetLocation(@Header("Authorization") CharSequence authToken, 
			@Path("id") CharSequence assetId, @Query("chunkId") CharSequence chunkId, @Query("rowId") CharSequence rowId, 
			@Query("externalChunkId") CharSequence exernalChunkId, @Query("recordAssetLaunch") boolean recordAssetLaunch);
	
	/**
	 * This call has no pageSize argument, unlike getSearchResultsByAuthor, so page size is left to
	 * the server.
	 */
	@GET("/asset/search")
	rx.Observable<SearchResponse> getSearchResults(@Header("Authorization") CharSequence authToken, 
			@Query("search") CharSequence filter, @Query("sortType") CharSequence sortType, 
			@Query("page") int page, @Query("binId") CharSequence binId, @Query("contentLang") CharSequence language);
	
	/**
	 * assetLimit=50 is fixed in the URL, so callers only choose the language.
	 */
	@GET("/asset/browse/newreleases?assetLimit=50")
	rx.Observable<BrowseTopicResponse> getNewReleases(@Header("Authorization") CharSequence authToken, @Query("contentLang") CharSequence language);
	
	/**
	 * getBookmarks, putBookmarks and deleteBookmarks share the /asset/{id}/bookmark path and are
	 * each keyed by mediaFormat.
	 */
	@GET("/asset/{id}/bookmark")
	rx.Observable<BookmarksResponse> getBookmarks(@Header("Authorization") CharSequence authToken, @Path("id") CharSequence assetId, @Query("mediaFormat") CharSequence mediaFormat);
	
	/**
	 * The bookmark list is sent as the request body.
	 */
	@PUT("/asset/{id}/bookmark")
	rx.Observable<Response> putBookmarks(@Header("Authorization") CharSequence authToken, @Path("id") CharSequence assetId, @Query("mediaFormat") CharSequence mediaFormat, @Body List<Bookmark> bookmarks);
	
	/**
	 * chunkId and paragraphId narrow the delete; null values are dropped from the query.
	 */
	@DELETE("/asset/{id}/bookmark")
	rx.Observable<Response> deleteBookmarks(@Header("Authorization") CharSequence authToken, @Path("id") CharSequence assetId, @Query("mediaFormat") CharSequence mediaFormat,
			@Query("chunkId") CharSequence chunkId, @Query("paragraphId") CharSequence paragraphId);
			
	/**
	 * Uses the same /asset/search endpoint as getSearchResults, filtering by the author query
	 * parameter instead of search text, and adds an explicit pageSize.
	 */
	@GET("/asset/search")
	rx.Observable<SearchResponse> getSearchResultsByAuthor(@Header("Authorization") CharSequence authToken, 
			@Query("author") CharSequence authorId, @Query("sortType") CharSequence sortType, 
			@Query("page") int page, @Query("pageSize") int pageSize, 
			@Query("binId") CharSequence binId, @Query("contentLang") CharSequence language);
	
	/**
	 * A null eTag leaves out the If-None-Match header. ZenvinorOkClient stores the ETag of
	 * earlier responses.
	 */
	@GET("/topic/hierarchy")
	rx.Observable<TopicsHierarchyResponse> getTopicsHierarchy(@Header("Authorization") CharSequence authToken, @Header("If-None-Match") CharSequence eTag, @Query("contentLang") CharSequence language);

}
