package com.umeng.update;

/**
 * Stand-in: the update check's listener, told a status (0 update, 1 none, 2 no wifi, 3 time-out).
 */
public interface l {
    void a(int status, p info);
}
