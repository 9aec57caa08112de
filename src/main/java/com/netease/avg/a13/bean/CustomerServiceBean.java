package com.netease.avg.a13.bean;

import java.util.List;

public class CustomerServiceBean extends BaseBean {
    private CustomerServiceBean.DataBean data;

    public CustomerServiceBean.DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String businessHours;
        private List<StaffBean> staff;
        private int playGroupQqNum;
        private String playGroupQqUrl;
        private String playGroupQqIcon;
        private int authorGroupQqNum;
        private String authorGroupQqUrl;
        private String authorGroupQqIcon;

        public String getBusinessHours() {
            return businessHours;
        }

        public List<StaffBean> getStaff() {
            return staff;
        }

        public void setStaff(List<StaffBean> staff) {
            this.staff = staff;
        }

        public int getPlayGroupQqNum() {
            return playGroupQqNum;
        }

        public String getPlayGroupQqUrl() {
            return playGroupQqUrl;
        }

        public String getPlayGroupQqIcon() {
            return playGroupQqIcon;
        }

        public int getAuthorGroupQqNum() {
            return authorGroupQqNum;
        }

        public String getAuthorGroupQqUrl() {
            return authorGroupQqUrl;
        }

        public String getAuthorGroupQqIcon() {
            return authorGroupQqIcon;
        }

        public static class StaffBean {
            private int showType;
            private String name;
            private String description;
            private int qqNum;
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

            public int getQqNum() {
                return qqNum;
            }

            public void setQqNum(int qqNum) {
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
