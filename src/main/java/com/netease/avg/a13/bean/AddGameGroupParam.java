/*
 * Request parameter with a public group name and a long id.
 */
package com.netease.avg.a13.bean;

public class AddGameGroupParam {
    public String groupName;
    public long id;
}
