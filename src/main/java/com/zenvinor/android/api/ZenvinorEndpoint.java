package com.zenvinor.android.api;

import retrofit.Endpoint;

/**
 * Server endpoint whose URL can change while the app runs (e.g. when the user signs in to another
 * site); the RestAdapter reads it on every request.
 */
public class ZenvinorEndpoint implements Endpoint {
    private volatile String url;
    private final String name;

    public ZenvinorEndpoint(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getName() {
        return name;
    }
}
