// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. The A/B cache: the experiments last fetched, kept in a JSON file, and the variable names that
// had no value (marked default).
package com.cydanex.mobidroid;

import com.cydanex.mobidroid.abtest.Experiment;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiskBasedCache {

    /** The value a variable reads as once it is marked default. */
    private static final Object DEFAULT_VALUE = new Object();

    private final File file;
    private final List<Experiment> experiments = new ArrayList<>();
    private final Set<String> defaultNames = new HashSet<>();

    public DiskBasedCache(String path) {
        file = new File(path);
    }

    public synchronized void loadFromDisk() {
        experiments.clear();
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            setExperiments(new JSONArray(new String(bytes, 0, read, StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            experiments.clear();
        }
    }

    /** Replaces the experiments with a freshly fetched list and writes it to disk. */
    public synchronized void saveExperiments(JSONArray list) {
        setExperiments(list);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(list.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    private void setExperiments(JSONArray list) {
        experiments.clear();
        defaultNames.clear();
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i) != null) {
                experiments.add(new Experiment(list.optJSONObject(i)));
            }
        }
    }

    public synchronized void clear() {
        experiments.clear();
        defaultNames.clear();
        file.delete();
    }

    /** The experiment that holds the variable, or null. */
    public synchronized Experiment findExperiment(String name) {
        for (Experiment experiment : experiments) {
            if (experiment.getVariables().containsKey(name)) {
                return experiment;
            }
        }
        return null;
    }

    /** The variable's value, the default marker once marked default, or null when unknown. */
    public synchronized Object getVariable(String name) {
        Experiment experiment = findExperiment(name);
        if (experiment != null) {
            return experiment.getVariables().get(name);
        }
        return defaultNames.contains(name) ? DEFAULT_VALUE : null;
    }

    /** Every variable of every experiment. */
    public synchronized Map<String, Object> getVariables() {
        Map<String, Object> all = new HashMap<>();
        for (Experiment experiment : experiments) {
            all.putAll(experiment.getVariables());
        }
        return all;
    }

    public synchronized void markVariableDefault(String name) {
        defaultNames.add(name);
    }

    public boolean isDefault(Object value) {
        return value == DEFAULT_VALUE;
    }
}
