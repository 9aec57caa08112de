/*
 * Wraps one MMKV store with ID "avg_key_value", opened once by the lazy singleton holder. setTest
 * stores an int under "TEST" and getTest logs it back. MMKV has to be initialised before
 * getInstance is first called.
 */
package com.netease.a13.base.util;

import android.util.Log;

import com.tencent.mmkv.MMKV;

public class MMKVUtils {

    // 禁止通过构造函数从外部实例化
    private MMKVUtils() {
        mMMKV = MMKV.mmkvWithID("avg_key_value");
    }

    private final String TEST = "TEST";
    private MMKV mMMKV;


    public static MMKVUtils getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static MMKVUtils sInstance = new MMKVUtils();
    }

    public void setTest(int money){
        mMMKV.encode(TEST,money);
    }

    public void getTest(){
        Log.e("WWWWWWWWW","K:"+mMMKV.decodeInt(TEST));
    }
}
