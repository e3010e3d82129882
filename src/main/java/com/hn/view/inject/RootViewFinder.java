/*
 * Lets ViewInjector search a single view's subtree; View.findViewById also matches the root itself
 * when its id is the one asked for.
 */
package com.hn.view.inject;

import android.view.View;

/**
 * Finds views inside one root view.
 */
public class RootViewFinder implements ViewFinder {
    private final View root;

    public RootViewFinder(View root) {
        this.root = root;
    }

    @Override
    public View findViewById(int id) {
        return root.findViewById(id);
    }
}
