// Stand-in for the payment SDK's WeChat callback screen (com.netease.mpay.oversea), which no
// registry serves. WeChat is not reachable here: the screen closes as soon as it opens.
package com.netease.mpay.oversea.thirdapi;

import android.app.Activity;
import android.os.Bundle;

public class WeChatEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
