/*
 * Hosts the AI drawing history page in the shared Flutter fragment. Page type 4 selects the
 * "/aiDraw/history" route in the base. This screen's page parameters are written over the base
 * defaults, and the header shows the drawing history title.
 */
package com.netease.avg.a13.common.flutter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.avg.a13.R;

import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

public class AiHistoryFlutterFagment extends AvgFlutterFragment{
    public AiHistoryFlutterFagment() {
        super();
        pageType = 4;
    }

    @Override
    public void ensurePageParams() {
        // The base defaults are filled first, so these four values overwrite them. The page
        // parameters then travel with links and the result page opened from this screen.
        super.ensurePageParams();
        pageParam.setPageName("AI绘图历史页");
        pageParam.setPageUrl("/ai/image/history");
        pageParam.setPageDetailType("ai_image_history");
        pageParam.setPageType("WEBSITE");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned after super.onViewCreated because flutterView exists only once the base has
        // run.
        firstFrameListener = new FlutterUiDisplayListener() {
            @Override
            public void onFlutterUiDisplayed() {
            }

            @Override
            public void onFlutterUiNoLongerDisplayed() {
            }
        };
        flutterView.addOnFirstFrameRenderedListener(firstFrameListener);
        mTitle.setText(R.string.drawing_history);
    }
}
