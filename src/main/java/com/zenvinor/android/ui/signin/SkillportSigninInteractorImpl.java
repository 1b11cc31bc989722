package com.zenvinor.android.ui.signin;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvinor.android.api.ZenvinorApi;
import com.zenvinor.android.api.ZenvinorEndpoint;
import com.zenvinor.android.api.response.SiteResponse;
import com.zenvinor.android.persistence.prefs.Datastore;
import com.zenvinor.android.util.ApiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observer;

/**
 * Enables verification of user-inputted Skillport API instance. Saves validated input for future reference and
 * checks if the Skillport instance makes use of SSO or direct login mechanisms.
 */

public class SkillportSigninInteractorImpl implements SkillportSigninInteractor {

    private static final String APPEND_TO_URL = "/skillportfe/rapi/learner/";

    private SkillportSigninPresenter presenter;
    private Datastore store;
    private Gson gson;
    private Context appContext;
    private ZenvinorApi api;
    private ZenvinorEndpoint endpoint;


    public SkillportSigninInteractorImpl(Datastore store, ZenvinorApi api, ZenvinorEndpoint endpoint, Gson gson, Context context) {
        this.api = api;
        this.store = store;
        this.endpoint = endpoint;
        this.gson = gson;
        this.appContext = context;
    }

    @Override
    public void setPresenter(SkillportSigninPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestSkillportValidation(String skillport) {
        // Changes the endpoint so that the any ZenvinorApi call is made to this, and not the cached (old) endpoint
        endpoint.setUrl("http://" + skillport + APPEND_TO_URL);

        api.getSiteInfo()
                .compose(ApiUtils.applySchedulers())
                .subscribe(new Observer<Response>() {
            @Override
            public void onCompleted() {
                // no-op
            }

            @Override
            public void onError(Throwable e) {
                RetrofitError error = (RetrofitError) e;
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    presenter.handleInvalidSkillport(extractSkillportFromSitesUrl(error.getUrl()));
                } else {
                    presenter.handleInvalidSkillport(extractSkillportFromSitesUrl(error.getUrl()));
                }
            }

            @Override
            public void onNext(Response response) {
                presenter.handleValidSkillport(extractSkillportFromSitesUrl(response.getUrl()));
            }
        });
    }

    @Override
    public void requestConfirmSkillport(String skillport) {
        // We can't reuse the old endpoint since it may be stale
        endpoint.setUrl("http://" + skillport + APPEND_TO_URL);

        api.getSiteInfo()
                .compose(ApiUtils.applySchedulers())
                .subscribe(new Observer<Response>() {
            @Override
            public void onCompleted() {
                // no-op
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RetrofitError) {
                    RetrofitError error = (RetrofitError) e;
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        presenter.handleInvalidSkillport(extractSkillportFromSitesUrl(error.getUrl()));
                    } else {
                        presenter.handleInvalidSkillport(extractSkillportFromSitesUrl(error.getUrl()));
                    }
                } else {
                    presenter.handleNetworkError();
                }
            }

            @Override
            public void onNext(Response response) {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(response.getBody().in()))) {
                    StringBuilder total = new StringBuilder();
                    String line;
                    while ((line = r.readLine()) != null) {
                        total.append(line);
                    }
                    SiteResponse siteResponse = gson.fromJson(total.toString(), SiteResponse.class);

                    if (!siteResponse.isSupported()) {
                        ApiUtils.showDialog(appContext);
                        presenter.handleNetworkError();
                        return;
                    }
                    if (siteResponse.isHttp()) {
                        store.saveSkillportUrl(extractFullSkillportUrlFromSitesUrl(response.getUrl()));
                    }else {
                        store.saveSkillportUrl(extractFullHttpsSkillportUrlFromSitesUrl(response.getUrl()));
                    }
                    boolean sso = siteResponse.isBrowserMode();
                    presenter.handleConfirmedSkillport(extractFullSkillportUrlFromSitesUrl(response.getUrl()), sso);
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    presenter.handleNetworkError();
                }
            }
        });
    }

    /**
     * Strips the scheme and the learner API path from a sites URL
     * @param sitesUrl the full URL of the learner API
     * @return just the host portion of the Skillport instance
     */
    private String extractSkillportFromSitesUrl(String sitesUrl){
        return sitesUrl.replaceAll("http[s]*://", "").replaceAll(APPEND_TO_URL + ".*", "");
    }

    /**
     * Strips everything from "/site" onwards from a sites URL
     * @param sitesUrl the URL of the site info request
     * @return the base URL of the Skillport instance, ending with a forward slash
     */
    private String extractFullSkillportUrlFromSitesUrl(String sitesUrl){
        String urlWithoutTrailingStuff = sitesUrl.replaceAll("/site.*","");
        return urlWithoutTrailingStuff+"/";
    }

    /**
     * Strips everything from "/site" onwards from a sites URL and switches it to https
     * @param sitesUrl the URL of the site info request
     * @return the https base URL of the Skillport instance, ending with a forward slash
     */
    private String extractFullHttpsSkillportUrlFromSitesUrl(String sitesUrl){
        String urlWithoutTrailingStuff = sitesUrl.replaceAll("/site.*","").replaceAll("http://","https://");
        return urlWithoutTrailingStuff+"/";
    }
}
