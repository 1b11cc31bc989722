/*
 * Provides the networking singletons: an endpoint built from the stored base URL, an OkHttp client
 * with long timeouts, a RestAdapter that combines them with Gson, and the Retrofit ZenvinorApi
 * proxy. Dagger chains them, so provideZenvinorApi needs the adapter, and the adapter needs the
 * endpoint, client, Gson and Datastore. Each provider is @Singleton, so a component holds one
 * instance of each.
 */
package com.zenvinor.android.di;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.zenvinor.android.R;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.api.ZenvinorOkClient;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.LogUtils;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

@dagger.Module
public class ApiModule {

    @Provides @Singleton
    public ZenvinorEndpoint provideApiEndpoint(Datastore datastore) {
        // The base URL is read from the Datastore when this provider runs, which happens once per
        // component because of @Singleton.
        return new ZenvinorEndpoint(datastore.getSkillportUrl(), "endpoint");
    }

    @Provides @Singleton
    public RestAdapter provideRestAdapter(final Context app, Gson gson, ZenvinorEndpoint endpoint, Datastore store, OkHttpClient client){
        return new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new ZenvinorOkClient(app, client, store))
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor( (RequestInterceptor.RequestFacade request) -> {
                    request.addHeader("RAPI-Version", "v3");
                    request.addHeader("User-Agent",  app.getResources().getBoolean(R.bool.isTablet) ? "Tablet " + Build.VERSION.RELEASE : "Phone " + Build.VERSION.RELEASE);
                    LogUtils.log(app.getResources().getBoolean(R.bool.isTablet) ? "Tablet " + Build.VERSION.RELEASE : "Phone " + Build.VERSION.RELEASE);
                })
                .build();
    }

    @Provides @Singleton
    public OkHttpClient providesOkHttpClient(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // 300 seconds is 5 minutes, so the connect and read timeouts are both five minutes.
        okHttpClient.setConnectTimeout(300,TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(5, TimeUnit.MINUTES);

        return okHttpClient;
    }

    @Provides @Singleton
    public ZenvinorApi provideZenvinorApi(RestAdapter adapter) {
        return adapter.create(ZenvinorApi.class);
    }
}
