/*
 * Runtime-retained marker for handler methods. types has no default, so every use must list the
 * int event types it handles, and threadMode defaults to PostThread.
 */
package de.greenrobot.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method (event, int type) that com.hn.app.event.EventBus calls for the listed types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.PostThread;

    int[] types();
}
