/*
 * Base class for pages: it builds a page by class name, closes the host activity, queues work onto
 * the main thread only while the page is attached, and looks up views inside the page's own root.
 * BaseActivity calls onKeyUp before its own key handling, so a subclass can consume keys there.
 */
package com.hn.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.hn.client.agent.R;
import com.hn.view.inject.ViewFinder;

/**
 * Base of every page. A page is shown by AppActivity in its container and closes with its host.
 */
public class UIFragment extends Fragment implements ViewFinder {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Instantiates the named page class with the given arguments.
     */
    public static UIFragment create(Context context, String className, Bundle args) {
        return (UIFragment) Fragment.instantiate(context, className, args);
    }

    /**
     * The id of the container in activity_app.
     */
    public int getContainerId() {
        return R.id.container;
    }

    /**
     * Closes the page together with its host activity.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void goBack() {
        // By default, going back closes the whole host activity, not just this page.
        finish();
    }

    /**
     * Runs the task on the main thread, or drops it when the page is no longer attached.
     */
    public void runOnUiThread(final Runnable task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the task runs, not when it is posted, so a page detached in
                // between skips the task.
                if (getActivity() != null) {
                    task.run();
                }
            }
        });
    }

    /**
     * Called by the host before its own handling; true consumes the key.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View findViewById(int id) {
        View root = getView();
        // Before a root view exists, or after it is gone, lookups return null instead of throwing.
        return root == null ? null : root.findViewById(id);
    }
}
