/*
 * Adds no members of its own; everything it holds comes from BaseBean.
 */
package com.netease.avg.a13.bean;

public class GameInfoBean extends BaseBean {
}
