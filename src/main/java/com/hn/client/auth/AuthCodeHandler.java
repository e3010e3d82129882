package com.hn.client.auth;

import com.hn.app.event.EventBus;

public class AuthCodeHandler {

    // Codes 401001-401004 mean the login is no longer valid; listeners of event type 8 are notified.
    public static boolean handleAuthErrorCode(final int code) {
        switch (code) {
            case 401001:
            case 401002:
            case 401003:
            case 401004:
                break;
            default:
                return false;
        }
        // Reached only for the four listed codes. True tells the caller the code was handled.
        EventBus.getInstance().post("", 8);
        return true;
    }
}
