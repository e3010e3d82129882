/*
 * Hosts one page at a time through an inner manager that swaps the fragment in a container and
 * remembers which one it put there, so that onKeyUp can offer each key-up to that page before the
 * activity's own handling.
 */
package com.hn.app;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Activity that shows one UIFragment at a time and lets it see key-up events first.
 */
public class BaseActivity extends Activity {

    private final UIFragmentManager fragmentManager = new UIFragmentManager();

    public UIFragmentManager getUIFragmentManager() {
        return fragmentManager;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Null until the first setFragment call, so until then every key goes straight to the
        // default Activity handling.
        UIFragment current = fragmentManager.current;
        if (current != null && current.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public class UIFragmentManager {
        private UIFragment current;

        public void setFragment(int containerId, UIFragment fragment) {
            getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
            current = fragment;
        }
    }
}
