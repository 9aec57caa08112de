/*
 * Three public ints with no annotations, so Gson uses the field names themselves as keys.
 */
package com.netease.a13.base.bean;

public class SdkGameConfigBean {
    public int status;
    public int hasNew;
    public int hasPlay;
}
