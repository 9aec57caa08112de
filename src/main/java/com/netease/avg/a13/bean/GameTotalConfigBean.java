/*
 * Holds a resource configuration: a ResourceBean with a long size and a list of strings for each
 * kind (video, setting, audio, cv, fontFamilies, image, roles), plus a scene list of Integers.
 * Unlike most beans in this package, it does not extend BaseBean.
 */
package com.netease.avg.a13.bean;

import java.util.List;

public class GameTotalConfigBean {
    private ResourceBean resource;
    /**
     * scene holds boxed Integers, so elements can be null, and unboxing a null element throws.
     */
    private List<Integer> scene;

    public ResourceBean getResource() {
        return resource;
    }

    public List<Integer> getScene() {
        return scene;
    }

    public static class ResourceBean {
        private long size;
        private List<String> video;
        private List<String> setting;
        private List<String> audio;
        private List<String> cv;
        private List<String> fontFamilies;
        private List<String> image;
        private List<String> roles;

        public long getSize() {
            return size;
        }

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
