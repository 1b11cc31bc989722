package com.zenvinor.android.api.response;

/**
 * Answer to a sign-in: the token that authorises later requests.
 */
public class LoginResponse {
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }
}
