/*
 * The one lookup ViewInjector needs, so any object that can find views by id can supply them.
 */
package com.hn.view.inject;

import android.view.View;

public interface ViewFinder {
    View findViewById(int id);
}
