/*
 * Holder built by AppUtils.parseConfig, which always passes a non-null list; getSourceNames
 * returns that same list.
 */
package com.netease.eventstatis;

import java.util.List;

/**
 * The source names read from the statistics source-name asset.
 */
public class SourceConfig {
    private final List<String> sourceNames;

    public SourceConfig(List<String> sourceNames) {
        this.sourceNames = sourceNames;
    }

    public List<String> getSourceNames() {
        return sourceNames;
    }
}
