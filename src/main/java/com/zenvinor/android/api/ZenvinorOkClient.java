package com.zenvinor.android.api;

import android.content.Context;

import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.ui.quicktour.QuickTourActivity;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * OkClient for Retrofit that handles 401 network responses and signs out the user.
 */
public class ZenvinorOkClient extends OkClient {
	
	private Datastore store;
	private Context app;

	/**
	 * Builds client with store and app.
	 *
	 * @param app the app
	 * @param client the client
	 * @param store the store
	 */
	public ZenvinorOkClient(Context app, OkHttpClient client, Datastore store) {
		super(client);
		this.app = app;
		this.store = store;
	}
	
	@Override public Response execute(Request request) throws IOException {
        // OkHttp 2.7 refuses a POST/PUT without a body, which Retrofit 1.9 sends for bodiless calls.
        if (request.getBody() == null && ("POST".equals(request.getMethod()) || "PUT".equals(request.getMethod()))) {
            request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(), new TypedByteArray(null, new byte[0]));
        }
        Response response = super.execute(request);
        // Sign-out happens only while a token is stored, so 401s arriving after sign-out do not
        // repeat it.
        if (response.getStatus() == 401) {
        	if (store.getAuthToken() != null) {
                store.signOut(app);
                QuickTourActivity.rapiSessionTokenExpiry(app);
        	}
        } else {
        	//Save eTag if it exists
        	for(Header header : response.getHeaders()) {
        		if (header.getName().equalsIgnoreCase("ETag")) {
        			store.saveETag(header.getValue());
        		}
        	}
        }
        // The response is returned unchanged in every case, including 401.
        return response;
      }
}
