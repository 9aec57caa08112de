package com.netease.a13.base.bean;

import com.netease.ntunisdk.base.ShareInfo;

/**
 * What a game shares through the SDK; callers fill it with the SDK's own setters and hand it to
 * the SDK's share call.
 */
public class ShareInfoBean extends ShareInfo {
}
