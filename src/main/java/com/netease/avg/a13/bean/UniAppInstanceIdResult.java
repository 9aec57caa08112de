/*
 * Reply that mirrors UniAppInstanceId's methodId and channel keys and adds a result string and a
 * suc flag, each mapped by its annotation; a reply without "suc" leaves the flag false, so it
 * reads the same as a failure.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UniAppInstanceIdResult {
	@SerializedName("channel")
	private String channel;
	@SerializedName("methodId")
	private String methodId;
	@SerializedName("result")
	private String result;
	@SerializedName("suc")
	private boolean suc;

	public String getChannel() {
		return channel;
	}

	public String getMethodId() {
		return methodId;
	}

	public String getResult() {
		return result;
	}

	public boolean isSuc() {
		return suc;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setMethodId(String methodId) {
		this.methodId = methodId;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}
}
