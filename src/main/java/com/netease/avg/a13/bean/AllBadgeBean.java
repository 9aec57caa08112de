/*
 * Wraps a response carrying four badge figures in one DataBean: an owned count and a total for
 * each of two groups.
 */
package com.netease.avg.a13.bean;

public class AllBadgeBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The owned counts are Strings while the totals are ints, so comparing or dividing them
         * needs parsing first. Parsing throws NumberFormatException on null or non-numeric text.
         */
        private String ownedOfficialCount;
        private int totalOfficialCount;
        private String ownedGameCount;
        private int totalGameCount;

        public String getOwnedOfficialCount() {
            return ownedOfficialCount;
        }

        public int getTotalOfficialCount() {
            return totalOfficialCount;
        }

        public String getOwnedGameCount() {
            return ownedGameCount;
        }

        public int getTotalGameCount() {
            return totalGameCount;
        }
    }
}
