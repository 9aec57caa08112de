/*
 * Maps a Gson response whose data object describes one game: a static and an animated cover,
 * board, photo and game names, and category and game ids. Every field is read-only after parsing
 * and is null or 0 when its key is absent.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class PopupReserveBean extends BaseBean {
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("cover")
        private String cover;
        @SerializedName("boardName")
        private String boardName;
        @SerializedName("photoName")
        private String photoName;
        @SerializedName("categoryId")
        private int categoryId;
        @SerializedName("gameName")
        private String gameName;
        /**
         * coverGif is a separate key from cover. Nothing here falls back from one to the other.
         */
        @SerializedName("coverGif")
        private String coverGif;
        @SerializedName("gameId")
        private int gameId;

        public String getCover() {
            return cover;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getPhotoName() {
            return photoName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getCoverGif() {
            return coverGif;
        }

        public int getGameId() {
            return gameId;
        }
    }
}
