/*
 * Routes an incoming deep-link URI to the screen it names, signing the user in first when needed.
 * onCreate injects dependencies and passes the intent data to processUri. processUri compares the
 * stored auth token and server host with the link's token and host, then shows the quick tour,
 * runs a fresh sign-in through getUserData, or goes straight to processAction. getUserData loads
 * the profile and topic hierarchy, sets push tags and stored flags, then continues to onboarding
 * or processAction. processAction reads the target from the query string and opens an interest
 * page or resolves an asset through getAssetDetails, with the fields id, type, idPrefix and clazz
 * carrying that choice into the asynchronous callback.
 */
package com.zenvinor.android.deeplink;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.zenvinor.android.R;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.api.model.BinId;
import com.zenvinor.android.api.model.ContentLanguage;
import com.zenvinor.android.api.model.HierarchicalTopic;
import com.zenvinor.android.api.model.Topic;
import com.zenvinor.android.api.model.User;
import com.zenvinor.android.api.response.AssetDetailsResponse;
import com.zenvinor.android.api.response.TopicsHierarchyResponse;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.audiobook.overview.AudioBookActivity;
import com.zenvinor.android.ui.book.overview.BookOverviewActivity;
import com.zenvinor.android.ui.common.overview.AssetDetailViewModel;
import com.zenvinor.android.ui.courses.CourseOverviewActivity;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.interest.ViewInterestActivity;
import com.zenvinor.android.ui.onboarding.OnBoardingActivity;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.zenvinor.android.ui.startup.LaunchActivity;
import com.zenvinor.android.ui.video.overview.VideoOverviewActivity;
import com.zenvinor.android.util.ApiUtils;
import com.zenvinor.android.util.LangUtils;
import com.zenvinor.android.util.LogUtils;
import com.zenvinor.android.util.PushUtils;
import com.zenvinor.android.util.TopicUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;

public class DeepLinkActivity extends AppCompatActivity {

	@Inject
	ZenvinorApi api;

	@Inject
	Datastore store;

	@Inject
	ContentResolver resolver;

	@Inject
	ZenvinorEndpoint endpoint;

	private String token;

	/**
	 * Puts the URI into the intent data, where onCreate reads it back through
	 * getIntent().getData().
	 */
	public static void startWithDeepLinkUri(Context context, Uri uri) {
		Intent intent = new Intent(context, DeepLinkActivity.class);
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * Set by startActivityBasedOnAction from a slash-separated action; idPrefix is joined to id to
	 * form the asset id passed to getAssetDetails.
	 */
	private String idPrefix = "", id, type;

	private static final String APPEND_TO_URL = "/skillportfe/rapi/learner/";

	/**
	 * Target activity chosen before the asset request; when it is null, onNext picks the activity
	 * from the asset's bin id instead.
	 */
	private Class clazz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The spinner stays up while the network calls run, since this activity only redirects and
		// shows no content of its own.
		setContentView(R.layout.progress);
		findViewById(R.id.progress).setVisibility(View.VISIBLE);

		// Injection has to finish before processUri, which reads store, endpoint and api.
		DaggerApplicationComponent.builder()
				.applicationModule(new ApplicationModule(getApplication())).apiModule(new ApiModule())
				.persistenceModule(new PersistenceModule()).build().inject(this);

		// With no data the activity stays on the spinner and starts nothing.
		if (getIntent().getData() != null) {
			processUri(getIntent().getData());
		}
	}

	private void processUri(Uri uri) {
		// Four cases follow: no stored token and no link token shows the quick tour; no stored
		// token but a link token signs in with it; a stored token and the same host reuses the
		// session; a different host switches to the link's token or signs out.
		token = getToken(uri);
		if (store.getAuthToken() == null && token == null) {
			QuickTourActivity.startWithDeepLinkUri(this, uri);
			finish();
		} else if (store.getAuthToken() == null) {
			store.saveAuthToken(token);
			store.saveSkillportUrl("https://" + uri.getHost() + APPEND_TO_URL);
			// Pointing the endpoint at the new URL makes the following api calls go to the link's
			// host.
			endpoint.setUrl(store.getSkillportUrl());
			getUserData(uri);
		} else {
			Uri savedUri = Uri.parse(store.getSkillportUrl());
			// Hosts compare case-insensitively; a saved session with no user name still needs the
			// profile fetch before routing.
			if (uri.getHost().equalsIgnoreCase(savedUri.getHost())) {
				if (store.getUserName() == null)
					getUserData(uri);
				else
					processAction(uri);
			} else {
				if (token != null) {
					// Signing out before saving the new token replaces the old account's session
					// with the one from the link.
					store.signOut(this);
					store.saveAuthToken(token);
					store.saveSkillportUrl("https://" + uri.getHost() + APPEND_TO_URL);
					endpoint.setUrl(store.getSkillportUrl());
					getUserData(uri);
				} else {
					store.signOut(this);
					QuickTourActivity.startWithDeepLinkUri(this, uri);
					finish();
				}
			}
		}
	}

