/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.netease.avg.a13.event;

public class ShowA13DialogEvent {
}
