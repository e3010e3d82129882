/*
 * Static helpers that start screens through intents. Fragment requests go to AppActivity with the
 * fragment class name and a Bundle under the extras "fragment_class" and "fragment_args", which
 * AppActivity.handleIntent reads back. DispatchActivity receives a request intent paired with a
 * response intent holding the code and data. openUri hands a URI to any activity that can view it,
 * and like the fragment helpers it reports failure as false instead of throwing.
 */
package com.hn.client.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.hn.app.UIFragment;
import com.hn.client.agent.DispatchActivity;

public class ActivityLauncher {
    public static boolean startFragment(final Context context, final Class<? extends UIFragment> cls) {
        return startFragmentWithArgs(context, cls, null);
    }

    public static boolean startFragmentWithArgs(final Context context, final Class<? extends UIFragment> clz, final Bundle args) {
        boolean success = false;
        try {
            final Intent intent = new Intent(context, AppActivity.class);
            // NEW_TASK is required when context is not an Activity, such as an application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("fragment_class", clz.getName());
            intent.putExtra("fragment_args", args);
            context.startActivity(intent);
            success = true;
        }
        catch (Exception ex) {
            // Any failure here, including a null clz whose getName() throws inside the try, is
            // printed and yields false.
            ex.printStackTrace();
        }
        return success;
    }

    /**
     * Unlike the other helpers, any exception from startActivity propagates to the caller.
     */
    public static final void startDispatchActivity(final Context context, final Intent requestIntent, final int responseCode, final Bundle data) {
        final Intent intent = new Intent(context, DispatchActivity.class);
        intent.putExtra("com.hn.app.intent.extra.REQUEST_INTENT", requestIntent);
        final Intent responseIntent = new Intent();
        responseIntent.putExtra("data", data);
        responseIntent.putExtra("response_code", responseCode);
        intent.putExtra("com.hn.app.intent.extra.RESPONSE_DATA", responseIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final boolean openUri(final Context context, final String uri) {
        boolean success = false;
        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
            success = true;
        }
        catch (Exception ex) {
            // An ActivityNotFoundException, raised when nothing can view the URI, lands here and
            // yields false.
            ex.printStackTrace();
        }
        return success;
    }

}
