/*
 * Map-backed page record. The constructor stores the name under "pageName" and addKey adds further
 * entries, so a JSON serializer emits one flat object per page.
 */
package com.netease.eventstatis;

import java.util.HashMap;

/**
 * One entry of the page trail kept by StatisManager: the page's name and the page keys copied into
 * it. It is a map so that the trail serialises to a JSON array of objects, one per page.
 */
public class PageEvent extends HashMap<String, String> {

    /**
     * Separate copy of the name; a later put under "pageName" changes the map entry but not this
     * field.
     */
    private final String pageName;

    public PageEvent(String pageName) {
        this.pageName = pageName;
        put("pageName", pageName);
    }

    public void addKey(String key, String value) {
        put(key, value);
    }
}
