/*
 * Holds config data, a flag and a type. size is not a constructor argument and stays null unless
 * assigned directly.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.db.entity.GameConfigBean;

public class DownloadStopEvent {
    public GameConfigBean data;
    public boolean flag;
    public int type;
    public GameTotalConfigBean size;

    public DownloadStopEvent(GameConfigBean data, boolean flag, int type) {
        this.data = data;
        this.flag = flag;
        this.type = type;
    }
}
