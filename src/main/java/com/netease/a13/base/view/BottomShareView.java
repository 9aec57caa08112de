/*
 * Share panel that inflates its layout into itself and sends every share target, the line entry
 * and the cancel button to one caller-supplied click listener, which tells them apart by view id.
 * Which group is shown depends on the app channel. A channel containing "a13na" hides the inner
 * layout. Any other channel, including an empty or null one, hides the outer layout.
 */
package com.netease.a13.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.a13.base.R;
import com.netease.a13.base.manager.ClientInfoManager;

/**
 * 底部分享View
 */
public class BottomShareView extends LinearLayout {
    private Context mContext;
    private OnClickListener mOnClickListener;
    private View mWxPyq,mWxHy,mQzon,mWb,mQQ,mFacebook,mTwitter,mLine,mCancelShare;
    private View mInner;
    private View mOuter;
    public BottomShareView(Context context, OnClickListener onClickListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bottom_share_layout,this);
        mWxHy=findViewById(R.id.wx);
        mWxPyq=findViewById(R.id.wxp);
        mQzon=findViewById(R.id.qqzn);
        mWb=findViewById(R.id.wb);
        mQQ=findViewById(R.id.qqhy);
        mFacebook=findViewById(R.id.facebook);
        mTwitter=findViewById(R.id.twitter);
        mLine=findViewById(R.id.line);
        mInner = findViewById(R.id.inner_layout);
        mOuter = findViewById(R.id.outer_layout);
        mCancelShare = findViewById(R.id.cancel_share);
        if (!TextUtils.isEmpty(ClientInfoManager.sAppChannel) && ClientInfoManager.sAppChannel.contains("a13na")) {
            mInner.setVisibility(GONE);
        } else {
            mOuter.setVisibility(GONE);
        }
        mContext=context;
        mOnClickListener=onClickListener;
        initClickListener();
    }
    /**
     * The same listener is set on every view, so a null listener leaves them all without a click
     * handler.
     */
    private void initClickListener(){
        mWxHy.setOnClickListener(mOnClickListener);
        mWxPyq.setOnClickListener(mOnClickListener);
        mQzon.setOnClickListener(mOnClickListener);
        mWb.setOnClickListener(mOnClickListener);
        mQQ.setOnClickListener(mOnClickListener);
        mFacebook.setOnClickListener(mOnClickListener);
        mTwitter.setOnClickListener(mOnClickListener);
        mLine.setOnClickListener(mOnClickListener);
        mCancelShare.setOnClickListener(mOnClickListener);
    }
}
