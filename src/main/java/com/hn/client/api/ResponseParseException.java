package com.hn.client.api;

/**
 * A success answer whose data could not be read.
 */
public class ResponseParseException extends Exception {
}
