/*
 * Two-button confirmation dialog. The caller sets texts and colors with setDialogInfo before the
 * dialog is shown, and onCreate then builds the views from those fields. An empty title, message
 * or cancel text hides the matching view, and hiding the cancel button also hides the divider
 * line. Either button first dismisses the dialog and then calls the matching ClickListener method,
 * if one was given.
 */
package com.netease.a13.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.a13.base.R;
import com.netease.a13.base.util.CommonUtil;

public class A13CommonLineDialog extends Dialog {

	private Context mContext;
	private CommonTextView mCancel;
	private CommonTextView mOk;
	private CommonTextView mTitle;
	private CommonTextView mInfo;
	private String mTitles;
	private String mInfos;
	private String mCancels;
	private String mOks;
	private View mLine;
	//文本颜色
	private int mCancelColor;
	private int mOkColor;

	/**
	 * The context must be an Activity, since onCreate casts it to read the display width.
	 */
	public A13CommonLineDialog(Context context, ClickListener clickListener) {
		super(context);
		mContext = context;
		mClickListener = clickListener;
	}

	private ClickListener mClickListener;

	public interface ClickListener {
		void ok();
		void cancel();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.a13_common_dialog);
		Window window = this.getWindow();
		if (window != null) {
			// A transparent window background so only what the layout draws is visible.
			window.setBackgroundDrawable(new ColorDrawable(0));
		}
		Display display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// 85 percent of the display width; e.g. 1080 px gives 918.
		p.width = display.getWidth() * 85 / 100;
		getWindow().setAttributes(p);
		mCancel = (CommonTextView) findViewById(R.id.cancel);
		mOk = (CommonTextView) findViewById(R.id.ok);
		mTitle = (CommonTextView) findViewById(R.id.title);
		mInfo = (CommonTextView) findViewById(R.id.info);
		mLine = findViewById(R.id.line);
		CommonUtil.boldText(mTitle);
		if (TextUtils.isEmpty(mTitles)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setText(mTitles);
		}
		if (TextUtils.isEmpty(mInfos)) {
			mInfo.setVisibility(View.GONE);
		} else {
			mInfo.setText(mInfos);
		}
		if (TextUtils.isEmpty(mCancels)) {
			mCancel.setVisibility(View.GONE);
			mLine.setVisibility(View.GONE);
		} else {
			mCancel.setText(mCancels);
		}
		// The ok button is never hidden; a null okStr leaves it without text.
		mOk.setText(mOks);
		mOk.setTextColor(mOkColor);
		// Colors are applied as given; if setDialogInfo was never called they are 0, which is
		// fully transparent.
		mCancel.setTextColor(mCancelColor);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mClickListener != null) {
					mClickListener.cancel();
				}
			}
		});
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mClickListener != null) {
					mClickListener.ok();
				}
			}
		});
	}

	/**
	 * Only stores the values, which onCreate reads once, so it must be called before the dialog is
	 * first shown.
	 */
	public void setDialogInfo(String title, String info, String cancelStr, String okStr, int cancelColor, int okColor) {
		mTitles = title;
		mInfos = info;
		mCancels = cancelStr;
		mOks = okStr;
		mCancelColor = cancelColor;
		mOkColor = okColor;
	}

}
