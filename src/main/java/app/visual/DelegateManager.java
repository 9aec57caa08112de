/*
 * Picks one delegate from the analytics agent's type when constructed and forwards snapshot,
 * payload, debug and version calls to it. An unrecognised type leaves no delegate, so those
 * forwards do nothing and getSnapshotJson returns null; applying text variables is the exception,
 * because it creates a text delegate on demand. release resets the delegate and drops both
 * references.
 */
package app.visual;

import androidx.annotation.NonNull;

import com.cydanex.mobidroid.AnalyticsAgent;

import org.json.JSONObject;

public class DelegateManager {

    private BaseDelegate delegate;
    private DelegateContext context;

    public DelegateManager(@NonNull DelegateContext context) {
        this.context = context;

        chooseDelegate();
    }

    private void chooseDelegate() {
        String type =  AnalyticsAgent.getAgent().getType();

        if ("abtest".equals(type)) {
            delegate = new AbTestDelegate(context);
        }
        else if ("abtest_visual".equals(type) == true) {
            delegate = new VisualTextDelegate(context);
        }
        else if ("visual".equals(type) == true) {
            delegate = new VisualClickDelegate(context);
        }
    }

    public String getSnapshotJson() {
        if (delegate != null) {
            return delegate.toSnapshotString();
        }
        return null;
    }

    /**
     * Creating the delegate here lets text variables apply even when the type matched no case.
     */
    public void applyVariablesText(String json) {
        if (delegate == null) {
            delegate = new VisualTextDelegate(context);
        }

        ((VisualTextDelegate)delegate).applyTextVariables(json);
    }

    public void onVariablesChanged(JSONObject config) {
        if (delegate != null) {
            delegate.onVariablesChanged(config);
        }
    }

    public void onPayload(JSONObject payload) {
        if (delegate != null) {
            delegate.onPayload(payload);
        }
    }

    /**
     * After this, getConfig returns null and the delegate-forwarding methods do nothing.
     */
    public void release() {
        if (delegate != null) {
            delegate.resetState();
        }

        delegate = null;
        context = null;
    }

    public void sendDebugJson(String json) {
        if (delegate != null) {
            delegate.sendDebugPayload(json);
        }
    }

    public void refreshDisplay() {
        if (context.activity != null) {
            DialogHelper.showConnectionError(context.activity);
        }
    }

    public void notifyVersionChange(JSONObject version) {
        if (delegate != null) {
            // false marks a different model, so the delegate also switches variables.
            delegate.notifyVersionChange(version, false);
        }
    }

    public DelegateContext getConfig() {
        return context;
    }
}
