/*
 * Holds a method id and an integer volume, both fixed at construction, with no accessors.
 */
package com.netease.avg.a13.bean;

public class UniSetSoundVolume {
	private String methodId;
	private int volume;

	public UniSetSoundVolume(String methodId, int volume) {
		this.methodId = methodId;
		this.volume = volume;
	}
}
