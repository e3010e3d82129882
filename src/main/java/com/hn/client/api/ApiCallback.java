/*
 * Generic callback with one method for a result and one for an error.
 */
package com.hn.client.api;

/**
 * Told the outcome of an API call: a result with its code, or the error that stopped it.
 */
public interface ApiCallback<T> {
    void onResult(ApiResult<T> result);

    void onError(ApiError error);
}
