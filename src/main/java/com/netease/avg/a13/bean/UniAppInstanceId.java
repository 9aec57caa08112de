/*
 * Holds a method id and channel fixed at construction; with no getters, only reflection-based
 * serialization can read them.
 */
package com.netease.avg.a13.bean;

public class UniAppInstanceId {
	private String methodId;
	private String channel;

	public UniAppInstanceId(String methodId, String channel) {
		this.methodId = methodId;
		this.channel = channel;
	}
}
