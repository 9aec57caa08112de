/*
 * Carries a type code plus the long id and the name of a group, all set together by its
 * constructor.
 */
package com.netease.avg.a13.event;

public class GroupChangedEvent {
    public int type;
    public long groupId;
    public String groupName;

    public GroupChangedEvent(int type, long groupId, String groupName) {
        this.type = type;
        this.groupId = groupId;
        this.groupName = groupName;
    }
}
