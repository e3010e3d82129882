package com.umeng.update;

/**
 * Stand-in: the update information handed to the listener with an update.
 */
public class p {
}
