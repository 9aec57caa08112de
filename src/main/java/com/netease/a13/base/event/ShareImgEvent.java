/*
 * Event pairing an image string with a request id, both public.
 */
package com.netease.a13.base.event;

public class ShareImgEvent {
    public String mImg;
    public String mRequestId;

    public ShareImgEvent(String mImg, String mRequestId) {
        this.mImg = mImg;
        this.mRequestId = mRequestId;
    }
}
