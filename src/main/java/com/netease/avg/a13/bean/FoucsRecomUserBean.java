/*
 * Describes recommended users under data.list. Each user carries profile text, follower and topic
 * counts, avatar fields, a vip value, an isFocus flag and a nested list of topic previews. Reads
 * go from getData to getList to each user, then to getTopics for that user's items. isFocus is the
 * only writable field, so an entry's focus state can change in place without rebuilding the list.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class FoucsRecomUserBean extends BaseBean {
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
            private int id;
            private String userName;
            private String authorIntroduction;
            /**
             * These int counters each read 0 when the source leaves them out.
             */
            private int followerCount;
            private int topicCount;
            private int isFocus;
            private String avatar;
            private String avatarAttachmentUrl;
            private int vip;
            /**
             * May be null when absent, and nothing here turns it into an empty list, so code
             * iterating it must check first.
             */
            private List<TopicsBean> topics;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getAuthorIntroduction() {
                return authorIntroduction;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public int getTopicCount() {
                return topicCount;
            }

            public int getIsFocus() {
                return isFocus;
            }

            /**
             * Updates only this object; the change reaches every holder of the same list, because
             * getList hands out the stored reference.
             */
            public void setIsFocus(int isFocus) {
                this.isFocus = isFocus;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAvatarAttachmentUrl() {
                return avatarAttachmentUrl;
            }

            public int getVip() {
                return vip;
            }

            public List<TopicsBean> getTopics() {
                return topics;
            }

            /**
             * A topic preview with an id, title and abstract text; videoInfo and imageInfo are
             * plain Strings, so any structure inside them must be parsed by the reader.
             */
            public static class TopicsBean {
                private String videoInfo;
                private String imageInfo;
                private int id;
                private String title;
                private String contentAbstract;

                public String getVideoInfo() {
                    return videoInfo;
                }

                public String getImageInfo() {
                    return imageInfo;
                }

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getContentAbstract() {
                    return contentAbstract;
                }
            }
        }
    }
}
