/*
 * Loads the data for an asset detail screen and reports results to a presenter that is held only
 * weakly. fetchAssetDetails runs one chain: it fetches the asset, picks a related topic and zips
 * that topic's assets with other titles by the same authors, then pushes locally flagged
 * bookmarks, fetches the server bookmarks, and rebuilds local bookmarks and progress from them
 * before calling onDetailsComplete. Each step changes the passed model in place, and that same
 * instance is handed back. setPresenter must be called first, because every callback reads
 * presenterRef.
 */
package com.zenvinor.android.ui.common.overview;

import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zenvinor.android.R;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.api.model.Asset;
import com.zenvinor.android.api.model.Author;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.Bookmark;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.RelatedTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.model.TopicAssetList;
import com.zenvinor.android.api.response.AssetDetailsResponse;
import com.zenvinor.android.api.response.BookmarksResponse;
import com.zenvinor.android.api.response.BrowseTopicResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksContentValues;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksCursor;
import com.zenvinor.android.persistence.provider.bookmarks.BookmarksSelection;
import com.zenvinor.android.persistence.provider.progress.ProgressSelection;
import com.zenvinor.android.ui.authorsearch.AuthorSearchBuilder;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.AssetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class OverviewInteractorImpl implements OverviewInteractor
{
	protected ZenvinorApi api;
	protected ContentResolver resolver;
	protected Datastore store;
    protected Context context;
    /**
     * Page size for the related-topic request, read once from resources in the constructor.
     */
    private int pageSize;
	/**
	 * Weak, so a presenter that is no longer in use can be collected while a request is still
	 * running; every callback checks for null before use.
	 */
	protected WeakReference<OverviewPresenter> presenterRef;

	public OverviewInteractorImpl(ZenvinorApi api, ContentResolver resolver, ZenvinorEndpoint endpoint, Datastore store, Context context)
	{
		this.api = api;
        this.resolver = resolver;
		this.store = store;
        this.context = context;

        // The saved URL is applied to the endpoint before any API call is made, so every request
        // from this instance goes to that URL.
        if (store.getSkillportUrl() != null)
		{
			endpoint.setUrl(store.getSkillportUrl());
		}

        pageSize = context.getResources().getInteger(R.integer.max_page_size);
	}

    @Override
    public void setPresenter(OverviewPresenter presenter)
    {
        presenterRef = new WeakReference<OverviewPresenter>(presenter);
    }


    @Override
	public void fetchAssetDetails(final AssetDetailViewModel model)
	{
		// Saved before populateDetails runs, so a course's duration can be put back if the
		// response leaves it null.
		final String duration = model.duration;

		fetchAsset(model)
		.flatMap(new Func1<AssetDetailsResponse, Observable<AssetDetailViewModel>>()
		{
			@Override
			public Observable<AssetDetailViewModel> call(final AssetDetailsResponse assetResponse)
			{
				model.populateDetails(assetResponse);

				if (model.assetBin.isCourse() && model.duration == null)
				{
					//restore the previous duration for courses
					model.duration = duration;
				}

				String relatedTopicId = null;
				boolean isSeries = false;
				int numberRelated = assetResponse.assetSummary.relatedTopicsList.size();

				if (numberRelated > 0)
				{
					// Picks a uniformly random index in 0..n-1; for example, with 3 related topics
					// and a random value of 0.7 it picks index 2.
					RelatedTopic rt = assetResponse.assetSummary.relatedTopicsList.get((int) (numberRelated  * Math.random()));
					relatedTopicId = rt.guid;
					isSeries = rt.isSeries;
				}

				// Fallback order is the model's related topics, then its parent topic, then a
				// random topic from the stored hierarchy, which can still be null when no
				// hierarchy is stored.
				if (relatedTopicId == null)
				{
					if (model.relatedTopics != null)
					{
						relatedTopicId = model.relatedTopics;
					}
					else if (model.parentTopic != null)
					{
						relatedTopicId = model.parentTopic;
					}
					else
					{
						relatedTopicId = getRandomTopic();
					}
				}

				model.relatedIsSeries = isSeries;

				// Both requests run together, and the model is completed only when both have
				// emitted; an error from either one goes to the error callback.
				return Observable.zip(
					fetchRelated(relatedTopicId),
					fetchMoreByThisAuthor(model.authorBios),
					new Func2<BrowseTopicResponse, List<Asset>, AssetDetailViewModel>()
					{
						@Override
						public AssetDetailViewModel call(BrowseTopicResponse related, List<Asset> moreByThisAuthor)
						{
							if (related.topicAssets != null)
							{
								String string = model.relatedIsSeries ? context.getString(R.string.in_this_series) : context.getString(R.string.related);


								// The first topic list is relabelled "in this series" or
								// "related", so this branch needs topicAssets to have at least one
								// entry.
								related.topicAssets.get(0).topicDisplayName = string;
								related.topicAssets.get(0).topic = new Topic(related.topicAssets.get(0).topicId, string, store.getContentLanguage());

								// Removes the current asset so it is not listed as related to
								// itself; the same is done for the author list below.
								filterById(related, model.id);
								model.populateRelatedAssets(related);
							}

							if (moreByThisAuthor != null)
							{
								filterById(moreByThisAuthor, model.id);
								model.populateMoreByThisAuthor(moreByThisAuthor);
							}

							return model;
						}
					}
				);
			}
		})
		// Sync up any bookmarks that should be.
		.flatMap(new Func1<AssetDetailViewModel, Observable<Response>>()
		{
			@Override
			public Observable<Response> call(final AssetDetailViewModel assetModel)
			{
				// Only bookmarks flagged shouldSync for this user and asset are pushed.
				final BookmarksSelection selection = new BookmarksSelection().user(store.getUserName())
						.and().assetid(assetModel.id)
						.and().shouldSync(true);
				BookmarksCursor cursor = selection.query(resolver);

				ArrayList<Bookmark> bookmarksToSync = new ArrayList<Bookmark>(cursor.getCount());
				while(cursor.moveToNext())
				{
					bookmarksToSync.add(Bookmark.fromCursor(cursor));
				}
				cursor.close();

				if (bookmarksToSync.isEmpty())
				{
					// Emits null so the chain still goes on to fetch server bookmarks when there
					// is nothing to push.
					return Observable.just(null);
				}

				return api.putBookmarks(store.getAuthToken(), assetModel.id, assetModel.getMediaFormat(), bookmarksToSync)
						.doOnNext(new Action1<Response>()
						{
							@Override
							public void call(Response response)
							{
								// Local copies are deleted only after the server accepts them,
								// because syncBookmarks later recreates bookmarks from the server
								// list.
								selection.delete(resolver);
							}
						});
			}
		})
		.flatMap(new Func1<Response, Observable<BookmarksResponse>>()
		{
			@Override
			public Observable<BookmarksResponse> call(Response response)
			{
				return fetchBookmarks(model);
			}
		})
		.subscribe(new Action1<BookmarksResponse>()
        {
            @Override
            public void call(BookmarksResponse bookmarksResponse)
            {
                // A null response means the asset is a course, so no bookmark sync is done.
                if (bookmarksResponse != null)
                {
                    syncBookmarks(model, bookmarksResponse.bookmarks);
                }

                OverviewPresenter presenter = presenterRef.get();

                if (presenter != null)
                {
                    presenter.onDetailsComplete(model);
                }
            }
        },
        new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                OverviewPresenter presenter = presenterRef.get();

                if (presenter != null)
                {
                    // Network failures only trigger handleNetworkError; any other error shows its
                    // message and still delivers the partly filled model.
                    if (throwable instanceof RetrofitError && ((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK)
                    {
                        presenter.handleNetworkError();
                    }
                    else
                    {
                        // Concatenating with "" turns a null message into the text "null" instead
                        // of passing null.
                        presenter.onError("" + throwable.getMessage());

                        if (presenter != null)
                        {
                            presenter.onDetailsComplete(model);
                        }
                    }
                }
            }
        });
	}

    @Override
    public void updateProgress(final AssetDetailViewModel model)
    {
        // Runs synchronously on the calling thread, then notifies the presenter if it is still
        // reachable.
        AssetUtils.updateProgress(model, resolver, store);

        OverviewPresenter presenter = presenterRef.get();

        if (presenter != null)
        {
            presenter.updateProgressInUi(model);
        }
    }

	private Observable<AssetDetailsResponse> fetchAsset(final AssetDetailViewModel model)
	{
		return api.getAssetDetails(store.getAuthToken(), model.id)
				.compose(ApiUtils.<AssetDetailsResponse>applySchedulers());
	}

	private Observable<BrowseTopicResponse> fetchRelated(String topicId)
	{
		// Always requests the first page, across all bins, in the stored content language.
		return api.getAssetsForTopic(store.getAuthToken(), topicId, pageSize, 1, BinId.ALL.toString(), "rapi_recent", store.getContentLanguage())
					.compose(ApiUtils.<BrowseTopicResponse>applySchedulers());
	}

	private Observable<List<Asset>> fetchMoreByThisAuthor(List<Author> authors)
	{
		return new AuthorSearchBuilder(api, store).build(authors, BinId.ALL);
	}

	private Observable<BookmarksResponse> fetchBookmarks(final AssetDetailViewModel model)
	{
		// Courses get null; summaries fetch their media-format bookmarks and their MP3 bookmarks
		// and merge them; every other asset fetches one list.
		return model.isCourse() ? Observable.just(null)
			: model.isSummary() ?
				Observable.zip(api.getBookmarks(store.getAuthToken(), model.id, model.getMediaFormat()),
					api.getBookmarks(store.getAuthToken(), model.id, BinId.MP3.toString()),
					new Func2<BookmarksResponse, BookmarksResponse, BookmarksResponse>()
					{
						@Override
						public BookmarksResponse call(BookmarksResponse bookchunkResponse, BookmarksResponse audioResponse)
						{
							// The audio bookmarks are appended to the first response's list, and
							// that response object is returned.
							bookchunkResponse.bookmarks.addAll(audioResponse.bookmarks);

							return bookchunkResponse;
						}
					}
				).compose(ApiUtils.<BookmarksResponse>applySchedulers())
				: api.getBookmarks(store.getAuthToken(), model.id, model.getMediaFormat()).compose(ApiUtils.<BookmarksResponse>applySchedulers());
	}

	// Get a random topic as we don't have a topic id.
	private String getRandomTopic()
	{
		HierarchicalTopic root = store.getTopicHierarchy();
		String id = null;

		// Picks a random child, then a random grandchild; a chosen child with no children of its
		// own would make nextInt throw.
		if (root != null && root.getChildren().size() > 0)
		{
			HierarchicalTopic parentTopic = root.getChildren().get(new Random().nextInt(root.getChildren().size()));
			HierarchicalTopic topic = parentTopic.getChildren().get(new Random().nextInt(parentTopic.getChildren().size()));
			id = topic.getId();
		}

		return id;
	}

	private void syncBookmarks(AssetDetailViewModel model, List<Bookmark> bookmarks)
	{
		// Blurbs are read before the delete below, so names that users gave to bookmarks survive
		// the rebuild.
		ArrayMap<String, String> location_blurbs = new ArrayMap<String, String>();

		String[] projection = new String[] {
				"location",
				"blurb"
		};

		BookmarksSelection bookmarksSelection = new BookmarksSelection().assetid(model.id).and().user(store.getUserName());
		BookmarksCursor cursor = bookmarksSelection.query(resolver, projection);

		while(cursor.moveToNext())
		{
			String location = cursor.getLocation();
			String blurb = cursor.getBlurb();
			if (location != null && !TextUtils.isEmpty(blurb))
			{
				location_blurbs.put(location, blurb);
			}
		}
		cursor.close();

		// Every local bookmark for this asset and user is removed, and the loop below reinserts
		// them from the server list.
		bookmarksSelection.delete(resolver);

		// If resume = true it is a progress marker.  If resume = false it is a bookmark that is stored locally,
		// keeping any blurb that was stored for the same location.

		for (int i = 0; i < bookmarks.size(); i++)
		{
			Bookmark bookmark = bookmarks.get(i);
			String locationString = ApiUtils.createBookmarkLocation(model.id, bookmark.chunkId, bookmark.paragraphId);

			if (bookmark.resume)
			{
				// Loads the locally stored progress into the model before the resume position is
				// merged in.
				AssetUtils.updateProgress(model, resolver, store);

				if (model.assetBin.isVideo()) // keep the furthest video position
				{
					// Compares times in milliseconds and keeps the later position.
					if (model.lastPosition == null || ApiUtils.timeStringToMillis(bookmark.time) > ApiUtils.timeStringToMillis(model.lastPosition))
					{
						model.lastPosition = bookmark.time;
					}
				}
				// Audio, or Summary with Audio Component
				else if (model.assetBin.isAudio() || (model.assetBin.isSummary() && !TextUtils.isEmpty(bookmark.time)))
				{
					// The part number is placed before the milliseconds as digits, e.g. part 2 and
					// 1500 ms give "21500"; positions are compared by part, then by milliseconds.
					long bookmarkPart = Long.parseLong(bookmark.part);
					long bookmarkMillis = ApiUtils.timeStringToMillis(bookmark.time);
					String bookmarkTime = ""+bookmark.part + bookmarkMillis;
					// The stored position keeps a one-digit part before its milliseconds.
					String stored = model.lastPositionAudio;
					if (stored == null || bookmarkPart > Long.parseLong(stored.substring(0, 1)) || (bookmarkPart == Long.parseLong(stored.substring(0, 1)) && bookmarkMillis > Long.parseLong(stored.substring(1))))
					{
						model.lastPositionAudio = bookmarkTime;
					}
				}
				// after processing video and audio assets, we are left with books (or equivalent)
				else if (model.assetBin.isBook() || (model.assetBin.isSummary() && TextUtils.isEmpty(bookmark.time)))
				{
					if (model.lastPosition == null)
					{
						model.lastPosition = locationString;
					}
					else
					{
						// take the chunk id from the stored position; replace it when the bookmark's chunk id is lower
						String chunkPattern = "-|:";
						String[] chunkId = model.lastPosition.split(chunkPattern);

						// Keeps the position with the lowest chunk id: if the third token of the
						// stored position is 7 and the bookmark's chunk id is 4, the bookmark's
						// location replaces it.
						if (chunkId.length > 2 && (Integer.parseInt(chunkId[2]) > Integer.parseInt(bookmark.chunkId)))
						{
							model.lastPosition = locationString;
						}
					}
				}

				// The merged position is written back to the progress row for this asset and user
				// after each resume bookmark.
				ProgressSelection progressSelection = new ProgressSelection().assetid(model.id).and().user(store.getUserName());
				model.toProgressContentValues(store).update(resolver, progressSelection);
			}
			else // a regular bookmark
			{
				//when there is no stored blurb, name the bookmark by its index

				String blurb = location_blurbs.get(locationString);

				if (blurb == null && TextUtils.isEmpty(blurb))
				{
					// The index counts every server bookmark, resume markers included, so the
					// third entry gets "Bookmark 2".
					blurb = "Bookmark " + i;
				}

				BookmarksContentValues cv = new BookmarksContentValues();
				cv.putAssetid(model.id);
				cv.putLocation(locationString);
				cv.putBlurb(blurb);
				cv.putUser(store.getUserName());
				cv.insert(resolver);
			}
		}
	}

	private void filterById(BrowseTopicResponse response, String id)
	{
		List<TopicAssetList> list = response.topicAssets;

		// Applies the single-list filter to each topic's asset list.
		for (int g = 0, count = list.size(); g < count; g++)
		{
			List<Asset> assets = list.get(g).assets;
			filterById(assets, id);
		}
	}

	private void filterById(List<Asset> list, String id)
	{
		// Removes only the first asset whose id matches; the break stops the loop before the
		// shortened list is read past its end.
		for (int i = 0, count = list.size(); i < count; i++)
		{
			if (list.get(i).id.equals(id))
			{
				list.remove(i);
				break;
			}
		}
	}

}
