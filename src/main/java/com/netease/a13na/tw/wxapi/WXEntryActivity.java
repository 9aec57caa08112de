/*
 * Inherits all behavior from WeChatEntryActivity, exposed under the wxapi package WeChat's SDK
 * expects.
 */
package com.netease.a13na.tw.wxapi;

import com.netease.mpay.oversea.thirdapi.WeChatEntryActivity;

public class WXEntryActivity extends WeChatEntryActivity {
}
