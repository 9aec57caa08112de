/*
 * Holds two strings, set once in the constructor and read through getters.
 */
package com.netease.eventstatis;

public class StringPair {

    String first;
    String second;

    public StringPair(String fst, String snd) {
        this.first = fst;
        this.second = snd;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
