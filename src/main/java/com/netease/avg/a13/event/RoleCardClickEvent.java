/*
 * Carries an int position and a role name string, both given to the constructor.
 */
package com.netease.avg.a13.event;

public class RoleCardClickEvent {
    public int position;
    public String roleName;

    public RoleCardClickEvent(int position, String roleName) {
        this.position = position;
        this.roleName = roleName;
    }
}
