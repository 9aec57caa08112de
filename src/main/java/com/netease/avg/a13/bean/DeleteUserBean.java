/*
 * Holds a delete token and a delNow int, which one method sets together.
 */
package com.netease.avg.a13.bean;

public class DeleteUserBean {
    private String deleteToken;
    private int delNow;
    public void setSauthJson(String deleteToken, int delNow) {
        this.deleteToken = deleteToken;
        this.delNow = delNow;
    }
}
