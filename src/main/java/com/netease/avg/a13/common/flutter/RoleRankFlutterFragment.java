/*
 * Runs the shared Flutter host with page type 2, which the base maps to the "/character/ranking"
 * route. It registers an empty first-frame listener and, unlike the other pages, sets no header
 * title.
 */
package com.netease.avg.a13.common.flutter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class RoleRankFlutterFragment extends AvgFlutterFragment{
    public RoleRankFlutterFragment() {
        super();
        pageType = 2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored in the shared field so that the base pause and resume callbacks handle it.
        firstFrameListener = new FlutterUiDisplayListener() {
            @Override
            public void onFlutterUiDisplayed() {
            }

            @Override
            public void onFlutterUiNoLongerDisplayed() {
            }
        };
        flutterView.addOnFirstFrameRenderedListener(firstFrameListener);
    }
}
