// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. One A/B experiment: its id, the version this user is in, and that version's variables.
package com.cydanex.mobidroid.abtest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Experiment {

    private final String experimentId;
    private final String versionId;
    private final Map<String, Object> variables = new HashMap<>();

    public Experiment(JSONObject json) {
        experimentId = json.optString("experimentId");
        versionId = json.optString("versionId");
        JSONObject vars = json.optJSONObject("variables");
        if (vars != null) {
            Iterator<String> keys = vars.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                variables.put(key, vars.opt(key));
            }
        }
    }

    public String getExperimentId() {
        return experimentId;
    }

    public String getVersionId() {
        return versionId;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }
}
