// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. Fetches this user's A/B experiments in the background and stores them in the cache.
package com.cydanex.mobidroid.abtest;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.cydanex.mobidroid.AnalyticsAgent;
import com.cydanex.mobidroid.DAClient;
import com.cydanex.mobidroid.DiskBasedCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentAsync extends AsyncTask<Void, Void, JSONArray> {

    /** Told when a fetch has stored new experiments. */
    public interface Callback {
        void onExperimentsLoaded();
    }

    public static class ExpRequestParam {
        public boolean isForce;
        public String uid;
        public String appKey;
        public String appVersion;
        public String appChannel;
        public String packageName;
        public String os;
        public String osVersion;
        public String deviceModel;
    }

    private final DiskBasedCache cache;
    private final DAClient client;
    private final ExpRequestParam param;
    private final Callback callback;

    public ExperimentAsync(DiskBasedCache cache, DAClient client, ExpRequestParam param, Callback callback) {
        this.cache = cache;
        this.client = client;
        this.param = param;
        this.callback = callback;
    }

    /** Adds the app and device facts to the request. */
    public static ExpRequestParam getReqParam(Context context, ExpRequestParam param) {
        param.packageName = context.getPackageName();
        param.os = "Android";
        param.osVersion = Build.VERSION.RELEASE;
        param.deviceModel = Build.MODEL;
        return param;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        if (client == null) {
            return null;
        }
        try {
            JSONObject body = new JSONObject()
                    .put("force", param.isForce).put("uid", param.uid).put("appKey", param.appKey)
                    .put("appVersion", param.appVersion).put("appChannel", param.appChannel)
                    .put("packageName", param.packageName).put("os", param.os)
                    .put("osVersion", param.osVersion).put("deviceModel", param.deviceModel);
            String response = client.post(AnalyticsAgent.getAgent().getExperimentUrl(), body.toString());
            if (response == null) {
                return null;
            }
            JSONArray experiments = new JSONObject(response).optJSONArray("experiments");
            if (experiments != null && cache != null) {
                cache.saveExperiments(experiments);
                AnalyticsAgent.getAgent().setLastUploadTime(System.currentTimeMillis());
            }
            return experiments;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONArray experiments) {
        if (experiments != null && callback != null) {
            callback.onExperimentsLoaded();
        }
    }
}
