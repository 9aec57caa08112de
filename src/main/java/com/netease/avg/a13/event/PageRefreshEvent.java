/*
 * Carries a page type code and a sort index, both given to the constructor.
 */
package com.netease.avg.a13.event;

public class PageRefreshEvent {
    public int pageType;
    public int sortIndex;

    public PageRefreshEvent(int pageType, int sortIndex) {
        this.pageType = pageType;
        this.sortIndex = sortIndex;
    }
}
