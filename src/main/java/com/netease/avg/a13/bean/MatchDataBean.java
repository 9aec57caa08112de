/*
 * Carries a list of entries, each with names, photos, a url, int status codes and three long time
 * values. Every field is read-only except isRead, which has a setter so a caller can change an
 * entry's read state in place after it is loaded. Because getList returns the stored list itself,
 * that change is visible to every holder of the same bean.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class MatchDataBean extends BaseBean {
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
            private String largePhotoName;
            private int id;
            private int isRead;
            private String largePhoto;
            private String name;
            /**
             * closingDays is an int kept beside the long closingTime; the class never derives one
             * from the other, so the two can disagree if their source does.
             */
            private int closingDays;
            private int type;
            private String statusName;
            private int status;
            private long beginTime;
            private long endTime;
            private long closingTime;
            private String url;

            public String getLargePhotoName() {
                return largePhotoName;
            }

            public int getId() {
                return id;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public int getIsRead() {
                return isRead;
            }

            public String getLargePhoto() {
                return largePhoto;
            }

            public String getName() {
                return name;
            }

            public int getClosingDays() {
                return closingDays;
            }

            public int getType() {
                return type;
            }

            public String getStatusName() {
                return statusName;
            }

            public int getStatus() {
                return status;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public long getClosingTime() {
                return closingTime;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
