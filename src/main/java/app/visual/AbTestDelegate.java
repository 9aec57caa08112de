/*
 * Handles A/B test payloads: after the base handling, stores the payload's version list and
 * reports its first version.
 */
package app.visual;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class AbTestDelegate extends BaseDelegate {

    public AbTestDelegate(@NonNull DelegateContext context) {
        super(context);
    }

    @Override
    protected void onPayload(JSONObject payload) {
        super.onPayload(payload);

        applyVersionList(payload);
    }
}
