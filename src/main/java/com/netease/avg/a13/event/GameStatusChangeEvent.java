/*
 * Wraps one GameConfigBean reference, which the constructor stores as given without copying.
 */
package com.netease.avg.a13.event;

import com.netease.avg.a13.db.entity.GameConfigBean;

public class GameStatusChangeEvent {
    public GameConfigBean config;

    public GameStatusChangeEvent(GameConfigBean config) {
        this.config = config;
    }
}
