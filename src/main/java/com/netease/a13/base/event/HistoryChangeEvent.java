/*
 * Fieldless event whose posting alone tells subscribers something changed.
 */
package com.netease.a13.base.event;

public class HistoryChangeEvent {
}
