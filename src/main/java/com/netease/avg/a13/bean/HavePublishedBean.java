/*
 * Declares no members; all it carries comes from BaseBean.
 */
package com.netease.avg.a13.bean;

public class HavePublishedBean extends BaseBean {
}
