/*
 * Holds a user-refresh reply parsed key by key: uid, token, device id, auth name and type, and
 * bound names and types, tagged with the methodId it answers.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class UniRefreshUserBean {
	@SerializedName("authName")
	private String authName;
	@SerializedName("authType")
	private int authType;
	/**
	 * boundNames and boundTypes are single strings, not lists, so if they hold several entries the
	 * caller has to split them.
	 */
	@SerializedName("boundNames")
	private String boundNames;
	@SerializedName("boundTypes")
	private String boundTypes;
	@SerializedName("deviceId")
	private String deviceId;
	@SerializedName("methodId")
	private String methodId;
	/**
	 * Defaults to false when the key is absent, so a reply without "result" cannot be told apart
	 * from a failed one.
	 */
	@SerializedName("result")
	private boolean result;
	@SerializedName("token")
	private String token;
	/**
	 * A String, unlike the int ids in the post beans, so compare it as text rather than as a
	 * number.
	 */
	@SerializedName("uid")
	private String uid;

	public String getAuthName() {
		return authName;
	}

	public int getAuthType() {
		return authType;
	}

	public String getBoundNames() {
		return boundNames;
	}

	public String getBoundTypes() {
		return boundTypes;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getMethodId() {
		return methodId;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public boolean isResult() {
		return result;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setBoundNames(String boundNames) {
		this.boundNames = boundNames;
	}

	public void setBoundTypes(String boundTypes) {
		this.boundTypes = boundTypes;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setMethodId(String methodId) {
		this.methodId = methodId;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
