package com.netease.avg.a13.bean;

import java.util.List;

public class AiImageInfoBean extends BaseBean {
    private AiImageInfoBean.DataBean data;

    public AiImageInfoBean.DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String description;
        private int width;
        private int height;
        private List<String> urls;
        private int price;
        private String id;
        private String theme;
        private String badge;
        private int status;
        private String useUpTip;
        private String resolutionDesc;
        private int closeRefer;
        private List<String> keywords;
        private String agreementVer;
        private String leftCnt;
        private String modelList;
        private String ratioList;
        private String countList;
        private float defaultSimilarity;
        private int modelId;
        private int sizeId;
        private String ratioName;
        private String similarity;
        private String referUrl;
        private int countId;
        private long waitTimeSec;
        private String waitUserCnt;
        private String link;

        public String getDescription() {
            return description;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public List<String> getUrls() {
            return urls;
        }

        public int getPrice() {
            return price;
        }

        public String getId() {
            return id;
        }

        public String getTheme() {
            return theme;
        }

        public String getBadge() {
            return badge;
        }

        public int getStatus() {
            return status;
        }

        public String getUseUpTip() {
            return useUpTip;
        }

        public String getResolutionDesc() {
            return resolutionDesc;
        }

        public int getCloseRefer() {
            return closeRefer;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public String getAgreementVer() {
            return agreementVer;
        }

        public String getLeftCnt() {
            return leftCnt;
        }

        public String getModelList() {
            return modelList;
        }

        public String getRatioList() {
            return ratioList;
        }

        public String getCountList() {
            return countList;
        }

        public float getDefaultSimilarity() {
            return defaultSimilarity;
        }

        public int getModelId() {
            return modelId;
        }

        public int getSizeId() {
            return sizeId;
        }

        public String getRatioName() {
            return ratioName;
        }

        public String getSimilarity() {
            return similarity;
        }

        public String getReferUrl() {
            return referUrl;
        }

        public int getCountId() {
            return countId;
        }

        public long getWaitTimeSec() {
            return waitTimeSec;
        }

        public void setWaitTimeSec(long waitTimeSec) {
            this.waitTimeSec = waitTimeSec;
        }

        public String getWaitUserCnt() {
            return waitUserCnt;
        }

        public String getLink() {
            return link;
        }

        public static class CountListBean {
            private int isDefault;
            private int id;
            private int count;
            private int price;
            private String freeSizeDiscount;
            private String paidSizeDiscount;

            public int getIsDefault() {
                return isDefault;
            }

            public int getId() {
                return id;
            }

            public int getCount() {
                return count;
            }

            public int getPrice() {
                return price;
            }

            public String getFreeSizeDiscount() {
                return freeSizeDiscount;
            }

            public String getPaidSizeDiscount() {
                return paidSizeDiscount;
            }
        }

        public static class ModelBean {
            private String name;
            private int isDefault;
            private int id;

            public String getName() {
                return name;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public int getId() {
                return id;
            }
        }

        public static class RatioListBean {
            private String name;
            private int isDefault;
            private String sizeList;
            private int height;
            private String width;

            public String getName() {
                return name;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public String getSizeList() {
                return sizeList;
            }

            public int getHeight() {
                return height;
            }

            public String getWidth() {
                return width;
            }

            public static class SizeListBean {
                private String sizeDesc;
                private int price;
                private int isDefault;
                private int id;
                private int supportRefer;
                private int width;

                public String getSizeDesc() {
                    return sizeDesc;
                }

                public int getPrice() {
                    return price;
                }

                public int getIsDefault() {
                    return isDefault;
                }

                public int getId() {
                    return id;
                }

                public int getSupportRefer() {
                    return supportRefer;
                }

                public int getWidth() {
                    return width;
                }
            }
        }
    }
}
