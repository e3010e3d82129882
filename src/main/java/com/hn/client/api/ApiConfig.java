/*
 * Immutable token holder, plus one process-wide current instance that stays null until setCurrent
 * is called; volatile makes a setCurrent on one thread visible to getInstance on others.
 */
package com.hn.client.api;

/**
 * The credentials requests carry; the current one is used when an API is given none.
 */
public class ApiConfig {
    private static volatile ApiConfig current = null;

    private final String authToken;

    public ApiConfig(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public static ApiConfig getInstance() {
        return current;
    }

    public static void setCurrent(ApiConfig config) {
        current = config;
    }
}
