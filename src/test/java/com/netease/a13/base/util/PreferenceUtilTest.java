package com.netease.a13.base.util;

import static org.junit.Assert.assertEquals;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceUtilTest {

    @Test
    public void valuesAreKeptOnlyOnceInitHasRun() {
        PreferenceUtil.setRankConfig("before");
        assertEquals("", PreferenceUtil.getRankConfig());
        PreferenceUtil.init(RuntimeEnvironment.getApplication());
        PreferenceUtil.setRankConfig("{\"rank\":1}");
        assertEquals("{\"rank\":1}", PreferenceUtil.getRankConfig());
    }
}
