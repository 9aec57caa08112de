/*
 * StatisManager.trackEvent calls encode only when an encoder is set, before page and source fields
 * are added.
 */
package com.netease.eventstatis;

import java.util.Map;

/**
 * 事件参数编码器
 * 如注册事件编码器，则在事件完成时调用编码器接口，传递所有事件参数
 * 由编码器返回编码后的事件参数字符串
 */
public interface ParamEncoder {
    String encode(Map<String, String> params);
}
