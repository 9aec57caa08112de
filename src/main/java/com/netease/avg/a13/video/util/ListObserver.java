package com.netease.avg.a13.video.util;

import io.reactivex.Observer;

/**
 * Receives the lists VideoUtil emits.
 */
public interface ListObserver<T> extends Observer<T> {
}
