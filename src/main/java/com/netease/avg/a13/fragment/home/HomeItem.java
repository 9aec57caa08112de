/*
 * Defines what every home-page row offers: bind fills the row from one group bean, and getShowBean
 * reports what the row currently shows. ShowBean and ShowEntry are plain holders whose equality
 * rests only on their ids, so lists of them can be compared or searched by id.
 */
package com.netease.avg.a13.fragment.home;

import com.netease.a13.base.bean.PageParamBean;
import com.netease.avg.a13.bean.NewHomeDataBean;

import java.util.List;

public interface HomeItem {
    void bind(NewHomeDataBean.DataBean.GroupBean bean, int position, PageParamBean pageParamBean);

    ShowBean getShowBean();


    /**
     * Equality uses id alone; position and items are ignored, so two beans with the same id but
     * different entries count as equal.
     */
    class ShowBean {
        private int id;
        private int position;
        private List<ShowEntry> items;

        public List<ShowEntry> getItems() {
            return items;
        }

        public int getPosition() {
            return position;
        }

        public void setItems(List<ShowEntry> items) {
            this.items = items;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ShowBean) {
                if (((ShowBean) obj).id == id) {
                    return true;
                }
            }
            return false;
        }
    }

    class ShowEntry {
        private long id;
        private String tag;

        private String label;

        public long getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getTag() {
            return tag;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Matches only when the other entry's id is positive and equal to this one, so entries
         * with id 0 or below never equal anything, not even themselves.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ShowEntry) {
                long resultId = ((ShowEntry) obj).id;
                if (resultId > 0) {
                    if (resultId == id) {
                        return true;
                    }
                }
            }
            return false;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
