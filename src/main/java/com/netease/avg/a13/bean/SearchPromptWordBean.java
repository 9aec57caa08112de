package com.netease.avg.a13.bean;

/**
 * Only names the element type of the search prompt adapter; no caller reads a member.
 */
public class SearchPromptWordBean {
}
