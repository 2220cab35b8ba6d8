package com.google.firebase.auth;

/**
 * Stand-in of the result of an id-token request: the token.
 */
public class GetTokenResult {
    private final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
