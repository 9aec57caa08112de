/*
 * Wraps a list of CollectGameBaen.DataBean entries under data.list, reusing that entry type
 * instead of declaring one here.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameCollectRecommendBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CollectGameBaen.DataBean> list;

        public List<CollectGameBaen.DataBean> getList() {
            return list;
        }
    }
}
