/*
 * Implementers override onFloatButtonClick only when they need to react to taps.
 */
package com.cydanex.mobidroid;

/**
 * Told when the editor's float button is tapped; by default nothing happens.
 */
public interface FloatButtonCallback {
    default void onFloatButtonClick() {
    }
}
