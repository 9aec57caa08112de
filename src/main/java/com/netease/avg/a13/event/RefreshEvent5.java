/*
 * Carries one string of game ids, stored as given and unparsed.
 */
package com.netease.avg.a13.event;

public class RefreshEvent5 {
    public String gameIds;

    public RefreshEvent5(String gameIds) {
        this.gameIds = gameIds;
    }
}
