/*
 * Shows a message popup at four fifths of the display width, either as a title alone or as body
 * text under a visible title. When a positive card id is given, it adds a cancel button and
 * renames OK. OK then opens the card's detail screen after closing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.fragment.card.CardBoxDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

public class TipsDialog extends Dialog {

    private CommonTextView titleText;
    private CommonTextView infoText;
    private CommonTextView okButton;
    private CommonTextView cancelButton;
    /**
     * Must be an Activity: onCreate casts it to read the display size, so any other context throws
     * ClassCastException.
     */
    private Context context;
    private String message;
    private boolean showInfo;
    private int cardId;

    public TipsDialog(Context context, String message, boolean showInfo, int cardId) {
        super(context);
        this.context = context;
        this.message = message;
        this.showInfo = showInfo;
        this.cardId = cardId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.avatar_tips_dialog);
        infoText = findViewById(butterknife.R.id.info);
        titleText = findViewById(R.id.title_text);
        // showInfo picks which view carries the message. True puts it in the info text and shows
        // the title; false puts it in the title and hides the info text.
        if (showInfo) {
            infoText.setText(message);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(message);
            infoText.setVisibility(View.GONE);
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(params);
        okButton = findViewById(com.GoRefresh.R.id.ok);
        cancelButton = findViewById(com.GoRefresh.R.id.cancel);
        // With a card id of zero or below, OK keeps the layout's default label and visibility is
        // left as the layout sets it, and OK then only dismisses.
        if (cardId > 0) {
            cancelButton.setVisibility(View.VISIBLE);
            okButton.setText(getContext().getString(R.string.get_now));
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cardId > 0) {
                    A13FragmentManager.getInstance().startShareActivity(getContext(),
                            new CardBoxDetailFragment(cardId));
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Adds nothing to Dialog.show; it only calls through.
     */
    @Override
    public void show() {
        super.show();
    }

}
