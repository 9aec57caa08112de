/*
 * Bottom share sheet with Facebook, Twitter, LINE, copy-link and cancel buttons, all routed to one
 * caller-supplied click listener that receives the tapped view. The constructor inflates
 * share_pop_layout into itself, caches the buttons and then binds the listener.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class SharePopView extends LinearLayout
{
    private View.OnClickListener clickListener;

    private CommonTextView titleText;

    private View facebookButton;

    private View twitterButton;

    private View lineButton;

    private View copyLinkButton;

    private View cancelButton;

    private Context context;

    public SharePopView(Context context, View.OnClickListener listener)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.share_pop_layout, this);
        titleText = (CommonTextView) findViewById(R.id.title);
        facebookButton = findViewById(R.id.facebook);
        twitterButton = findViewById(R.id.twitter);
        lineButton = findViewById(R.id.line);
        copyLinkButton = findViewById(R.id.copy_link);
        cancelButton = findViewById(R.id.cancel_share);
        this.context = context;
        clickListener = listener;
        // Binding must follow the listener assignment, since bindClickListeners reads the field. A
        // null listener leaves every button without a click handler.
        bindClickListeners();
    }

    private void bindClickListeners()
    {
        facebookButton.setOnClickListener(clickListener);
        twitterButton.setOnClickListener(clickListener);
        lineButton.setOnClickListener(clickListener);
        copyLinkButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }
}
