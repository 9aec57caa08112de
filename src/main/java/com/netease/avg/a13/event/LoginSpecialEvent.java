/*
 * Marker class with no fields; receivers match on its type alone.
 */
package com.netease.avg.a13.event;

public class LoginSpecialEvent {
}
