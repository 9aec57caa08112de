/*
 * Carries just a method id given to the constructor; only reflection can read it.
 */
package com.netease.avg.a13.bean;

public class UniUniParam {
	private String methodId;

	public UniUniParam(String methodId) {
		this.methodId = methodId;
	}
}
