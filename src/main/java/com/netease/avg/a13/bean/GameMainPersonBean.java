/*
 * Holds a list of role entries under data.list, each with image and audio strings, a name, an id
 * and int values such as isPopular and roleActTopType. All fields are read through getters, and
 * roleName alone has a setter, so it is the one value callers can replace after parsing. Unset
 * strings are null and ints are 0.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameMainPersonBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String painting;
            private String decoration;
            private String decorationMoving;
            /**
             * isPopular and roleActTopType are plain ints, so a missing value cannot be told apart
             * from 0.
             */
            private int isPopular;
            private int roleActTopType;
            private String sugar;
            private String audio;
            private String roleName;
            private int id;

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

            public int getRoleActTopType() {
                return roleActTopType;
            }

            public String getSugar() {
                return sugar;
            }

            public String getAudio() {
                return audio;
            }

            public String getRoleName() {
                return roleName;
            }

            /**
             * Replaces the name in place, so every holder of this same ListBean sees the new
             * value.
             */
            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }

            public int getId() {
                return id;
            }
        }
    }
}