	/**
	 * Fetches the profile with the stored token; an error from the profile call or the hierarchy
	 * call logs it and opens LaunchActivity.
	 */
	private void getUserData(Uri uri) {
		api.getUser(store.getAuthToken()).compose(ApiUtils.applySchedulers())
				.subscribe(userProfile -> {
					// The content language is taken from the device locale only the first time; a
					// stored choice is kept.
					if (!store.hasContentLangBeenSet()) {
						ContentLanguage lang = LangUtils
								.getContentLangForLanguage(this.getResources().getConfiguration().locale.getLanguage());
						store.saveContentLanguage(lang.getLangId());
						store.saveContentLanguageName(lang.getDisplayName());
					}

					//Only set enabled state based on the push flag if a notification preference has been set
					if (store.hasNotificationsPreferenceBeenSet()) {
						PushUtils.setPushEnabled(store.areNotificationsEnabled());
					}
					PushUtils.setContentLanguageTag(store.getContentLanguage());
					PushUtils.setCompanyTag(userProfile.getPushNotificationCompany());

					store.setUserBins(userProfile.getBins());
					// A user with no topics in the current content language goes to onboarding,
					// which receives the link, instead of being routed directly.
					if (userProfile.getTopics(store.getContentLanguage()).isEmpty()) {
						store.saveUserName(userProfile.getUserName());
						store.setSigninComplete(true);
						OnBoardingActivity.startWithDeepLink(this, uri);
						finish();
					} else {
						store.saveUserName(userProfile.getUserName());
						api.getTopicsHierarchy(store.getAuthToken(), null, store.getContentLanguage())
								.compose(ApiUtils.applySchedulers())
								.onErrorResumeNext(throwable -> {
									String previousLanguage = store.getContentLanguage();
									store.setContentLanguageToEnglish();
									if (TextUtils.equals(previousLanguage, store.getContentLanguage())) {
										return rx.Observable.<TopicsHierarchyResponse>error(throwable);
									}
									getUserData(uri);
									return rx.Observable.<TopicsHierarchyResponse>empty();
								}).subscribe(tree -> {
							store.saveTopicHierarchy(tree.getRoot());
							TopicUtils.saveTopics(resolver, store,
									userProfile.getTopics(store.getContentLanguage()));
							// These flags mark sign-in, onboarding and the home and favorite tips
							// as done before the link is routed.
							store.setSigninComplete(true);
							store.setOnboardingComplete(true);
							store.setHomeTipsShown();
							store.setFavoriteTipsShown();
							store.setFavoriteSavedTipsShown();
							processAction(uri);
						}, error -> {
							LogUtils.log("Error logging in", error);
							LaunchActivity.start(this);
						});
					}
				}, error -> {
					LogUtils.log("Error logging in", error);
					LaunchActivity.start(this);
				});
	}

	private void processAction(Uri uri) {
		// A null action, when none of the four query parameters is present, sends the user to
		// LaunchActivity; whenever the interest parameter is present, the action string is looked
		// up as a topic id.
		String action = getAction(uri);

		if (action == null) {
			LaunchActivity.start(this);
		} else {
			if (uri.getQueryParameter("interest") != null) {
				startActivityBasedOnInterest(action);
			} else {
				startActivityBasedOnAction(action, uri);
			}
		}
	}

	/**
	 * Returns the first non-null of assetid, path, courseName and interest in that order, so
	 * ?path=x&interest=y gives "x".
	 */
	private String getAction(Uri uri) {
		String action = null;

		if (uri.getQueryParameter("assetid") != null) {
			action = uri.getQueryParameter("assetid");
		} else if (uri.getQueryParameter("path") != null) {
			action = uri.getQueryParameter("path");
		} else if (uri.getQueryParameter("courseName") != null) {
			action = uri.getQueryParameter("courseName");
		} else if (uri.getQueryParameter("interest") != null) {
			action = uri.getQueryParameter("interest");
		}

		return action;
	}

	private String getToken(Uri uri) {
		String token = null;

		if (uri.getQueryParameter("token") != null) {
			token = uri.getQueryParameter("token");
		}
		return token;
	}

