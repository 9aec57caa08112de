/*
 * Exposes a list of Integer values under data.emptyRanks; elements are boxed, so they can be null
 * and are unboxed before int arithmetic.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class EmptyRankConfigBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Integer> emptyRanks;

        public List<Integer> getEmptyRanks() {
            return emptyRanks;
        }
    }
}
