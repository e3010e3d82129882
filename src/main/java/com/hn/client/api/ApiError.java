/*
 * Wraps the exception behind a failed call; getException hands it back unchanged.
 */
package com.hn.client.api;

/**
 * A request that failed: no answer, or one that could not be read.
 */
public class ApiError {
    private final Exception exception;

    public ApiError(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
