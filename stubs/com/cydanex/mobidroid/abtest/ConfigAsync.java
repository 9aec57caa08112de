// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. Fetches the SDK config from the config server in the background and applies it.
package com.cydanex.mobidroid.abtest;

import android.os.AsyncTask;

import com.cydanex.mobidroid.AnalyticsAgent;
import com.cydanex.mobidroid.DAClient;
import com.cydanex.mobidroid.DiskBasedCache;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigAsync extends AsyncTask<Void, Void, JSONObject> {

    private final DiskBasedCache cache;
    private final DAClient client;
    private final String appKey;

    public ConfigAsync(DiskBasedCache cache, DAClient client, String appKey) {
        this.cache = cache;
        this.client = client;
        this.appKey = appKey;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        if (client == null) {
            return null;
        }
        try {
            String response = client.post(AnalyticsAgent.getAgent().getConfigUrl(),
                    new JSONObject().put("appKey", appKey).toString());
            return response == null ? null : new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject config) {
        if (config != null) {
            AnalyticsAgent.getAgent().setConfig(config);
        }
    }
}
