/*
 * Checks in the background whether the server is still supported by this app. onCreate injects
 * Gson, the Datastore and the API client, then each intent queued through startService reaches
 * onHandleIntent. That method fetches /site and reads the raw body into a SiteResponse. If the
 * server reports itself unsupported, it sends a local broadcast with
 * BaseActivity.UNSUPPORTED_ACTION.
 */
package com.zenvinor.android.api;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zenvinor.android.ZenvinorApp;
import com.zenvinor.android.api.response.SiteResponse;
import com.zenvinor.android.di.ApiModule;
import com.zenvinor.android.di.ApplicationModule;
import com.zenvinor.android.di.DaggerApplicationComponent;
import com.zenvinor.android.di.PersistenceModule;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.common.BaseActivity;
import com.zenvinor.android.util.ApiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.inject.Inject;

import retrofit.client.Response;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * IntentService to poll site endpoint to check whether user has the correct version of the server for the app.
 */
public class ApiVersionService extends IntentService {

	@Inject Gson gson;
	@Inject Datastore store;
	@Inject ZenvinorApi api;
	
	/**
	 * Calls super() with the service name.
	 */
    public ApiVersionService() {
        super("ApiVersionService");
    }
    
	@Override
	public void onCreate() {
		super.onCreate();
        // Injection runs in onCreate so gson, store and api are set before onHandleIntent uses
        // them.
        DaggerApplicationComponent.builder()
        .apiModule(new ApiModule())
        .applicationModule(new ApplicationModule((ZenvinorApp)getApplication()))
        .persistenceModule(new PersistenceModule()).build().inject(this);
	}

	@Override
    protected void onHandleIntent(Intent intent) {
    	// Without a network the check is skipped entirely, and no broadcast is sent.
    	if (!ApiUtils.isNetworkAvailable(this)) {
			return;
		}
    	
    	// onErrorReturn turns any request error into a null Response, so the subscriber gets null
    	// instead of an error and returns early.
    	api.getSiteInfo().compose(ApiUtils.applySchedulers())
    	.onErrorReturn(new Func1<Throwable, Response>(){
			@Override
			public Response call(Throwable t) {
				return null;
			}
    	}).subscribe(new Action1<Response>() {
			@Override
			public void call(Response response) {
				if (response == null) {
					return;
				}
				// The body is read line by line and joined without separators before parsing. The
				// try-with-resources closes the reader and the stream it wraps.
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()))) {
					StringBuilder sb = new StringBuilder();
				    String line;
					while ((line = reader.readLine()) != null) {
					    sb.append(line);
					}
					SiteResponse siteResponse = gson.fromJson(sb.toString(), SiteResponse.class);
					if (!siteResponse.isSupported()) {
						LocalBroadcastManager.getInstance(ApiVersionService.this)
								.sendBroadcast(new Intent(BaseActivity.UNSUPPORTED_ACTION));
					}
				} catch (IOException e) {
					// A read failure is only logged; no broadcast is sent in that case.
					e.printStackTrace();
				}
			}
    	});
    }
    
    /**
     * Start service.
     *
     * @param context the context
     */
    public static void startService(Context context) {
        Intent intent = new Intent(context, ApiVersionService.class);
        context.startService(intent);
    }
}
