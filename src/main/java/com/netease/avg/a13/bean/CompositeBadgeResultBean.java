/*
 * Wraps a result under data that holds an int voteCount and an AvatarAttachmentBean with a url and
 * a name. All fields are read-only, and an avatarAttachment that was never assigned comes back
 * null from getAvatarAttachment.
 */
package com.netease.avg.a13.bean;

public class CompositeBadgeResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int voteCount;
        private AvatarAttachmentBean avatarAttachment;

        public int getVoteCount() {
            return voteCount;
        }

        public AvatarAttachmentBean getAvatarAttachment() {
            return avatarAttachment;
        }

        public static class AvatarAttachmentBean {
            private String url;
            private String name;

            public String getUrl() {
                return url;
            }

            public String getName() {
                return name;
            }
        }
    }
}
