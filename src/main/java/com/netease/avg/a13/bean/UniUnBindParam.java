/*
 * Wraps only a method id, set at construction and exposed through no accessor.
 */
package com.netease.avg.a13.bean;

public class UniUnBindParam {
	private String methodId;

	public UniUnBindParam(String methodId) {
		this.methodId = methodId;
	}
}
