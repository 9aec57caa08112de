/*
 * Implemented by the tab strip and called by each result page: the four update methods and
 * resetGeneralTitle each pass a count for one tab's title, while selectTab moves the strip to
 * another page.
 */
package com.netease.avg.a13.fragment.dynamic;

/**
 * The search result pages' link back to their tab strip (DynamicSearchResultView): each page
 * reports its result count for its tab's title, and the general page can switch tabs.
 */
public interface SearchResultListener {

    void updateTopicTitle(int count);

    void updateUserTitle(int count);

    void updateGamesTitle(int count);

    void updateCollectionTitle(int count);

    /** The general page's total. */
    void resetGeneralTitle(int count);

    /** Shows the page at index (in the tab strip's order). */
    void selectTab(int index);
}
