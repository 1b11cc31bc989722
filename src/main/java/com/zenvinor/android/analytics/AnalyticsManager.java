package com.zenvinor.android.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerAnalyticsComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.inject.Inject;

/**
 * Manager class to handle Google Analytics tracking.
 */
public class AnalyticsManager {

	@Inject Tracker tracker;
	@Inject Datastore store;
	@Inject Context app;

	/**
	 * Single shared instance, created lazily by getInstance. It keeps the Context passed on the
	 * first call only.
	 */
	private static AnalyticsManager manager;
	
	/**
	 * Fields are injected from the Dagger component here, so tracker, store and app are set before
	 * the constructor returns.
	 */
	public AnalyticsManager(Context context) {
		DaggerAnalyticsComponent.builder()
		.applicationModule(new ApplicationModule(context))
		.persistenceModule(new PersistenceModule())
		.build().inject(this);
	}

	/**
	 * Later calls ignore the context argument and return the first instance.
	 */
	public static AnalyticsManager getInstance(Context context) {
		if (manager == null) {
			manager = new AnalyticsManager(context);
		}
		return manager;
	}
	
	/**
	 * Gets the tracker.
	 *
	 * @return the tracker
	 */
	public Tracker getTracker() {
		return tracker;
	}
	
	/**
	 * Tracks a generic event.
	 *
	 * @param params the params
	 */
	public void trackEvent(Map<String, String> params) {
		// In try-the-app mode no hit is sent. Every public tracking method repeats this check.
		if(store.inTryTheAppMode()) {
			return;
		}
		params.put("&cs", formatCampaign(store.getSkillportUrl()));
		getTracker().send(params);
	}
	
	/**
	 * Track event.
	 *
	 * @param category the category
	 * @param action the action
	 */
	public void trackEvent(String category, String action) {
		if (store.inTryTheAppMode()) {
			return;
		}
		// Delegates to trackEvent(Map), which checks the mode again and adds the campaign source.
		trackEvent(new HitBuilders.EventBuilder()
        	.setCategory(category)
            .setAction(action)
            .build());
	}
	
	/**
	 * Track event.
	 *
	 * @param category the category
	 * @param action the action
	 * @param label the label
	 */
	public void trackEvent(String category, String action, String label) {
		if (store.inTryTheAppMode()) {
			return;
		}
		trackEvent(new HitBuilders.EventBuilder()
        	.setCategory(category)
            .setAction(action)
            .setLabel(label)
            .build());
	}
	
	/**
	 * Track page timing with category "View" and variable name null.
	 *
	 * @param userTiming the user timing
	 */
	public void trackUserTiming(long userTiming) {
		if (store.inTryTheAppMode()) {
			return;
		}
		// No variable name or label is set, so the hit carries only category and value.
		trackEvent(new HitBuilders.TimingBuilder()
			.setCategory("View")
    		.setValue(userTiming)
    		.build());
	}
	
	/**
	 * Track page timing.
	 *
	 * @param category the category
	 * @param userTiming the user timing
	 * @param name the name
	 * @param label the label
	 */
	public void trackUserTiming(String category, long userTiming, String name, String label) {
		if (store.inTryTheAppMode()) {
			return;
		}
		trackEvent(new HitBuilders.TimingBuilder()
			.setCategory("View")
			.setCategory(category)
			.setVariable(name)
			.setLabel(label)
    		.setValue(userTiming)
    		.build());
	}

	/**
	 * Tracks a screen view.
	 *
	 * @param screenName screen to track
	 */
	public void trackScreen(String screenName) {
		if(store.inTryTheAppMode()) {
			return;
		}
		// The screen name is set on the tracker itself, so it also applies to hits sent after this
		// one.
		getTracker().setScreenName(screenName);
		trackEvent(new HitBuilders.ScreenViewBuilder()
			.setCustomDimension(3, store.areNotificationsEnabled() ? "Notifications On" : "Notifications Off")
			.setCustomDimension(2, ApiUtils.getNetworkType(app))
			.setCustomDimension(1, store.inTryTheAppMode() ? "Trial" : "Registered")
			.build());
	}
	
	/**
	 * Parses url to get campaign source.
	 *
	 * @param url the url
	 * @return campaign source
	 */
	private String formatCampaign(String url) {
		// Returns null when the URL cannot be parsed; the exception is printed and not rethrown.
		String host = null;
		try {
			host = new URL(url).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return host;
	}
}