	private void startActivityBasedOnAction(String action, Uri uri) {

		// In path form "/books/123" splits into ["", "books", "123"], so arr[1] is the type and
		// arr[2] the id, giving "_ss_book:123"; fewer than three parts opens LaunchActivity, and
		// an unknown type leaves clazz null so the bin id decides.
		if (action.contains("/")) {
			clazz = null;
			String[] arr = action.split("/");
			if (arr.length < 3) {
				LaunchActivity.start(this);
				return;
			}
			type = arr[1];
			id = arr[2];
			if (type.equalsIgnoreCase("books")) {
				clazz = BookOverviewActivity.class;
				idPrefix = "_ss_book:";
			} else if (type.equalsIgnoreCase("videos")) {
				clazz = VideoOverviewActivity.class;
				idPrefix = "_ss_video:";
			} else if (type.equalsIgnoreCase("audio_books")) {
				clazz = AudioBookActivity.class;
				idPrefix = "_ss_book:";
			} else if (type.equalsIgnoreCase("COURSES")) {
				idPrefix = "_ss_cca:";
				clazz = CourseOverviewActivity.class;
			} else if (type.equalsIgnoreCase("RESOURCES")) {
				idPrefix = "_ss_businessimpact:";
				clazz = CourseOverviewActivity.class;
			}
			getAssetDetails(idPrefix + id);
		} else if (action.startsWith("_ss")) {
			if (action.startsWith("_ss_book")) {
				clazz = BookOverviewActivity.class;
			} else if (action.startsWith("_ss_video")) {
				clazz = VideoOverviewActivity.class;
			}
			getAssetDetails(action);
		} else if (TextUtils.equals(uri.getQueryParameter("mediaformat"), "course")) {
			idPrefix = "_ss_cca:";
			clazz = CourseOverviewActivity.class;
			getAssetDetails(idPrefix + action);
		} else {
			// Any other action is sent unchanged and clazz keeps its current value.
			getAssetDetails(action);
		}

	}

	/**
	 * onNext wraps the response in a view model and opens the asset; an error logs it and opens
	 * LaunchActivity.
	 */
	private void getAssetDetails(final String id) {
		api.getAssetDetails(store.getAuthToken(), id).compose(ApiUtils.applySchedulers())
				.subscribe(new Observer<AssetDetailsResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						LogUtils.log("Error", e);
						LaunchActivity.start(DeepLinkActivity.this);
					}

					@Override
					public void onNext(AssetDetailsResponse assetDetailsResponse) {
						AssetDetailViewModel model = new AssetDetailViewModel(assetDetailsResponse);
						if (clazz != null) {
							startAssetActivity(clazz, model);
						} else {
							clazz = BinId.getHandlingActivity(BinId.from(assetDetailsResponse.assetSummary.assetBin.binId));
							startAssetActivity(clazz, model);
						}

					}
				});
	}

	/**
	 * Starting home beneath the asset screen makes Back return home; CLEAR_TOP with SINGLE_TOP
	 * reuses an existing home instance and clears whatever sits above it.
	 */
	private void startAssetActivity(Class clazz, AssetDetailViewModel model) {
		Intent i = new Intent(this, clazz);
		i.putExtra("com.zenvinor.android.ASSET", model);

		Intent home = new Intent(this, HomeActivity.class);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Intent[] intentArray = {home, i};
		startActivities(intentArray);
		finish();
	}

	/**
	 * Relies on the hierarchy saved by getUserData or an earlier session; a missing hierarchy or
	 * no matching topic opens LaunchActivity.
	 */
	private void startActivityBasedOnInterest(String interestId) {
		HierarchicalTopic root = store.getTopicHierarchy();
		if (root == null) {
			LaunchActivity.start(this);
		} else {
			List<HierarchicalTopic> result = root.searchHierarchyById(interestId);
			if (result != null && result.size() > 0) {
				// use the first result
				Topic topic = result.get(0).toTopic(store.getContentLanguage());
				startTopicActivity(topic);
			} else {
				LaunchActivity.start(this);
			}
		}
	}


	/**
	 * Builds the same back stack as startAssetActivity, with the interest screen on top of home.
	 */
	private void startTopicActivity(Topic topic) {
		Intent topicIntent = ViewInterestActivity.getStartIntent(this, topic, true);

		Intent home = new Intent(this, HomeActivity.class);

		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Intent[] intentArray = {home, topicIntent};
		startActivities(intentArray);
		finish();
	}

	/**
	 * Holds a user together with a topic hierarchy response.
	 */
	public static class DeepLinkUserResponse {

		User user;

		TopicsHierarchyResponse topics;

		public DeepLinkUserResponse(User user, TopicsHierarchyResponse topics) {
			this.user = user;
			this.topics = topics;
		}
	}
}
