/*
 * Shows the about page by running the shared Flutter host with page type 1, which the base maps to
 * the "/app/about" route, and then sets the header title from a string resource.
 */
package com.netease.avg.a13.common.flutter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.avg.a13.R;

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class AboutFlutterFragment extends AvgFlutterFragment{
    public AboutFlutterFragment() {
        super();
        pageType = 1;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored in the shared field so that the base class's onPause and onResume can remove and
        // re-add this listener; it is registered here right after the base has built flutterView.
        firstFrameListener = new FlutterUiDisplayListener() {
            @Override
            public void onFlutterUiDisplayed() {
            }

            @Override
            public void onFlutterUiNoLongerDisplayed() {
            }
        };
        flutterView.addOnFirstFrameRenderedListener(firstFrameListener);
        mTitle.setText(R.string.about);
    }
}
