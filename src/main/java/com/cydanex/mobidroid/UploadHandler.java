/*
 * Runs upload requests on the Looper it is given and picks the target URL by message code. Success
 * is recorded in MetricsDatabase, and SessionHandler is told when an event upload ends.
 */
package com.cydanex.mobidroid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cydanex.mobidroid.utils.Pair;

import app.ui.Logger;

/**
 * Sends the analytics session's data on the worker thread: 0 a batch of events (a (data, url)
 * Pair), 1 the activation info, 2 a debug event and 4 an A/B event for the visual editor.
 */
class UploadHandler extends Handler {

    private static final String TAG = "DA.UploadHandler";

    private final SessionHandler session;
    private final DAClient client;

    UploadHandler(SessionHandler session, Looper looper, DAClient client) {
        super(looper);
        this.session = session;
        this.client = client;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                @SuppressWarnings("unchecked")
                Pair<String, String> params = (Pair<String, String>) message.obj;
                // Pair.second is the URL and Pair.first is the body, matching post(url, body) in
                // the other cases.
                String response = client.post(params.second, params.first);
                // A null response counts as failure, so the stored metrics stay in the database.
                if (response != null) {
                    MetricsDatabase.getInstance(DATracker.getTracker().getContext()).clearUploadedMetrics();
                }
                Logger.info(TAG, "events uploaded: " + (response != null));
                // Cleared whether or not the post succeeded, so the session can start another
                // upload.
                session.setUploading(false);
                break;
            }
            case 1: {
                String url = AnalyticsAgent.getAgent().getReportUrl();
                // With no report URL nothing is sent, and setActivated runs only on a non-null
                // response.
                if (!TextUtils.isEmpty(url) && client.post(url, (String) message.obj) != null) {
                    MetricsDatabase.getInstance(DATracker.getTracker().getContext()).setActivated();
                }
                break;
            }
            case 2:
            case 4: {
                String url = AnalyticsAgent.getAgent().getVTrackServerUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Codes 2 and 4 share the editor server URL. The response is ignored and a
                    // failed post is not retried.
                    client.post(url, (String) message.obj);
                }
                break;
            }
            default:
                break;
        }
    }
}
