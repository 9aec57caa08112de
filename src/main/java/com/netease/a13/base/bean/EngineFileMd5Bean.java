/*
 * Gson model of a versioned file manifest: a version number and a list of files, each given by
 * name and MD5 string.
 */
package com.netease.a13.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EngineFileMd5Bean {

    /**
     * files is null when the JSON lacks the key, so null-check it before iterating. Entries can
     * also carry null names or hashes when those keys are missing.
     */
    @SerializedName("files")
    private List<FilesBean> files;

    @SerializedName("version")
    private int version;

    public List<FilesBean> getFiles() {
        return files;
    }

    public int getVersion() {
        return version;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class FilesBean {

        @SerializedName("md5")
        private String md5;

        @SerializedName("name")
        private String name;

        public String getMd5() {
            return md5;
        }

        public String getName() {
            return name;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
