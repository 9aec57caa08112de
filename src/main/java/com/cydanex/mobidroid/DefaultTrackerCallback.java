package com.cydanex.mobidroid;

import floatbutton.FloatButtonCallback;

/**
 * Declares no members, so all behavior comes from FloatButtonCallback itself.
 */
class DefaultTrackerCallback implements FloatButtonCallback {
}
