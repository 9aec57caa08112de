/*
 * Carries one int type code, passed to its only constructor.
 */
package com.netease.avg.a13.event;

public class LanguageChangedEvent {
    public int type;

    public LanguageChangedEvent(int type) {
        this.type = type;
    }
}
