/*
 * Wraps a response whose DataBean holds three lists, popular, ur and ssr, all of the same UrBean
 * type, so code that reads one list can read the others. Each UrBean describes a role with
 * painting and decoration image strings, names, a description, and a popularity flag and tip.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CelebrityDataBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UrBean> popular;
        private List<UrBean> ur;
        private List<UrBean> ssr;

        public List<UrBean> getPopular() {
            return popular;
        }

        public List<UrBean> getUr() {
            return ur;
        }

        public List<UrBean> getSsr() {
            return ssr;
        }

        public static class UrBean {
            private String painting;
            /**
             * decoration and decorationMoving are separate strings, and nothing here falls back
             * from one to the other when one is null.
             */
            private String decoration;
            private String decorationMoving;
            /**
             * isPopular is an int, not a boolean, and is separate from membership in the popular
             * list. Nothing here keeps the two consistent.
             */
            private int isPopular;
            private String gameName;
            private String roleName;
            private String description;
            private String popularTip;
            private int gameId;

            public String getPainting() {
                return painting;
            }

            public String getDecoration() {
                return decoration;
            }

            public String getDecorationMoving() {
                return decorationMoving;
            }

            public int getIsPopular() {
                return isPopular;
            }

            public String getGameName() {
                return gameName;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getDescription() {
                return description;
            }

            public String getPopularTip() {
                return popularTip;
            }

            public int getGameId() {
                return gameId;
            }
        }
    }
}
