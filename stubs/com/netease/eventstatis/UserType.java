// Stand-in for the parts of the eventstatis analytics SDK (com.netease.eventstatis) that the tree
// lacks; no registry serves it. The kinds of account a user signs in with, as reported with events.
package com.netease.eventstatis;

public enum UserType {
    MOBLIEPHONE(1, "mobilephone");

    private final int typeValue;
    private final String userTypeDesc;

    UserType(int typeValue, String userTypeDesc) {
        this.typeValue = typeValue;
        this.userTypeDesc = userTypeDesc;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public String getUserTypeDesc() {
        return userTypeDesc;
    }
}
