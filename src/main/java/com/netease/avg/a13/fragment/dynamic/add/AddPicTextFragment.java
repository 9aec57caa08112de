/*
 * Hosts the editor for a long post made of a title, rich text and images, whether the post is new,
 * an existing topic or a saved draft. onViewCreated applies the length limits and the session,
 * then runs setupEditor, fillEditData (which fills the editor through LoadHtmlTask) and
 * updateViewState, and wires the listeners. From then on, text watchers, focus listeners and
 * EventBus events keep the counters, toolbar buttons, publish and draft icons, and the shared
 * hasContent and isEditingTitle flags in step. Publishing and draft saving both serialize the
 * editor items with buildHtmlContent, buildAbstract and buildImageInfos. Publishing goes through a
 * TopicPublisher rebuilt by createPublishTask, and saveDraftToDb writes to draftDao. The static
 * AddThemeFragment.selectedThemes and the PhotoPicker fields are shared with other pages, and the
 * EventBus registration made in onViewCreated is undone in onDestroyView.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import me.iwf.photopicker.PhotoPicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.CollectionEntryView;
import com.netease.avg.a13.common.view.SaveDraftBottomPopView;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.OpenUrlEvent;
import com.netease.avg.a13.event.CollectionRefreshEvent;
import com.netease.avg.a13.event.ContentChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.MakeSureDialog2;

import app.dialog.LoadingDialog2;

public class AddPicTextFragment extends BaseFragment
        implements RichTextEditor.CloseImageListener {
    /**
     * Editing a published topic (topicData set, not a draft) logs a page URL that ends in the
     * topic id. New posts and drafts share the generic path, and only a new post that is not a
     * draft copies the source page from A13LogManager.sTopicEditFromPageParamBean.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (topicData != null && !isDraftEdit) {
            pageParam.setPageName(getString(R.string.edit_article));
            pageParam.setPageUrl("/topic/article/edit/" + topicData.getId());
            pageParam.setPageDetailType("topic_add_article_edit");
            pageParam.setPageType("COMMUNITY");
        } else {
            pageParam.setPageName("动态长图文编辑");
            pageParam.setPageUrl("/topic/article/edit");
            pageParam.setPageDetailType("topic_add_article_edit");
            pageParam.setPageType("COMMUNITY");
            if (!isDraftEdit)
                pageParam.setFromPage(A13LogManager.sTopicEditFromPageParamBean);
        }
    }

    /**
     * Recomputed by updateViewState and by both load tasks: true once the editor holds a picture
     * or non-empty text (the tasks also count the title). The publish click refuses to publish
     * while it is false, and handleBackPressed closes without asking while it is false.
     */
    private boolean hasContent = false;

    /**
     * Body character limit. onViewCreated raises it to 30000 when CommonUtil.areaChange() is true,
     * so anything that reads it must run after that point.
     */
    private int maxTextNum = 20000;

    /**
     * Title limit: 30, or 40 in the same area case. onViewCreated enforces it with a LengthFilter
     * on mTitleEdit, and the title counter shows it.
     */
    private int maxTitleNum = 30;

    Runnable hideKeyboardRunnable;

    /**
     * Handles every toolbar and header button bound below. Each case either changes the focus and
     * panel state or hands the work to another method or page.
     */
    @OnClick({R.id.add_pic, R.id.add_at, R.id.publish, R.id.ic_back, R.id.content_view1, R.id.face, R.id.add_url, R.id.save_draft,
            R.id.save_edit})
    public void click(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.add_at: {
                // The -1 position tells the @-user page that the mention was started from the
                // button. The typed-'@' path in setupEditor passes the index of the '@' instead.
                A13FragmentManager.getInstance().startActivity(getActivity(),
                        new AtUserFragment(-1, mRichTextEditor.currentEditText));
                break;
            }
            case R.id.add_url: {
                // The popup is built once and reused. The focusable flag (true) together with the
                // transparent background lets a touch outside dismiss it.
                if (urlPopupWindow == null) {
                    urlPopupWindow = new PopupWindow(urlPopupView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    urlPopupWindow
                            .setBackgroundDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));
                }
                if (urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                } else {
                    // Offsets are measured from the bottom-left of mAddUrl, so negative values
                    // move the popup 101sp left and 106sp up, above the button.
                    urlPopupWindow.showAsDropDown(mAddUrl,
                            -CommonUtil.sp2px(getActivity(), 101f),
                            -CommonUtil.sp2px(getActivity(), 106f));
                }
                break;
            }
            case R.id.face: {
                // The emoji button acts as a toggle. If the panel is hidden, the panel opens in
                // place of the keyboard; if it is showing, the panel closes and the keyboard
                // opens.
                if (mA13EmojiView.getVisibility() == View.GONE) {
                    toggleEmojiPanel(true, false);
                } else {
                    toggleEmojiPanel(false, true);
                }
                break;
            }
            case R.id.content_view1: {
                // A tap on the scroll area forces focus into the current text box. It opens the
                // keyboard (and closes the emoji panel) only when isKeyboardShown reports the
                // keyboard is not already up.
                mRichTextEditor.currentEditText.setFocusable(true);
                mRichTextEditor.currentEditText
                        .setFocusableInTouchMode(true);
                mRichTextEditor.currentEditText.requestFocus();
                if (!isKeyboardShown()) {
                    toggleEmojiPanel(false, true);
                }
                break;
            }
            case R.id.rich_text: {
                mRichTextEditor.currentEditText.setFocusable(true);
                mRichTextEditor.currentEditText
                        .setFocusableInTouchMode(true);
                mRichTextEditor.currentEditText.requestFocus();
                mRichTextEditor.currentEditText.callOnClick();
                break;
            }
            case R.id.add_pic:
                CommonUtil.callGallery(this);
                break;

            case R.id.ic_back: {
                handleBackPressed();
                break;
            }

            case R.id.publish: {
                try {
                    // The checks run in order and the first one that fails shows a toast and
                    // returns, so later checks never see content that failed an earlier one.
                    if (!hasContent) {
                        ToastUtil.getInstance().toast(
                                getString(R.string.the_content_cannot_be_emp));
                        return;
                    }
                    // With no pictures, text made only of spaces counts as empty: "   " becomes ""
                    // after the spaces are stripped, so the empty-content toast is shown.
                    if (mRichTextEditor.getPicNum() == 0 && (TextUtils.isEmpty(mRichTextEditor.getEditString())
                            || TextUtils.isEmpty(mRichTextEditor.getEditString().replaceAll(" ", "")))) {
                        ToastUtil.getInstance().toast(getString(R.string.the_content_cannot_be_emp));
                        return;
                    }
                    // The minimum of 50 applies only when there are no pictures. With a
                    // 30-character text it shows the too-short toast, while one picture plus one
                    // character passes. This check uses getEditString().length(), but the maximum
                    // below uses getEditStringNum().
                    if (mRichTextEditor.getPicNum() == 0 && !TextUtils.isEmpty(mRichTextEditor.getEditString()) &&
                            mRichTextEditor.getEditString().length() < 50) {
                        ToastUtil.getInstance().toast(getString(R.string.the_content_should_be_lon));
                        return;
                    }
                    if (mRichTextEditor.getEditStringNum() > maxTextNum) {
                        ToastUtil.getInstance().toast(
                                getContext()
                                        .getString(
                                                R.string.content_cannot_exceed_x_c,
                                                String.valueOf(maxTextNum)));
                        return;
                    }
                    // The network is checked last, after all content checks, so an offline user
                    // sees content errors first.
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    // Each tap builds a fresh TopicPublisher from the current title, HTML,
                    // abstract, mentions and collection, replacing any earlier topicEditTask. Any
                    // exception thrown during validation or publishing is swallowed.
                    createPublishTask();
                    topicEditTask.checkNetworkAndPublish();
                } catch (Exception e) {
                }
                break;
            }
            case R.id.save_edit: {
                // The "done" button of the editing layout hides the keyboard, clears focus from
                // both inputs and resets isEditingTitle, so updateViewState switches back to the
                // publish layout.
                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                mTitleEdit.clearFocus();
                mRichTextEditor.currentEditText.clearFocus();
                isEditingTitle = false;
                updateViewState();
                break;
            }
            case R.id.save_draft: {
                // When every view needed is present and the title, text and pictures are all
                // empty, the tap is ignored. In all other cases, including a missing view, the
                // save-draft dialog opens.
                if (isAdded() && mSaveDraft != null && mTitleEdit != null && mTitleEdit.getText() != null && mRichTextEditor != null) {
                    if (mRichTextEditor.getPicNum() <= 0
                            && mTitleEdit.getText().length() == 0
                            && mRichTextEditor.getEditString().length() == 0) {
                        return;
                    }
                }
                showSaveDraftDialog();
                break;
            }
        }
    }

    /**
     * Pops this page first, then reports the result to PhotoPicker.clearLastPick. A plain close
     * (0) while editing a draft is reported as -1006 instead.
     */
    private void finishWithResult(int resultCode) {
        A13FragmentManager.getInstance().popTopFragment(getActivity());
        if (resultCode == 0 && isDraftEdit) {
            resultCode = -1006;
        }
        PhotoPicker.clearLastPick(resultCode);
    }

    /**
     * Rebuilt by createPublishTask before publishing and before the save-draft dialog. onResume
     * asks it to initCaptcha when it exists, and onDestroyView releases it.
     */
    private TopicPublisher topicEditTask;

    @BindView(R.id.collect_entry_view)
    CollectionEntryView mCollectionEntryView;

    /**
     * The topic or draft being edited, or null for a new post. A constructor only stores it when
     * the argument is non-null.
     */
    private TopicDetailBean.DataBean topicData;

    @BindView(R.id.rich_text)
    RichTextEditor mRichTextEditor;

    @BindView(R.id.add_pic)
    ImageView mAddPic;

    @BindView(R.id.add_at)
    ImageView mAddAt;

    @BindView(R.id.face)
    ImageView mFace;

    @BindView(R.id.add_url)
    ImageView mAddUrl;

    private AlertDialog alertDialog;
    private View addNormalUrlView;
    private View addProductUrlView;
    private View urlPopupView;
    private PopupWindow urlPopupWindow;
    /**
     * Key for this post's draft. A draft edit reuses the draft id; otherwise onViewCreated takes a
     * new DeviceUtils.getShareSession() value. The same value goes to draftDao.insertData,
     * TopicPublisher and AddThemeFragment.
     */
    private String shareSession;
    /**
     * Created the first time back is pressed with content, then reused.
     */
    private PopupWindow saveDraftPopup;
    private TopicDraftDaoUtils draftDao;
    /**
     * Set only through the two-argument constructor. It changes the page params, the session
     * source, the draft-count limit and the result code reported on close.
     */
    private boolean isDraftEdit;

    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;

    @BindView(R.id.text_num)
    CommonTextView mTextNum;
    @BindView(R.id.text_num1)
    CommonTextView mTextNum1;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.save_edit)
    CommonTextView mSaveEdit;
    @BindView(R.id.title_edit)
    CommonEditText mTitleEdit;
    @BindView(R.id.content_view1)
    View mScrollView;
    @BindView(R.id.bottom_layout)
    View mBottomView;
    @BindView(R.id.bottom_publish_layout)
    View mBottomPublishLayout;
    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.save_draft)
    ImageView mSaveDraft;

    /**
     * Set to true when the title gains focus, and set to the flag reported by the rich editor's
     * focus listener. updateViewState switches between the editing layout and the publish layout
     * on it, and back presses first clear it.
     */
    private boolean isEditingTitle;
    /**
     * Shown while picked photos load. showPublishingRunnable reuses it as the publishing indicator
     * by changing its message.
     */
    private LoadingDialog2 insertImageDialog;
    private LoadingDialog2 loadingDialog;

    /**
     * Leaves topicData null and isDraftEdit false, which opens an empty editor for a new post.
     */
    @SuppressLint("ValidFragment")
    public AddPicTextFragment() {
    }

    @SuppressLint("ValidFragment")
    public AddPicTextFragment(TopicDetailBean.DataBean topicData) {
        if (topicData != null) {
            this.topicData = topicData;
        }

    }

    @SuppressLint("ValidFragment")
    public AddPicTextFragment(TopicDetailBean.DataBean topicData, boolean isDraftEdit) {
        if (topicData != null) {
            this.topicData = topicData;
        }
        this.isDraftEdit = isDraftEdit;
    }

    Runnable dismissPublishingRunnable;
    Runnable showPublishingRunnable;

    /**
     * Undoes onViewCreated: releases the publisher, unregisters from EventBus and removes queued
     * runnables so none of them runs against destroyed views. Errors from dismissing the dialogs
     * are swallowed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (topicEditTask != null) {
            topicEditTask.release();
        }
        EventBus.getDefault().unregister(this);
        if (handler != null && dismissPublishingRunnable != null) {
            handler.removeCallbacks(dismissPublishingRunnable);
        }
        if (handler != null && showPublishingRunnable != null) {
            handler.removeCallbacks(showPublishingRunnable);
        }
        if (handler != null && hideKeyboardRunnable != null) {
            handler.removeCallbacks(hideKeyboardRunnable);
        }
        if (handler != null && showEmojiRunnable != null) {
            handler.removeCallbacks(showEmojiRunnable);
        }
        try {
            alertDialog.dismiss();
            insertImageDialog.dismiss();
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinitializes the captcha on every resume, since a publisher may have been created
        // earlier in the page's life.
        if (topicEditTask != null) {
            topicEditTask.initCaptcha();
        }
        // pageVisible comes from the base class. When it is true, the collection's topic bean is
        // cleared only if themes were picked; when it is false, it is always cleared. The flag is
        // then reset to false.
        if (pageVisible) {
            if (AddThemeFragment.selectedThemes != null && AddThemeFragment.selectedThemes.size() > 0) {
                mCollectionEntryView.setSelectTopicBean(null);
            }
        } else {
            mCollectionEntryView.setSelectTopicBean(null);
        }
        pageVisible = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the static last-submit time each time the view is created.
        TopicPublisher.lastSubmitTime = 0L;
        // The area switch must come before setMaxNum, the title filter and the counter labels
        // below, since each of them reads the limits.
        if (CommonUtil.areaChange()) {
            maxTextNum = 30000;
            maxTitleNum = 40;
        }
        mRichTextEditor.setMaxNum(maxTextNum);
        mTitleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleNum) {
        }});
        // Counters start at "0/20000" and "0/30" (or "0/30000" and "0/40"). LoadHtmlTask and the
        // watchers update them later.
        mTextNum.setText(0 + "/" + maxTextNum);
        mTextNum1.setText(0 + "/" + maxTitleNum);
        // A draft edit keeps its own id as the session and, if the draft recorded a copy
        // directory, restores PhotoPicker.copyFileDir so its local images can still be found.
        if (isDraftEdit && topicData != null) {
            shareSession = topicData.getDraftId();
            if (!TextUtils.isEmpty(topicData.getCopyFileDir())) {
                PhotoPicker.copyFileDir = topicData.getCopyFileDir();
            }
        } else {
            shareSession = DeviceUtils.getShareSession();
        }
        mTitle.setText(getString(R.string.add_text));
        CommonUtil.boldEditText(mTitleEdit);
        CommonUtil.boldText(mTitle);
        CommonUtil.boldText(mPublish);
        mRichTextEditor.setHintString(getString(R.string.please_enter_at_least_50_));
        draftDao = new TopicDraftDaoUtils(getActivity());

        // setupEditor must run before fillEditData, because fillEditData calls loadRichHtml, which
        // shows loadingDialog, and that dialog is created in setupEditor.
        setupEditor();
        fillEditData();
        updateViewState();

        // An existing topic preselects its collection id; a new post passes 0.
        int topicCollectionId = topicData != null ? topicData.getTopicCollectionId() : 0;
        mCollectionEntryView.loadCollections(false, topicCollectionId);
        mCollectionEntryView.setPageParamBean(pageParam);
        mCollectionEntryView.setTopicOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The theme page opens only when online. It receives the current title, the
                // editor, the session, the draft flag and the chosen collection, so it can publish
                // with the same data.
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                A13FragmentManager.getInstance().startActivity(getActivity(),
                        new AddThemeFragment(1,
                                mTitleEdit.getText().toString(),
                                mRichTextEditor, "", 0,
                                topicData, shareSession, isDraftEdit,
                                mCollectionEntryView.getSelectCollectionBean()).setFromPage(pageParam));
            }
        });

        // Registers for the four @Subscribe handlers below. onDestroyView unregisters them.
        EventBus.getDefault().register(this);

        // Collapses the status bar spacer to zero height, creating layout params if it has none.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }
        // The link popup's content is inflated once. Its two entries open the plain-link and
        // product-link pages and close the popup; the chosen link comes back through OpenUrlEvent.
        urlPopupView = LayoutInflater.from(getContext()).inflate(R.layout.topic_add_url_pop_layout, null);
        addNormalUrlView = urlPopupView.findViewById(R.id.add_normal_url);
        addProductUrlView = urlPopupView.findViewById(R.id.add_product_url);
        addNormalUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(),
                        new AddNormalUrlFragment());
                if (urlPopupWindow != null && urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                }
            }
        });
        addProductUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(),
                        new AddProductUrlFragment());
                if (urlPopupWindow != null && urlPopupWindow.isShowing()) {
                    urlPopupWindow.dismiss();
                }
            }
        });
        // Binds the emoji panel to the current text box, then starts with the panel hidden and
        // without opening the keyboard.
        mA13EmojiView.setEditText(mRichTextEditor.currentEditText);
        toggleEmojiPanel(false, false);
        mRichTextEditor.setFocusChangeListener(new RichTextEditor.EditorFocusListener() {
            @Override
            public void onFocusChanged(boolean focus) {
                // Copies the rich editor's focus flag into isEditingTitle and re-lays out the page
                // before fixing the toolbar.
                isEditingTitle = focus;
                updateViewState();

                // All buttons are shown first, then limited. The link button hides when the text
                // reaches maxTextNum or the mention count reaches 150; the @ button hides at
                // maxTextNum-1 or 50 mentions. With a 20000 limit and 19999 characters, @ is
                // hidden but the link button stays.
                mFace.setVisibility(View.VISIBLE);
                mAddPic.setVisibility(View.VISIBLE);
                mAddAt.setVisibility(View.VISIBLE);
                mAddUrl.setVisibility(View.VISIBLE);
                if (mRichTextEditor.getEditStringNum() < maxTextNum && mRichTextEditor.getAtNum() < 150) {
                    mAddUrl.setVisibility(View.VISIBLE);
                } else {
                    mAddUrl.setVisibility(View.GONE);
                }
                if (mRichTextEditor.getEditStringNum() < maxTextNum - 1 && mRichTextEditor.getAtNum() < 50) {
                    mAddAt.setVisibility(View.VISIBLE);
                } else {
                    mAddAt.setVisibility(View.GONE);
                }
                mTextNum.setVisibility(View.VISIBLE);
                mTextNum1.setVisibility(View.GONE);
            }
        });
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                // The listener can fire while the fragment is being torn down, when views and
                // resources are no longer usable.
                if (isDetached() || !isAdded() || mFace == null) {
                    return;
                }
                toggleEmojiPanel(false, false);
                // Title focus hides the emoji, picture, @ and link buttons and shows the title
                // counter instead of the body counter. Losing focus restores them under the same
                // limits as the rich editor listener.
                if (focus) {
                    isEditingTitle = true;
                    updateViewState();
                    mFace.setVisibility(View.GONE);
                    mAddPic.setVisibility(View.GONE);
                    mAddAt.setVisibility(View.GONE);
                    mAddUrl.setVisibility(View.GONE);
                    mTextNum1.setVisibility(View.VISIBLE);
                    mTextNum.setVisibility(View.GONE);
                } else {
                    mFace.setVisibility(View.VISIBLE);
                    mAddPic.setVisibility(View.VISIBLE);
                    mAddAt.setVisibility(View.VISIBLE);
                    mAddUrl.setVisibility(View.VISIBLE);
                    if (mRichTextEditor.getEditStringNum() < maxTextNum && mRichTextEditor.getAtNum() < 150) {
                        mAddUrl.setVisibility(View.VISIBLE);
                    } else {
                        mAddUrl.setVisibility(View.GONE);
                    }
                    if (mRichTextEditor.getEditStringNum() < maxTextNum - 1 && mRichTextEditor.getAtNum() < 50) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }
                    mTextNum.setVisibility(View.VISIBLE);
                    mTextNum1.setVisibility(View.GONE);
                }
            }
        });

        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mTextNum1 == null || editable == null) {
                    return;
                }

                // The counter reads "length/max" and turns the theme color once the title reaches
                // the limit, e.g. "30/30". The LengthFilter keeps it from going past that.
                final int length = editable.length();
                mTextNum1.setText(editable.length() + "/" + maxTitleNum);
                if (length >= maxTitleNum) {
                    mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                updateViewState();
            }
        });

        mRichTextEditor.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap inside the editor closes the emoji panel without forcing the keyboard
                // open.
                toggleEmojiPanel(false, false);
            }
        });

        // Both runnables are created here and removed from the handler in onDestroyView. The
        // dismiss one tolerates a null dialog.
        dismissPublishingRunnable = new Runnable() {
            @Override
            public void run() {
                if (insertImageDialog != null) {
                    insertImageDialog.dismiss();
                }
            }
        };
        showPublishingRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (insertImageDialog != null && !insertImageDialog.isShowing()) {
                        insertImageDialog.show();
                        insertImageDialog.setMessage(getString(R.string.publishing_topic));
                    }
                } catch (Exception e) {
                }
            }
        };
        // If the title holds focus 300 ms after setup, that focus is dropped and the keyboard
        // hidden, so the page settles in the publish layout. The checks skip this if the fragment
        // has already left.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isEditingTitle && isAdded() && !isDetached() && mTitleEdit != null) {
                        CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                        mTitleEdit.clearFocus();
                        mRichTextEditor.currentEditText.clearFocus();
                        isEditingTitle = false;
                        updateViewState();
                    }
                }
            }, 300);
        }
    }

    /**
     * Created lazily by toggleEmojiPanel. It is cancelled whenever the panel is hidden and in
     * onDestroyView.
     */
    private Runnable showEmojiRunnable;


    /**
     * Wires the body text watcher and builds the two loading dialogs. fillEditData relies on both,
     * so this must run first.
     */
    private void setupEditor() {
        mRichTextEditor.setMaxNum(maxTextNum);
        mRichTextEditor.setTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a single typed '@' (count 1 at the change position) opens the mention page,
                // with that index. Pasting "@ab" has count 3 and does not open it. The page also
                // stays closed once the text reaches 9999 characters or 50 mentions.
                if (s != null && s.length() > start && count == 1 && '@' == s.charAt(start)
                        && mRichTextEditor.getEditStringNum() < 9999 &&
                        mRichTextEditor.getAtNum() < 50) {
                    A13FragmentManager.getInstance().startActivity(getActivity(),
                            new AtUserFragment(start, mRichTextEditor.currentEditText));
                }
                // An empty editor gets alpha 0.999 instead of 1. Both are visually opaque; the
                // background set by updateViewState carries the enabled look.
                if (mRichTextEditor.getEditString().length() == 0 && mRichTextEditor.getPicNum() == 0) {
                    mPublish.setAlpha(0.999f);
                } else {
                    mPublish.setAlpha(1f);
                }

                updateViewState();

                // The counter turns the theme color once the count passes max-10, e.g.
                // 19991/20000. The @ and link buttons follow the same limits as the focus
                // listeners, except that the link button ignores mentions here.
                if (mTextNum != null) {
                    mTextNum.setText(mRichTextEditor.getEditStringNum() + "/"
                            + maxTextNum);
                    if (mRichTextEditor.getEditStringNum() > maxTextNum - 10) {
                        mTextNum.setTextColor(getResources().getColor(
                                R.color.main_theme_color));
                    } else {
                        mTextNum.setTextColor(getResources().getColor(
                                R.color.text_color_99));
                    }
                    if (mRichTextEditor.getEditStringNum() < maxTextNum - 1 && mRichTextEditor.getAtNum() < 50) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }
                    if (mRichTextEditor.getEditStringNum() < maxTextNum) {
                        mAddUrl.setVisibility(View.VISIBLE);
                    } else {
                        mAddUrl.setVisibility(View.GONE);
                    }
                }
                // AtDeletableEditText.ignoreChange is a static one-shot flag. When set, this
                // change is skipped for trimming and the flag is cleared so the next change is
                // checked normally.
                if (AtDeletableEditText.ignoreChange) {
                    AtDeletableEditText.ignoreChange = false;
                    return;
                }
                AtDeletableEditText.ignoreChange = false;

                // Trim the just-typed text so the content stays within the limit
                if (mRichTextEditor.getEditStringNum() > maxTextNum && count > 0) {
                    try {
                        Editable editable = mRichTextEditor.currentEditText.getText();
                        // Removes the overflow from the end of the inserted text. With a 20000
                        // limit, pasting 10 characters at index 100 into 19995 characters gives a
                        // count of 20005, so selEndIndex is 110 and the range 105..110 is deleted.
                        // A bad range is swallowed.
                        int selEndIndex = start + count;
                        editable.delete(selEndIndex - (mRichTextEditor.getEditStringNum() - maxTextNum), selEndIndex);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Neither dialog dims the screen or closes on an outside touch. Both are created before
        // any load task can show them.
        insertImageDialog = new LoadingDialog2(getActivity());
        insertImageDialog.setMessage(getString(R.string.inserting_image_1));
        insertImageDialog.getWindow().setDimAmount(0);
        insertImageDialog.setCanceledOnTouchOutside(false);
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.loading_9));
        loadingDialog.getWindow().setDimAmount(0);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Registers this fragment for image-removal callbacks, then, for an existing topic or draft,
     * restores its state: rebuilds the theme selection with buildAddedList, warns if some files
     * are gone, fills the title with the cursor at the end, clears the editor and loads
     * contentOrigin, falling back to content when contentOrigin is empty.
     */
    private void fillEditData() {
        mRichTextEditor.setCloseImageLister(this);
        if (topicData != null) {
            if (topicData.getThemes() != null) {
                CommonUtil.buildAddedList(topicData.getThemes(), null);
                mCollectionEntryView.setSelectTopicBean(null);
            }
            if (topicData.isFileDelete()) {
                ToastUtil.getInstance().toast(getString(R.string.some_assets_have_been_del));
            }
            mPublish.setAlpha(1f);
            updateViewState();

            if (!TextUtils.isEmpty(topicData.getTitle())) {
                mTitleEdit.setText(topicData.getTitle());
                mTitleEdit.setSelection(topicData.getTitle().length());
            }
            // The container is emptied before loading so the loaded HTML replaces the editor's
            // default content instead of adding to it.
            mRichTextEditor.container.removeAllViews();

            if (!TextUtils.isEmpty(topicData.getContentOrigin())) {
                loadRichHtml(topicData.getContentOrigin());
            } else {
                loadRichHtml(topicData.getContent());
            }
        }
    }

    /**
     * Loads the given HTML content into the editor.
     */
    private void loadRichHtml(String content) {
        // The message is reset after show, so the dialog always reads the loading text even if it
        // was changed before.
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.loading_9));
        // The task runs for empty content too: it gives the cleared editor its text box and
        // closes the loading dialog.
        new LoadHtmlTask(this, content).execute();
    }

    private void handleSelectedPhotos(Intent data) {
        // A detached fragment ignores the result. Without data there is nothing to insert.
        if (isDetached()) {
            return;
        }

        if (data != null) {
            new LoadPhotosTask(this, data).execute();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    break;

                case 233:
                    if (mRichTextEditor != null) {
                        if (mRichTextEditor.getPicNum() >= 30) {
                            ToastUtil.getInstance().toast(getString(R.string.add_up_to_20_images));
                        } else {
                            handleSelectedPhotos(data);
                        }
                    }
                    break;

                default:
                    break;

            }
        }
    }

    private boolean isKeyboardShown() {
        // The keyboard counts as shown when the bottom of the visible frame lies above two thirds
        // of the decor height. With a decor height of 1800 the threshold is 1200: a bottom of 1000
        // means shown and 1800 means hidden. Integer division rounds down.
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int visibleBottomHeight = r.bottom;
        int screenHeight2 = screenHeight * 2;
        int newScreenHeight = screenHeight2 / 3;
        return newScreenHeight > visibleBottomHeight;
    }

    /**
     * Inserts picked photos into the editor. onPreExecute shows a dialog and measures the editor,
     * doInBackground copies the path list, and onPostExecute inserts each path at the measured
     * width and recomputes the publish state. The fragment is held weakly so a finished task does
     * not keep it alive.
     */
    private static class LoadPhotosTask extends AsyncTask<String, Object, List<String>> {

        private WeakReference<AddPicTextFragment> fragmentRef;
        private Intent data;

        LoadPhotosTask(AddPicTextFragment fragment, Intent data) {
            fragmentRef = new WeakReference<>(fragment);
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AddPicTextFragment fragment = fragmentRef.get();
            // execute() calls onPreExecute on the calling thread while the caller still holds the
            // fragment, so the weak reference is set here. measure(0, 0) makes getMeasuredWidth
            // available for sizing images later.
            fragment.insertImageDialog.show();
            fragment.insertImageDialog.setMessage(fragment.getString(R.string.loading_3));
            fragment.mRichTextEditor.measure(0, 0);
        }

        @Override
        protected List<String> doInBackground(String... params) {
            // The picker returns paths under PhotoPicker.KEY_SELECTED_PHOTOS. They are copied into
            // a new list in the same order.
            ArrayList<String> images = data
                    .getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            List<String> paths = new ArrayList<>();
            for (String image : images) {
                paths.add(image);
            }

            return paths;
        }

        @Override
        protected void onPostExecute(List<String> paths) {
            // The fragment may have been collected, or its views unbound, before the task
            // finishes; the result is then dropped.
            if (fragmentRef.get() == null || fragmentRef.get().mRichTextEditor == null) {
                return;
            }
            AddPicTextFragment fragment = fragmentRef.get();
            if (fragment.insertImageDialog != null) {
                fragment.insertImageDialog.dismiss();
            }
            if (paths != null) {
                for (String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        // Empty paths are skipped. Each image is inserted at the editor's measured
                        // width from onPreExecute.
                        fragment.mRichTextEditor.insertImageAndPost(path, fragment.mRichTextEditor.getMeasuredWidth());
                    }
                }
            }
            // Adds an empty text item after the last image so typing can continue below it.
            fragment.mRichTextEditor.insertText(fragment.mRichTextEditor.getLastIndex(), "");
            if (fragment.mPublish != null) {
                fragment.mPublish.setAlpha(1f);
            }
            // Unlike updateViewState, this check also counts the title, so a title alone sets
            // hasContent here.
            fragment.hasContent = false;
            if (fragment.mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(fragment.mRichTextEditor.getEditString()) &&
                    TextUtils.isEmpty(fragment.mTitleEdit.getText().toString())) {
                fragment.hasContent = false;
            } else {
                fragment.hasContent = true;
            }

            if (fragment.hasContent) {
                fragment.mPublish.setBackgroundResource(R.drawable.theme_325_50);
            } else {
                fragment.mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
            }
        }

        @Override
        protected void onCancelled() {
            AddPicTextFragment fragment = fragmentRef.get();
            // Shows the dialog with the inserting message when the task is cancelled.
            fragment.insertImageDialog.show();
            fragment.insertImageDialog.setMessage(fragment.getString(R.string.inserting_image_1));
        }
    }

    /**
     * Fills the editor from HTML. doInBackground does nothing, so the real work runs in
     * onPostExecute on the main thread after execute returns. The fragment is held weakly.
     */
    private static class LoadHtmlTask extends AsyncTask<String, Object, List<String>> {

        private WeakReference<AddPicTextFragment> fragmentRef;
        private String html;

        LoadHtmlTask(AddPicTextFragment fragment, String html) {
            fragmentRef = new WeakReference<>(fragment);
            this.html = html;
            // The HTML is passed through A13RichView.passThrough when the task is built.
            // doInBackground does no work, so the editor is filled in onPostExecute on the main
            // thread.
            this.html = A13RichView.passThrough(html);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(String... params) {

            return new ArrayList<>();
        }

        @Override
        protected void onPostExecute(List<String> paths) {
            if (fragmentRef.get() == null || fragmentRef.get().mRichTextEditor == null) {
                return;
            }
            AddPicTextFragment fragment = fragmentRef.get();
            if (fragment.mRichTextEditor != null) {
                if (fragment.mRichTextEditor != null) {
                    fragment.mRichTextEditor.setRichView(html);
                    // Like LoadPhotosTask, it ends with an empty text item so the cursor has a
                    // place after trailing images.
                    fragment.mRichTextEditor.insertText(fragment.mRichTextEditor.getLastIndex(), "");
                }
                // loadingDialog is dismissed as soon as the content is set, even if some views
                // checked in the next branch are missing.
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                }
                if (fragment.loadingDialog != null && fragment.mRichTextEditor != null && fragment.mPublish != null && fragment.mTextNum != null && fragment.mTitleEdit != null) {
                    fragment.loadingDialog.dismiss();
                    if (fragment.mRichTextEditor.getEditString().length() == 0 && fragment.mRichTextEditor.getPicNum() == 0) {
                        fragment.mPublish.setAlpha(0.99f);
                    } else {
                        fragment.mPublish.setAlpha(1f);
                    }
                    // hasContent here also counts the title, matching LoadPhotosTask. The
                    // updateViewState call at the end recomputes it from pictures and text only.
                    fragment.hasContent = false;
                    if (fragment.mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(fragment.mRichTextEditor.getEditString()) &&
                            TextUtils.isEmpty(fragment.mTitleEdit.getText().toString())) {
                        fragment.hasContent = false;
                    } else {
                        fragment.hasContent = true;
                    }

                    if (fragment.hasContent) {
                        fragment.mPublish.setBackgroundResource(R.drawable.theme_325_50);
                    } else {
                        fragment.mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
                    }

                    // Sets the counter and color by the same max-10 rule as the watcher. It only
                    // hides the link and @ buttons at their limits and never makes them visible
                    // again.
                    if (fragment.mTextNum != null) {
                        fragment.mTextNum.setText(fragment.mRichTextEditor.getEditStringNum() + "/"
                                + fragment.maxTextNum);
                        if (fragment.mRichTextEditor.getEditStringNum() > fragment.maxTextNum - 10) {
                            fragment.mTextNum.setTextColor(fragment.getResources().getColor(R.color.main_theme_color));
                        } else {
                            fragment.mTextNum.setTextColor(fragment.getResources().getColor(R.color.text_color_99));
                        }

                        if (fragment.mRichTextEditor.getEditStringNum() >= fragment.maxTextNum) {
                            fragment.mAddUrl.setVisibility(View.GONE);
                        }
                        if (fragment.mRichTextEditor.getEditStringNum() >= fragment.maxTextNum - 1 ||
                                fragment.mRichTextEditor.getAtNum() >= 50) {
                            fragment.mAddAt.setVisibility(View.GONE);
                        }
                    }
                }
                fragment.updateViewState();
            }
        }

        @Override
        protected void onCancelled() {
            // Closes the loading dialog if the task is cancelled, so it does not stay on screen.
            AddPicTextFragment fragment = fragmentRef.get();
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        if (event != null) {
            finishWithResult(event.resultCode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent event) {
        if (event != null) {
            if (mCollectionEntryView != null) {
                mCollectionEntryView.loadCollections(true, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenUrlEvent event) {
        if (event != null) {
            if (mRichTextEditor != null && mRichTextEditor.currentEditText != null) {
                mRichTextEditor.currentEditText.insertLink(event.title, event.url);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentChangedEvent event) {
        if (event != null) {
            if (mTextNum != null) {
                mTextNum.setText(mRichTextEditor.getEditStringNum() + "/"
                        + maxTextNum);
                if (mRichTextEditor.getEditStringNum() > maxTextNum - 10) {
                    mTextNum.setTextColor(getResources().getColor(
                            R.color.main_theme_color));
                } else {
                    mTextNum.setTextColor(getResources().getColor(
                            R.color.text_color_99));
                }
                if (mRichTextEditor.getEditStringNum() < maxTextNum - 1 && mRichTextEditor.getAtNum() < 50) {
                    mAddAt.setVisibility(View.VISIBLE);
                } else {
                    mAddAt.setVisibility(View.GONE);
                }
                if (mRichTextEditor.getEditStringNum() < maxTextNum) {
                    mAddUrl.setVisibility(View.VISIBLE);
                } else {
                    mAddUrl.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCloseImage() {
        if (this.mPublish != null && mRichTextEditor != null) {
            if (mRichTextEditor.getEditString().length() == 0 && mRichTextEditor.getPicNum() == 0) {
                mPublish.setAlpha(0.99f);
            } else {
                mPublish.setAlpha(1f);
            }
        }
        EventBus.getDefault().post(new ContentChangedEvent());

        updateViewState();
    }

    private String buildAbstract() {
        // The abstract joins the fromUrlEncodedHtml result of every text item. Images add nothing.
        StringBuffer result = new StringBuffer();
        // A missing editor yields an empty abstract.
        if (mRichTextEditor == null) {
            return result.toString();
        }
        List<RichTextEditor.RichItem> list = mRichTextEditor.getItems();
        for (RichTextEditor.RichItem richItem : list) {
            if (richItem.text != null) {
                String content = richItem.text;
                result.append(CommonUtil.fromUrlEncodedHtml(content));
            }
        }
        return result.toString();
    }

    /**
     * Collects image paths in editor order. Local files and network URLs both appear; text items
     * are skipped.
     */
    private List<String> getImagePaths() {
        List<String> paths = new ArrayList<>();
        if (mRichTextEditor == null) {
            return paths;
        }

        List<RichTextEditor.RichItem> list = mRichTextEditor.getItems();
        if (list != null) {
            for (RichTextEditor.RichItem richItem : list) {
                if (richItem.imagePath != null) {
                    paths.add(richItem.imagePath);
                }
            }
        }
        return paths;
    }

    /**
     * Builds resource, width and height info for each image in the editor,
     * reusing the stored info of images that are already online.
     */
    private List<ImageInfoBean> buildImageInfos() {
        List<ImageInfoBean> imageInfoList = new ArrayList<>();
        if (mRichTextEditor == null) {
            return imageInfoList;
        }

        List<ImageInfoBean> copyList = new ArrayList<>();
        // Image info saved with the topic is parsed as a JSON array, keeping only entries with a
        // non-empty res. Parse errors are swallowed, leaving whatever was read before the error.
        if (topicData != null && !TextUtils.isEmpty(topicData.getImageInfo())) {
            Gson gson = new Gson();
            try {
                JsonArray jsonArray = new JsonParser().parse(topicData.getImageInfo()).getAsJsonArray();
                for (JsonElement element : jsonArray) {
                    ImageInfoBean info = gson.fromJson(element, ImageInfoBean.class);
                    if (info != null && !TextUtils.isEmpty(info.getRes())) {
                        copyList.add(info);
                    }
                }
            } catch (Exception e) {
            }
        }

        List<String> paths = getImagePaths();
        //复用之前的
        for (int i = 0; i < paths.size(); i++) {
            String imagePath = paths.get(i);
            if (!TextUtils.isEmpty(imagePath)) {
                // Network images reuse the saved entry whose res equals the path with
                // ImageLoadManager.COMPRESSION2 removed (replaceAll treats it as a regex). A
                // network image with no matching entry is left out.
                if (CommonUtil.isNetworkFile(imagePath)) {
                    for (ImageInfoBean bean : copyList) {
                        if (bean.getRes().equals(imagePath.replaceAll(ImageLoadManager.COMPRESSION2, ""))) {
                            imageInfoList.add(bean);
                            break;
                        }
                    }
                } else {
                    //宽高解析
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Local images are decoded for bounds only, with no pixel data. A file that
                    // yields no positive width and height is left out, so the result can be
                    // shorter than the path list.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    int h = options.outHeight;
                    int w = options.outWidth;
                    if (h > 0 && w > 0) {
                        ImageInfoBean bean = new ImageInfoBean();
                        bean.setRes(imagePath);
                        bean.setH(h);
                        bean.setW(w);
                        imageInfoList.add(bean);
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }
        }
        return imageInfoList;
    }

    /**
     * Rebuilds the post HTML from the editor items. isImage tells buildA13Html whether the last
     * element written was an image; it starts true. For items [text "a", image p, text "", text
     * "b"]: "a" gets true, the img tag is written, the empty text after the image is skipped, and
     * "b" still gets true. The result is passed through CommonUtil.changeHtml.
     */
    private String buildHtmlContent() {
        if (mRichTextEditor == null) {
            return "";
        }
        List<RichTextEditor.RichItem> list = mRichTextEditor.getItems();
        StringBuffer result = new StringBuffer();
        boolean isImage = true;
        for (int j = 0; j < list.size(); j++) {
            RichTextEditor.RichItem richItem = list.get(j);
            boolean isImage0 = j > 0 && list.get(j - 1).imagePath != null;
            boolean isEmpty = TextUtils.isEmpty(richItem.text);
            // Empty text right after an image is skipped
            String content = richItem.text;
            // If an item has text, its text is used even if it also has an image path. An item
            // with neither contributes nothing.
            if (content != null && (!isImage0 || !isEmpty)) {
                result.append(CommonUtil.buildA13Html(content, isImage));
                isImage = false;
            } else if (richItem.imagePath != null) {
                result.append("<img src=\"");
                result.append(richItem.imagePath);
                result.append("\"/>");
                isImage = true;
            }
        }
        return CommonUtil.changeHtml(result.toString());
    }

    /**
     * Builds a TopicPublisher from a snapshot of the current title, HTML, abstract, mentions, text
     * count, collection and session. Edits made after this call are not in it.
     */
    private void createPublishTask() {
        topicEditTask = new TopicPublisher(this, 1,
                mTitleEdit.getText().toString(), buildHtmlContent(), buildAbstract(), null, null, mRichTextEditor.getAtNames(),
                null, 0, null, null, shareSession, isDraftEdit,
                mCollectionEntryView.getSelectCollectionBean(), mRichTextEditor.getEditStringNum(), null, topicData,
                mRichTextEditor, null, 0, "", pageParam);
    }

    /**
     * 返回
     */
    public void handleBackPressed() {
        if (isEditingTitle) {
            mTitleEdit.clearFocus();
            mRichTextEditor.currentEditText.clearFocus();
            isEditingTitle = false;
            updateViewState();
        } else {
            if (!hasContent) {
                finishWithResult(0);
            } else if (getActivity() != null) {
                if (saveDraftPopup == null) {
                    SaveDraftBottomPopView addPage = new SaveDraftBottomPopView(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.save: {
                                    showSaveDraftDialog();
                                    saveDraftPopup.dismiss();
                                    break;
                                }
                                case R.id.no_save: {
                                    saveDraftPopup.dismiss();
                                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                                    CommonUtil.hideSoftInput(mRichTextEditor.currentEditText, getActivity());
                                    // "Don't save" hides the keyboard of both inputs before
                                    // closing, with result 0.
                                    finishWithResult(0);
                                    break;
                                }
                                case R.id.cancel: {
                                    saveDraftPopup.dismiss();
                                    break;
                                }
                            }
                        }
                    }, 0);
                    saveDraftPopup = CommonUtil.getSharePopupView(getActivity(), addPage);
                }
                // getSharePopupView may return null, in which case nothing is shown.
                if (saveDraftPopup == null) {
                    return;
                }
                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                CommonUtil.hideSoftInput(mRichTextEditor.currentEditText, getActivity());
                CommonUtil.setBackgroundAlphaAnimation(getActivity(), true);
                saveDraftPopup.showAtLocation(mTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * Derives hasContent from pictures and body text only (the title is ignored), sets the publish
     * and draft images to match, then switches the layout on isEditingTitle. The scroll area is
     * full height while editing and 170sp otherwise.
     */
    private void updateViewState() {
        hasContent = false;
        if (mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(mRichTextEditor.getEditString())) {
            hasContent = false;
        } else {
            hasContent = true;
        }
        if (hasContent) {
            mPublish.setBackgroundResource(R.drawable.theme_325_50);
            mSaveDraft.setImageResource(R.drawable.save_draft_available);
        } else {
            mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
            mSaveDraft.setImageResource(R.drawable.save_draft_unavailable);
        }
        if (isEditingTitle) {
            mTitle.setVisibility(View.VISIBLE);
            mCollectionEntryView.setVisibility(View.GONE);
            mBottomPublishLayout.setVisibility(View.GONE);
            mSaveEdit.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            mIcBack.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(layoutParams);
        } else {
            mTitle.setVisibility(View.INVISIBLE);
            // The collection view reappears after 100 ms, and only if the fragment is still
            // attached by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        mCollectionEntryView.setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
            mBottomView.setVisibility(View.GONE);
            mBottomPublishLayout.setVisibility(View.VISIBLE);
            mSaveEdit.setVisibility(View.GONE);
            mIcBack.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            layoutParams.height = CommonUtil.sp2px(getActivity(), 170f);
            mScrollView.setLayoutParams(layoutParams);
        }
        // Runs last and can overrule the draft icon set above. With only a title, hasContent is
        // false, but outside title editing the icon becomes available again.
        updateSaveDraftIcon();
    }

    private MakeSureDialog2 saveDraftDialog;

    /**
     * Normally hands the dialog to a freshly built TopicPublisher and returns. The local confirm
     * dialog is used only when building the publisher throws or yields null; confirming it saves
     * on a new thread.
     */
    private synchronized void showSaveDraftDialog() {
        try {
            createPublishTask();

            if (topicEditTask != null) {
                topicEditTask.showSaveDraftDialog();
                return;
            }
        } catch (Exception e) {
        }

        saveDraftDialog = new MakeSureDialog2(getContext(),
                getString(R.string.save_your_notes_to_the_dr),
                new MakeSureDialog2.ConfirmListener() {
                    @Override
                    public void ok() {
                        saveDraftDialog.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                saveDraftToDb();
                            }
                        }).start();
                    }

                    @Override
                    public void cancel() {
                        saveDraftDialog.dismiss();
                    }
                }, getString(R.string.confirm_1), "#FF4958");
        saveDraftDialog.setCanceledOnTouchOutside(false);
        saveDraftDialog.show();
    }

    private synchronized void saveDraftToDb() {
        try {
            // Saving checks, in order: at least 20 MiB free (20 * 1024 * 1024 = 20971520 bytes),
            // and fewer than 20 drafts for this user unless a draft is being edited. If
            // getHaveSize throws, the size stays 0 and the storage toast is shown.
            int userId = CommonUtil.getUserId();
            long sdAvgSize = 0;
            try {
                sdAvgSize = SDCardUtil.getHaveSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sdAvgSize < 20 * 1024 * 1024) {
                ToastUtil.getInstance().toast(getString(R.string.not_enough_storage_saving));
                return;
            }
            List<TopicDraftDataBean> draftDataBeanList = draftDao.queryAll(userId);
            if (draftDataBeanList != null && draftDataBeanList.size() >= 20 && !isDraftEdit) {
                ToastUtil.getInstance().toast(getString(R.string.draft_box_is_full));
                return;
            }
            // The record uses type 1, the topic id when one exists, the serialized title, HTML and
            // abstract, and the static AddThemeFragment.gameId.
            TopicDetailBean.DataBean dataBean = new TopicDetailBean.DataBean();
            dataBean.setType(1);
            if (topicData != null) {
                dataBean.setId(topicData.getId());
            }
            dataBean.setTitle(mTitleEdit.getText().toString());
            dataBean.setContent(buildHtmlContent());
            dataBean.setContentAbstract(buildAbstract());
            dataBean.setGameId(AddThemeFragment.gameId);

            // buildImageInfos re-reads the editor and re-decodes local image bounds on each call,
            // and here it is called up to three times.
            if (buildImageInfos() != null && buildImageInfos().size() > 0) {
                Gson gson = new Gson();
                String json = gson.toJson(buildImageInfos());
                dataBean.setImageInfo(json);
            }
            // A collection is stored only when one is chosen and its id is positive.
            if (mCollectionEntryView != null && mCollectionEntryView.getSelectCollectionBean() != null &&
                    mCollectionEntryView.getSelectCollectionBean().getId() > 0) {
                dataBean.setTopicCollectionId(mCollectionEntryView.getSelectCollectionBean().getId());
            }

            // Themes come from the static selection shared with AddThemeFragment and are copied
            // field by field into ThemeTopicBean entries.
            if (AddThemeFragment.selectedThemes.size() > 0) {
                List<ThemeTopicBean.DataBean> themeList = new ArrayList<>();
                for (SearchTopicThemeBean.DataBean.ListBean bean : AddThemeFragment.selectedThemes) {
                    ThemeTopicBean.DataBean themeBean = new ThemeTopicBean.DataBean();
                    themeBean.setId(bean.getId());
                    themeBean.setName(bean.getName());
                    themeBean.setGameId(bean.getGameId());
                    themeBean.setGameName(bean.getGameName());
                    themeBean.setRoleId(bean.getRoleId());
                    themeList.add(themeBean);
                }
                dataBean.setThemes(themeList);
            }

            // The draft is stored under userId and shareSession. On success the page closes with
            // RESULT_OK; any exception thrown while saving is swallowed without a toast.
            if (draftDao.insertData(userId, shareSession, dataBean)) {
                ToastUtil.getInstance().toast(getString(R.string.saved_to_user_center__dra));
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mRichTextEditor.currentEditText, getActivity());
                    finishWithResult(Activity.RESULT_OK);
                }
            } else {
                ToastUtil.getInstance().toast(getString(R.string.saving_failed));
            }
        } catch (Exception e) {
        }
    }

    private void toggleEmojiPanel(boolean showEmoji, boolean showKeyboard) {
        if (mRichTextEditor == null || mA13EmojiView == null) {
            return;
        }

        // Rebinds the panel to whatever currentEditText is at call time, and passes maxTextNum so
        // emoji input respects the limit.
        mA13EmojiView.setEditText(mRichTextEditor.currentEditText);
        mA13EmojiView.setRichTextEditor(mRichTextEditor, maxTextNum);
        if (showEmoji) {
            // Showing hides the keyboard and reveals the panel after 200 ms. Any earlier pending
            // show is removed first, so only one is ever queued.
            CommonUtil.hideSoftInput(mRichTextEditor.currentEditText, getActivity());
            if (showEmojiRunnable == null) {
                showEmojiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mA13EmojiView != null && mFace != null) {
                            mA13EmojiView.setVisibility(View.VISIBLE);
                            mFace.setImageResource(R.drawable.edit_keyboard_new);
                        }
                    }
                };
            }
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
                handler.postDelayed(showEmojiRunnable, 200);
            }
        } else {
            // Hiding cancels a pending show, so a quick show-then-hide does not reopen the panel.
            // The keyboard opens only when showKeyboard is true.
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
            }
            if (showKeyboard) {
                CommonUtil.showSoftInput(mRichTextEditor.currentEditText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.edit_emoji_new);
        }
    }

    /**
     * Unlike updateViewState, this check counts the title. An empty title, text and picture set
     * makes the icon unavailable; otherwise it is made available, except while isEditingTitle is
     * true.
     */
    private void updateSaveDraftIcon() {
        if (!isAdded() || mSaveDraft == null || mTitleEdit == null || mTitleEdit.getText() == null || mRichTextEditor == null) {
            return;
        }
        if (mRichTextEditor.getPicNum() <= 0
                && mTitleEdit.getText().length() == 0
                && mRichTextEditor.getEditString().length() == 0) {
            mSaveDraft.setImageResource(R.drawable.save_draft_unavailable);
        } else {
            if (!isEditingTitle) {
                mSaveDraft.setImageResource(R.drawable.save_draft_available);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout supplies every view bound with @BindView above; the base class binds them
        // after this returns.
        return inflater.inflate(R.layout.add_pic_text_dynamic_layout, container, false);
    }
}
