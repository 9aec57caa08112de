/*
 * Declares a float-button callback implementation that adds no members of its own.
 */
package com.cydanex.mobidroid;

import com.cydanex.mobidroid.FloatButtonCallback;

class DefaultTrackerCallback implements FloatButtonCallback {
}
