/*
 * Drives the big card page's dismantle flow end to end: canned card-info and breakdown answers,
 * the page opened on two stickers, the dialog's count raised from one to two, and the JSON body of
 * the breakdown request checked against the chosen card and count.
 */
package com.netease.avg.a13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.netease.a13.base.UserInfo;
import com.netease.avg.a13.bean.GameBoxBean;
import com.netease.avg.a13.fragment.card.MainBigPageCardFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DismantleStickerDialog;

/** Jobs of the big card page's dismantle-sticker dialog. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DismantleStickerJobsTest extends JobsBase {

    @Test
    public void bigCardPageDismantlesTheChosenNumberOfStickers() throws Exception {
        UserInfo.setUId(42);
        UserInfo.setIsLogin(true);
        // Sticker 7 is owned three times and sticker 8 once, so sticker 7's count can be raised to
        // two.
        answer("/portal-api/card-box/card/info", OK + ",\"data\":[{\"id\":7,\"amount\":3},{\"id\":8,\"amount\":1}]}");
        answer("/portal-api/card-box/card/breakdown", OK + "}");
        List<GameBoxBean.DataBean.BoxesBean.CardsBean> cards = new ArrayList<>();
        for (int id = 7; id <= 8; id++) {
            GameBoxBean.DataBean.BoxesBean.CardsBean card = new GameBoxBean.DataBean.BoxesBean.CardsBean();
            card.setId(id);
            card.setName("Sticker " + id);
            cards.add(card);
        }
        // The breakdown later names cardId 7, the first of the two cards passed here.
        A13FragmentActivity page = open(new MainBigPageCardFragment(cards, 0, 1));
        TextView button = page.findViewById(R.id.get_sticker);
        // Waits for the button to show the dismantle label before tapping it.
        await(() -> app.getString(R.string.disassemble_sticker_1).equals(button.getText().toString()));

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DismantleStickerDialog);
        TextView count = dialog.findViewById(R.id.num);
        // The count starts at one, and one tap on add_num raises it to two, still below the three
        // copies owned.
        assertEquals("1", count.getText().toString());
        dialog.findViewById(R.id.add_num).performClick();
        assertEquals("2", count.getText().toString());
        // Two normal stickers at 20 stars each.
        assertEquals("Get 40 stars", ((TextView) dialog.findViewById(R.id.get_star_num)).getText().toString());
        dialog.findViewById(R.id.dismantling).performClick();

        // The request leaves in the background, so the test polls until the server has recorded it
        // before reading its body.
        await(() -> local.seen.containsKey("/portal-api/card-box/card/breakdown"));
        assertEquals("[{\"cardId\":7,\"num\":2}]",
                local.seen.get("/portal-api/card-box/card/breakdown").getBody().readUtf8());
    }
}
