/*
 * Wraps a response whose payload is one DataBean describing an image request: text, size, result
 * URLs, price and status. It also carries option lists for model, ratio and count, and each ratio
 * holds its own size list. Almost every member is a getter, and the getters return the stored
 * lists themselves, so a caller that edits a returned list edits the bean.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class AiImageInfoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The option lists sit beside single modelId, sizeId, countId and ratioName fields of the same
     * id or name shape as the entries. Nothing here links them or checks that a matching entry
     * exists.
     */
    public static class DataBean {
        private String description;
        private int width;
        private int height;
        private List<String> urls;
        private int price;
        private int id;
        private ThemeTopicBean.DataBean theme;
        private String badge;
        private int status;
        private String useUpTip;
        private String resolutionDesc;
        private int closeRefer;
        private List<String> keywords;
        private String agreementVer;
        /**
         * leftCnt, like waitUserCnt, is a String rather than a number, so arithmetic on it needs
         * parsing first. Integer.parseInt throws NumberFormatException on null or non-numeric
         * text.
         */
        private String leftCnt;
        private List<ModelBean> modelList;
        private List<RatioListBean> ratioList;
        private List<CountListBean> countList;
        /**
         * Both similarity fields are float and default to 0.0f when unset, so an absent value
         * reads the same as an explicit zero.
         */
        private float defaultSimilarity;
        private int modelId;
        private int sizeId;
        private String ratioName;
        private float similarity;
        private String referUrl;
        /**
         * countId is a boxed Integer, unlike the other ids, so it can be null. Assigning
         * getCountId() to an int unboxes it and throws NullPointerException when it is null.
         */
        private Integer countId;
        /**
         * waitTimeSec is a long and the only field in DataBean with a setter, so it is the one
         * value a caller can change after the object is filled.
         */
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

        public int getId() {
            return id;
        }

        public ThemeTopicBean.DataBean getTheme() {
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

        public List<ModelBean> getModelList() {
            return modelList;
        }

        public List<RatioListBean> getRatioList() {
            return ratioList;
        }

        public List<CountListBean> getCountList() {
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

        public float getSimilarity() {
            return similarity;
        }

        public String getReferUrl() {
            return referUrl;
        }

        public Integer getCountId() {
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

        /**
         * Count options carry an int isDefault flag, an int price and two float discount factors.
         * Because the flag is an int, nothing here limits it to particular values or stops several
         * options from having it set.
         */
        public static class CountListBean {
            private int isDefault;
            private int id;
            private int count;
            private int price;
            /**
             * The discounts are float, so a value such as 0.1 is stored as the nearest binary
             * fraction, and multiplying it by an int price may need rounding.
             */
            private float freeSizeDiscount;
            private float paidSizeDiscount;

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

            public float getFreeSizeDiscount() {
                return freeSizeDiscount;
            }

            public float getPaidSizeDiscount() {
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

        /**
         * Each ratio entry owns its own sizeList, so reaching a size means first picking a ratio
         * and then looking inside that ratio's list. width is kept both here and on each size, and
         * nothing keeps the two equal.
         */
        public static class RatioListBean {
            private String name;
            private int isDefault;
            private List<SizeListBean> sizeList;
            private int height;
            private int width;

            public String getName() {
                return name;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public List<SizeListBean> getSizeList() {
                return sizeList;
            }

            public int getHeight() {
                return height;
            }

            public int getWidth() {
                return width;
            }

            /**
             * A size entry has its own price and supportRefer int, separate from the top-level
             * price and closeRefer. Nothing in this class decides which of them applies.
             */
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
