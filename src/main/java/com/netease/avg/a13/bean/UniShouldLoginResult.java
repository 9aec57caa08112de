/*
 * Reply with a methodId and a boolean result; with no setters it is filled only through reflection
 * such as Gson, and a missing result reads false.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UniShouldLoginResult {
	@SerializedName("methodId")
	private String methodId;
	@SerializedName("result")
	private boolean result;

	public String getMethodId() {
		return methodId;
	}

	public boolean isResult() {
		return result;
	}
}
