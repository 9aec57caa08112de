/*
 * Adds no members to the base.bean BaseBean it extends.
 */
package com.netease.avg.a13.bean;

public class BaseBean extends com.netease.a13.base.bean.BaseBean {
}
