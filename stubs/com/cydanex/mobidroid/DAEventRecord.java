// Stand-in for the missing parts of the DATracker analytics SDK (com.cydanex.mobidroid), which no
// registry serves; the tree holds the rest of it. One event queued for the session handler: its data type ("e" app event, "ie" internal
// event), id, cost time, location, category, label, attributes, and whether it may only be
// recorded inside a session.
package com.cydanex.mobidroid;

import java.util.Map;

public class DAEventRecord {

    private final String dataType;
    private final String eventId;
    private final Integer costTime;
    private final Double latitude;
    private final Double longitude;
    private final String category;
    private final String label;
    private final Map<String, String> attributes;
    private final boolean mustInSession;

    public DAEventRecord(String dataType, String eventId, int costTime, double latitude, double longitude,
                         String category, String label, Map<String, String> attributes, boolean mustInSession) {
        this.dataType = dataType;
        this.eventId = eventId;
        this.costTime = costTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.category = category;
        this.label = label;
        this.attributes = attributes;
        this.mustInSession = mustInSession;
    }

    public String getDataType() {
        return dataType;
    }

    public String getEventId() {
        return eventId;
    }

    public Integer getCostTime() {
        return costTime;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public boolean isMustInSession() {
        return mustInSession;
    }
}
