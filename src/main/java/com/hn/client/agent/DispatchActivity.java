/*
 * Works as a transparent relay. It unpacks a wrapped request intent and a response-data intent
 * from its launch intent, then starts the request for a result. When the result arrives, it either
 * posts it on the EventBus under a stored response code or hands it back to its own caller, and
 * then finishes. The response data waits in pendingIntents, keyed by the generated request code,
 * between startActivityForResult and onActivityResult.
 */
package com.hn.client.agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.hn.app.event.EventBus;

import java.util.Random;

/**
 * 页面转发Intent
 */
public class DispatchActivity extends Activity implements OnClickListener {

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout contentView = new FrameLayout(this);
        contentView.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.setContentView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Tapping anywhere on the see-through content closes the relay.
        contentView.setOnClickListener(this);

        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        handleIntent(getIntent());
    }

    // 按请求码暂存转发时附带的响应数据
    private SparseArray<Intent> pendingIntents = new SparseArray<Intent>();

    @Override
    public void onClick(View v) {
        finish();
    }

    private void handleIntent(Intent currentIntent) {
        if (currentIntent != null) {
            // Cleared so the stored intent no longer holds the request once it is being
            // dispatched; onNewIntent sets the new one before calling this.
            setIntent(null);

            Intent requestIntent = currentIntent.getParcelableExtra("com.hn.app.intent.extra.REQUEST_INTENT");
            Intent responseData = currentIntent.getParcelableExtra("com.hn.app.intent.extra.RESPONSE_DATA");

            // The request code is the request's hash plus a random 0 to 99; for example, hash 1000
            // plus 42 gives 1042. If two pending requests get the same code, the later put
            // replaces the earlier response data.
            int requestCode = requestIntent.hashCode() + new Random().nextInt(100);
            pendingIntents.put(requestCode, responseData);

            startActivityForResult(requestIntent, requestCode);
        }
    }

    /**
     * Leaving out the super call means no view state is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(getIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The entry is removed right after lookup, so each request code is handled once.
        Intent pendingIntent = pendingIntents.get(requestCode, null);
        pendingIntents.remove(requestCode);
        Bundle callbackData = pendingIntent != null ? pendingIntent.getBundleExtra("data") : null;
        boolean hasResponseCode = pendingIntent != null ? pendingIntent.hasExtra("response_code") : false;
        int responseCode = pendingIntent != null ? pendingIntent.getIntExtra("response_code", -1) : -1;

        // Only response data that carries response_code routes the result to EventBus. The result
        // intent is sent as result_data and the response data's data bundle as callback_data.
        // Otherwise the result code and data pass to this activity's caller unchanged.
        if (pendingIntent != null && hasResponseCode) {
            Intent responseData = new Intent();
            responseData.putExtra("result_data", data);
            responseData.putExtra("callback_data", callbackData);
            EventBus.getInstance().post(responseData, responseCode);
        } else {
            setResult(resultCode, data);
        }
        // Finishes in both branches, so the relay closes after one round trip.
        finish();
    }
}
