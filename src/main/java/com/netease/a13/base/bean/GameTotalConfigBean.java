/*
 * Holds a game's total configuration as Gson parses it: a resource section that lists string
 * entries per category, plus a list of scene numbers. It has only getters, so instances come from
 * deserialization and callers can only read them.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameTotalConfigBean {
    @SerializedName("resource")
    private ResourceBean resource;
    /**
     * The elements are boxed Integer values, so a JSON null inside the array becomes a null
     * element, which throws NullPointerException if it is unboxed to int.
     */
    @SerializedName("scene")
    private List<Integer> scene;

    public ResourceBean getResource() {
        return resource;
    }

    public List<Integer> getScene() {
        return scene;
    }

    /**
     * Every list is null, not empty, when its key is absent from the JSON, so check each one
     * before iterating.
     */
    public static class ResourceBean {
        @SerializedName("video")
        private List<String> video;
        @SerializedName("setting")
        private List<String> setting;
        @SerializedName("audio")
        private List<String> audio;
        @SerializedName("cv")
        private List<String> cv;
        @SerializedName("fontFamilies")
        private List<String> fontFamilies;
        @SerializedName("image")
        private List<String> image;
        @SerializedName("roles")
        private List<String> roles;

        public List<String> getVideo() {
            return video;
        }

        public List<String> getSetting() {
            return setting;
        }

        public List<String> getAudio() {
            return audio;
        }

        public List<String> getCv() {
            return cv;
        }

        public List<String> getFontFamilies() {
            return fontFamilies;
        }

        public List<String> getImage() {
            return image;
        }

        public List<String> getRoles() {
            return roles;
        }
    }
}
