/*
 * Holds three int notice settings in one data object. Unlike most beans here, each field has a
 * setter, so a caller can change a setting on the loaded object and every holder of that DataBean
 * sees the new value. No range is enforced, so any int is accepted.
 */
package com.netease.avg.a13.bean;

public class MessageConfigBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int gameCommentNotice;
        private int topicCommentNotice;
        private int atCommentNotice;

        public int getGameCommentNotice() {
            return gameCommentNotice;
        }

        public void setGameCommentNotice(int gameCommentNotice) {
            this.gameCommentNotice = gameCommentNotice;
        }

        public int getTopicCommentNotice() {
            return topicCommentNotice;
        }

        public void setTopicCommentNotice(int topicCommentNotice) {
            this.topicCommentNotice = topicCommentNotice;
        }

        public int getAtCommentNotice() {
            return atCommentNotice;
        }

        public void setAtCommentNotice(int atCommentNotice) {
            this.atCommentNotice = atCommentNotice;
        }
    }
}
