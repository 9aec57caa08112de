/*
 * Pairs a methodId with a result string; the fields carry no @SerializedName, so Gson's default
 * mapping would use the field names themselves as keys.
 */
package com.netease.avg.a13.bean;

public class UniExtendFuncCallBean {
	private String a13ResultInfo;
	private String methodId;

	public String getA13ResultInfo() {
		return a13ResultInfo;
	}

	public String getMethodId() {
		return methodId;
	}

	public void setA13ResultInfo(String a13ResultInfo) {
		this.a13ResultInfo = a13ResultInfo;
	}

	public void setMethodId(String methodId) {
		this.methodId = methodId;
	}
}
