/*
 * Holds customer-service contact data under data. DataBean has a business-hours string, a list of
 * StaffBean entries, and two sets of group fields, each with a number, a URL and an icon string.
 * Staff entries can have their show type and contact fields overwritten in place.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class CustomerServiceBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String businessHours;
        private List<StaffBean> staff;
        private String playGroupQqNum;
        private String playGroupQqUrl;
        private String playGroupQqIcon;
        /**
         * The author group fields mirror the play group fields above; nothing ties the three
         * strings of a set together, so any of them can be null on its own.
         */
        private String authorGroupQqNum;
        private String authorGroupQqUrl;
        private String authorGroupQqIcon;

        public String getBusinessHours() {
            return businessHours;
        }

        public List<StaffBean> getStaff() {
            return staff;
        }

        /**
         * Replaces the list reference with the given list, with no copy, so the caller's later
         * changes show here.
         */
        public void setStaff(List<StaffBean> staff) {
            this.staff = staff;
        }

        public String getPlayGroupQqNum() {
            return playGroupQqNum;
        }

        public String getPlayGroupQqUrl() {
            return playGroupQqUrl;
        }

        public String getPlayGroupQqIcon() {
            return playGroupQqIcon;
        }

        public String getAuthorGroupQqNum() {
            return authorGroupQqNum;
        }

        public String getAuthorGroupQqUrl() {
            return authorGroupQqUrl;
        }

        public String getAuthorGroupQqIcon() {
            return authorGroupQqIcon;
        }

        /**
         * showType, qqNum, icon and qqUrl have setters, so a staff entry's contact fields can be
         * overwritten after loading, while name and description stay as loaded.
         */
        public static class StaffBean {
            private int showType;
            private String name;
            private String description;
            private String qqNum;
            private String icon;
            private String qqUrl;

            public void setShowType(int showType) {
                this.showType = showType;
            }

            public int getShowType() {
                return showType;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getQqNum() {
                return qqNum;
            }

            public void setQqNum(String qqNum) {
                this.qqNum = qqNum;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getQqUrl() {
                return qqUrl;
            }

            public void setQqUrl(String qqUrl) {
                this.qqUrl = qqUrl;
            }
        }
    }
}
