package com.netease.avg.a13.util;

import com.netease.a13.base.util.SDCardUtil;

import java.io.File;

/**
 * Where copies of the pictures picked for a post are kept (one folder per post under ROOT_DIR).
 */
public class FileConfig {

    public static final String ROOT_DIR = SDCardUtil.ROOT_PATH + SDCardUtil.BASE_PATH + File.separator
            + "copy" + File.separator;
}
