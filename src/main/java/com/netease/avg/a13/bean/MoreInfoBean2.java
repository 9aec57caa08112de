/*
 * Declares only empty nested static classes, which carry no fields or methods.
 */
package com.netease.avg.a13.bean;

public class MoreInfoBean2 {
    public static class DataBean {
        public static class GameListBean {
        }
    }
}
