/*
 * Fills the description page of the game info pager. It inflates one of two layouts, chosen by
 * layoutOne, into this LinearLayout and sets the game_des text to the game's description. The text
 * stays as inflated when that view is absent from the layout or when the game data is null.
 */
package com.netease.avg.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.netease.a13.base.bean.GameInfoBean;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.sdk.R;

public class GameInfoDialogPage1 extends LinearLayout {
    public GameInfoDialogPage1(Context context, GameInfoBean gameInfo, boolean layoutOne) {
        super(context);
        if (layoutOne) {
            LayoutInflater.from(context).inflate(R.layout.game_info_dialog_page_1,
                    this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.game_info_dialog_page_11,
                    this);
        }
        // The lookup result is checked for null because either inflated layout may lack this id.
        CommonTextView gameDes = (CommonTextView) findViewById(R.id.game_des);
        if (gameDes != null) {
            if (gameInfo != null && gameInfo.getData() != null) {
                gameDes.setText(gameInfo.getData().getDescription());
            }
        }
    }
}
