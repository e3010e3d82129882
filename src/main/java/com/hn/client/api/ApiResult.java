/*
 * Immutable pair of a numeric code and its data; outside this class it can be built only through
 * of.
 */
package com.hn.client.api;

public class ApiResult<T> {
    public final int code;
    public final T data;

    private ApiResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public static <T> ApiResult<T> of(int code, T data) {
        return new ApiResult<T>(code, data);
    }
}
