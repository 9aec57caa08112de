/*
 * Carries one name string with a setter but no getter, so it can be read only through reflection.
 */
package com.netease.avg.a13.bean;

public class CheckCollectionNameParam {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
