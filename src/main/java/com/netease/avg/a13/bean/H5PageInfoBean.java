/*
 * Exposes one read-only title string, which is null when unset.
 */
package com.netease.avg.a13.bean;

public class H5PageInfoBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
