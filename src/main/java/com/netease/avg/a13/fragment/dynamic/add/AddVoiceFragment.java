/*
 * Builds a screen for composing a type-4 voice post: a title, a rich-text body, one attached audio
 * clip, an optional collection and selected themes. It covers a new post, an edit of a published
 * post or the resumption of a draft, depending on which constructor fills topicData and isDraft.
 * onViewCreated sets the length limits, takes the audio from topicData, picks the draft key,
 * initialises the editor and starts the asynchronous HTML load before wiring the listeners.
 * Publishing and draft saving both take a fresh snapshot into TopicPublisher, or write it locally
 * through the draft DAO. Focus listeners flip isEditingTitle, and refreshViewState redraws the
 * layout from it.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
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
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.common.view.A13EmojiInputView;
import com.netease.avg.a13.common.view.A13RichView;
import com.netease.avg.a13.common.view.CollectionEntryView;
import com.netease.avg.a13.common.view.SaveDraftBottomPopView;
import com.netease.avg.a13.common.view.VoicePlayLineView1;
import com.netease.avg.a13.common.xrichtext.AtDeletableEditText;
import com.netease.avg.a13.common.xrichtext.RichTextEditor;
import com.netease.avg.a13.db.TopicDraftDaoUtils;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.A13LogManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.DeviceUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.ui.MakeSureDialog2;
import app.dialog.LoadingDialog2;

import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.OpenUrlEvent;
import com.netease.avg.a13.event.CollectionRefreshEvent;
import com.netease.avg.a13.event.DraftDiscardEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CloseImageListener so that the editor can call back into onCloseImage, which
 * refreshes the publish button and layout when a picture is removed.
 */
public class AddVoiceFragment extends BaseFragment implements RichTextEditor.CloseImageListener {

    /**
     * Created lazily on the first back press that needs confirmation, then reused for every later
     * one.
     */
    private PopupWindow sharePopup;
    /**
     * Fallback confirmation dialog, used only when saveDraft cannot hand the save over to a
     * TopicPublisher.
     */
    private MakeSureDialog2 saveDraftDialog;

    /**
     * Picks the enabled or disabled backgrounds in refreshViewState and HtmlLoadTask;
     * handleBackPressed reads it to choose between leaving at once and asking about the draft.
     */
    private boolean canPublish = true;
    /**
     * True while the title or body editor has focus; refreshViewState then switches to the
     * expanded editing layout, and back presses leave that mode first.
     */
    private boolean isEditingTitle;

    /**
     * Rebuilt from the current editor state before every publish or save, released in
     * onDestroyView and asked to prepare its captcha in onResume.
     */
    private TopicPublisher publishTask;
    /**
     * Set when an existing post or draft is opened; it supplies the title, content, audio info,
     * themes, collection id and draft id.
     */
    private TopicDetailBean.DataBean topicData;

    /**
     * When true together with topicData, the stored draft id is reused, the draft-box-full check
     * is skipped and no from-page is recorded.
     */
    private boolean isDraft;

    /**
     * Created in onViewCreated; saveDraftToStorage needs it to query and insert drafts for the
     * current user.
     */
    private TopicDraftDaoUtils draftDao;
    /**
     * Key passed both to TopicPublisher and to the DAO insert, so both paths save under the same
     * draft.
     */
    private String draftId;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.voice_line)
    VoicePlayLineView1 mVoiceLine;
    @BindView(R.id.content_view1)
    View mScrollView;
    @BindView(R.id.text_num)
    CommonTextView mTextNum;
    @BindView(R.id.text_num1)
    CommonTextView mTextNum1;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.add_url)
    ImageView mAddUrl;
    @BindView(R.id.add_at)
    ImageView mAddAt;
    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.save_edit)
    CommonTextView mSaveEdit;
    @BindView(R.id.bottom_layout)
    View mBottomView;
    @BindView(R.id.bottom_publish_layout)
    View mBottomPublishLayout;
    @BindView(R.id.collect_entry_view)
    CollectionEntryView mCollectionEntryView;
    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.save_draft)
    ImageView mSaveDraft;
    @BindView(R.id.title_edit)
    CommonEditText mTitleEdit;
    @BindView(R.id.rich_text)
    RichTextEditor mRichTextEditor;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;

    /**
     * Records the state last requested through setEmojiPanelShown; the face button decides by the
     * panel's actual visibility instead.
     */
    private boolean emojiPanelShown = false;

    /**
     * Audio path and duration come from the recording constructor, or are replaced in
     * onViewCreated by the first audio-info entry whose res is non-empty.
     */
    private String audioRes;
    private int audioDuration;
    /**
     * Dismissed in onDestroyView if one was assigned.
     */
    private AlertDialog alertDialog;

    /**
     * Leaves topicData and audio unset, so onViewCreated takes the new-post path with a fresh
     * draft id.
     */
    @SuppressLint("ValidFragment")
    public AddVoiceFragment() {
    }

    /**
     * Used for a freshly recorded clip; the body starts empty and a new draft id is generated.
     */
    @SuppressLint("ValidFragment")
    public AddVoiceFragment(String audioRes, int audioDuration) {
        this.audioRes = audioRes;
        this.audioDuration = audioDuration;
    }

    /**
     * Opens a published post for editing; isDraft stays false, so a new draft id is generated and
     * page params use the edit URL with the post id.
     */
    @SuppressLint("ValidFragment")
    public AddVoiceFragment(TopicDetailBean.DataBean topicData) {
        this.topicData = topicData;
    }

    /**
     * With isDraft true, saving reuses topicData's draft id instead of a new session id.
     */
    @SuppressLint("ValidFragment")
    public AddVoiceFragment(TopicDetailBean.DataBean topicData,boolean isDraft) {
        this.topicData = topicData;
        this.isDraft = isDraft;
    }

    /**
     * Joins the URL-decoded text of every rich item in order, skipping items whose text is null;
     * for items "a", null, "b" the result is "ab". It returns an empty string before the editor is
     * bound.
     */
    private String getPlainContent() {
        StringBuilder content = new StringBuilder();
        if (mRichTextEditor != null) {
            for (RichTextEditor.RichItem richItem : mRichTextEditor.getItems()) {
                if (richItem.text != null) {
                    content.append(CommonUtil.fromUrlEncodedHtml(richItem.text));
                }
            }
        }
        return content.toString();
    }

    /**
     * Converts each text item with buildA13Html, passing true only while no item has been seen
     * yet. Because lastItem moves on even past null-text items, for [picture, text] the text item
     * gets false. The joined markup then goes through changeHtml.
     */
    private String getContentHtml() {
        String html = "";
        if (mRichTextEditor == null) {
            return html;
        }
        List<RichTextEditor.RichItem> items = mRichTextEditor.getItems();
        StringBuilder contentHtml = new StringBuilder();
        RichTextEditor.RichItem lastItem = null;
        for (RichTextEditor.RichItem richItem : items) {
            if (richItem.text != null) {
                contentHtml.append(CommonUtil.buildA13Html(richItem.text, lastItem == null));
            }
            lastItem = richItem;
        }
        return CommonUtil.changeHtml(contentHtml.toString());
    }

    /**
     * Takes a snapshot of the title, HTML, plain text, mentions, collection, length, audio and
     * draft data at call time, so it must run after the views are bound and again before each
     * action to capture later edits.
     */
    private void buildPublishTask() {
        publishTask = new TopicPublisher(
                this,
                4,
                mTitleEdit.getText().toString(),
                getContentHtml(),
                getPlainContent(),
                null,
                null,
                mRichTextEditor.getAtNames(),
                null,
                0,
                null,
                null,
                draftId,
                isDraft,
                mCollectionEntryView.getSelectCollectionBean(),
                mRichTextEditor.getEditStringNum(),
                null,
                topicData,
                mRichTextEditor,
                audioRes,
                audioDuration,
                "",
                pageParam
        );
    }

    /**
     * Created in initEditor; loadRichContent shows it, and HtmlLoadTask dismisses it when it
     * finishes or is cancelled.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * The listener is registered before any content loads. The original content is preferred over
     * the plain content, and the editor's existing views are cleared so the asynchronously loaded
     * markup replaces them rather than adding to them.
     */
    private void loadDraftContent() {
        mRichTextEditor.setCloseImageLister(this);
        if (topicData != null) {
            mPublish.setAlpha(1.0f);
            refreshViewState();
            if (!TextUtils.isEmpty(topicData.getTitle())) {
                String deText = topicData.getTitle();
                mTitleEdit.setText(deText);
                mTitleEdit.setSelection(deText.length());
            }
            if (!TextUtils.isEmpty(topicData.getContentOrigin())) {
                mRichTextEditor.container.removeAllViews();

                loadRichContent(topicData.getContentOrigin());
            } else {
                if (!TextUtils.isEmpty(topicData.getContent())) {
                    mRichTextEditor.container.removeAllViews();
                    loadRichContent(topicData.getContent());
                }

            }
        }
    }

    /**
     * Applies the body limit, installs the watcher that keeps the counter, toolbar and length cap
     * in sync, and builds the loading dialog that loadDraftContent needs later.
     */
    private void initEditor() {
        mRichTextEditor.setMaxNum(maxContentNum);
        mRichTextEditor.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single inserted '@' opens mention picking at that position, but only under the
                // limits: with a maximum of 500, 498 counted characters allow it and 499 do not;
                // 50 existing mentions also block it.
                if (s != null && s.length() > start && count == 1 && '@' == s.charAt(start)) {
                    if (mRichTextEditor.getEditStringNum() < maxContentNum - 1 && mRichTextEditor.getAtNum() < 50) {
                        A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(
                                start, mRichTextEditor.currentEditText));
                    }
                }
                if (mRichTextEditor.getEditString().length() == 0 && mRichTextEditor.getPicNum() == 0) {
                    mPublish.setAlpha(0.999f);
                } else {
                    mPublish.setAlpha(1.0f);
                }
                refreshViewState();
                // The counter turns to the theme colour past maximum minus 10 (491 of 500).
                // Add-link hides at the maximum, and add-mention hides from maximum minus 1 or at
                // 50 mentions.
                if (mTextNum != null) {
                    mTextNum.setText(mRichTextEditor.getEditStringNum() + "/" + maxContentNum);
                    if (mRichTextEditor.getEditStringNum() > maxContentNum - 10) {
                        mTextNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    if (mRichTextEditor.getEditStringNum() >= maxContentNum) {
                        mAddUrl.setVisibility(View.GONE);
                    } else {
                        mAddUrl.setVisibility(View.VISIBLE);
                    }
                    if (mRichTextEditor.getEditStringNum() < maxContentNum - 1 && mRichTextEditor.getAtNum() < 50) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }

                }
                // A raised static ignoreChange flag is consumed here: it is reset and the length
                // cap below is skipped for this one change.
                if (AtDeletableEditText.ignoreChange) {
                    AtDeletableEditText.ignoreChange = false;
                    return;
                }
                AtDeletableEditText.ignoreChange = false;
                // Trims the overflow from the end of the just-inserted range. With a maximum of
                // 500, a count of 505, start 100 and count 20, the range [115, 120) is deleted,
                // removing the last five inserted characters. Exceptions from the delete are
                // ignored.
                if (mRichTextEditor.getEditStringNum() > maxContentNum && count > 0) {
                    try {
                        Editable editable = mRichTextEditor.currentEditText.getText();
                        editable.delete(start + count - (mRichTextEditor.getEditStringNum() -
                                maxContentNum), start + count);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // No dimming and no dismiss on an outside touch, so the user waits for HtmlLoadTask to
        // close it.
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.loading_9));
        loadingDialog.getWindow().setDimAmount(0.0f);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor
     * height: with a height of 1800 the threshold is 1200, so a bottom edge at 1000 counts as
     * shown.
     */
    private boolean isKeyboardShown() {
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;
    }



    /**
     * The publisher's own save dialog is preferred. The local dialog appears only if building the
     * publisher throws or yields null, and confirming it writes the draft on a new background
     * thread.
     */
    private synchronized void saveDraft() {
        try {
            buildPublishTask();
            if (publishTask != null) {
                publishTask.showSaveDraftDialog();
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
                                saveDraftToStorage();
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

    /**
     * Runs off the main thread from the local dialog. It needs 20 MiB (20971520 bytes) of free
     * space; if the size query throws, restSize stays 0 and the save stops with the storage toast.
     * A new draft is refused once 20 already exist, while resuming a draft skips that check. Any
     * other exception ends the save silently.
     */
    private synchronized void saveDraftToStorage() {
        try {
            int userId = CommonUtil.getUserId();
            long restSize = 0;
            try {
                restSize = SDCardUtil.getHaveSize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (restSize < 20 * 1024 * 1024) {
                ToastUtil.getInstance().toast(getString(R.string.not_enough_storage_saving));
                return;
            }
            List<TopicDraftDataBean> dataBeans = draftDao.queryAll(userId);
            if ((dataBeans != null && dataBeans.size() >= 20) && !isDraft) {
                ToastUtil.getInstance().toast(getString(R.string.draft_box_is_full));
                return;
            }
            // Rebuilds the post as a type-4 bean, keeping the existing id when editing and the
            // collection id only when it is positive.
            TopicDetailBean.DataBean dataBean = new TopicDetailBean.DataBean();
            dataBean.setType(4);
            if (topicData != null) {
                dataBean.setId(topicData.getId());
            }
            if (mCollectionEntryView != null) {
                if (mCollectionEntryView != null && mCollectionEntryView.getSelectCollectionBean() != null &&
                        mCollectionEntryView.getSelectCollectionBean().getId() > 0) {
                    dataBean.setTopicCollectionId(mCollectionEntryView.getSelectCollectionBean().getId());
                }
            }
            dataBean.setTitle(mTitleEdit.getText().toString());
            dataBean.setContent(getContentHtml());
            dataBean.setContentAbstract(getPlainContent());
            // The game id and the themes come from static fields of AddThemeFragment, so they
            // reflect whatever that screen last selected.
            dataBean.setGameId(AddThemeFragment.gameId);
            List<AudioInfoBean> audioList = new ArrayList<>();
            AudioInfoBean audioInfoBean = new AudioInfoBean();
            audioInfoBean.setDuration(audioDuration);
            audioInfoBean.setRes(audioRes);
            audioList.add(audioInfoBean);
            // Stored as a JSON array with one element, the same shape onViewCreated parses back
            // into audioRes and audioDuration.
            dataBean.setAudioInfo(new Gson().toJson(audioList));
            if(AddThemeFragment.selectedThemes.size()>0){
                List<ThemeTopicBean.DataBean> themes = new ArrayList<>();
                for(SearchTopicThemeBean.DataBean.ListBean outBean: AddThemeFragment.selectedThemes){
                    ThemeTopicBean.DataBean listBean = new ThemeTopicBean.DataBean();
                    listBean.setId(outBean.getId());
                    listBean.setName(outBean.getName());
                    listBean.setGameId(outBean.getGameId());
                    listBean.setGameName(outBean.getGameName());
                    listBean.setRoleId(outBean.getRoleId());
                    themes.add(listBean);
                }
                dataBean.setThemes(themes);
            }
            // On success the keyboards are hidden from both editors and the hosting activity is
            // finished; on failure only a toast appears and the page stays open.
            boolean success = draftDao.insertData(userId, draftId, dataBean);
            if (success) {
                ToastUtil.getInstance().toast(getString(R.string.saved_to_user_center__dra));
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mRichTextEditor.currentEditText, getActivity());
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                ToastUtil.getInstance().toast(getString(R.string.saving_failed));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callers in this class pass non-empty content; the task fills the editor and closes the
     * dialog from the main thread.
     */
    private void loadRichContent(String content) {
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.loading_9));
        if (!TextUtils.isEmpty(content)) {
            new HtmlLoadTask(AddVoiceFragment.this, content).execute();
        }

    }

    /**
     * Holds the fragment only through a WeakReference, so a pending load does not keep the page
     * alive; the real work happens in onPostExecute on the main thread.
     */
    private static class HtmlLoadTask extends AsyncTask<String, Object, List<String>> {
        private String htmlContent;
        private WeakReference<AddVoiceFragment> fragmentRef;

        HtmlLoadTask(AddVoiceFragment fragment, String htmlContent) {
            fragmentRef = new WeakReference<AddVoiceFragment>(fragment);
            this.htmlContent = htmlContent;
            // The stored content is replaced by the result of A13RichView.passThrough. The raw
            // argument is not kept.
            this.htmlContent = A13RichView.passThrough(htmlContent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            AddVoiceFragment fragment = fragmentRef.get();
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }
        }

        /**
         * No background work is done; the empty list returned here is not read by onPostExecute.
         */
        @Override
        protected List<String> doInBackground(String... params) {
            List<String> imageList = new ArrayList<>();
            return imageList;
        }

        /**
         * Loads the processed markup into the editor, then inserts an empty string at the editor's
         * last index before it restores the button state and counter.
         */
        @Override
        protected void onPostExecute(List<String> result) {
            AddVoiceFragment fragment = fragmentRef.get();
            if (fragment.mRichTextEditor != null) {
                fragment.mRichTextEditor.setRichView(this.htmlContent);
                fragment.mRichTextEditor.insertText(fragment.mRichTextEditor.getLastIndex(), "");
            }
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog.dismiss();
            }
            // The state refresh runs only while every needed view is still bound. Unlike the text
            // watcher, it only hides add-link and add-mention at the limits and never shows them
            // again.
            if (fragment.loadingDialog != null && fragment.mRichTextEditor != null && fragment.mPublish != null && fragment.mTextNum != null && fragment.mTitleEdit != null) {

                fragment.loadingDialog.dismiss();

                if (fragment.mRichTextEditor.getEditString().length() == 0 && fragment.mRichTextEditor.getPicNum() == 0) {
                    fragment.mPublish.setAlpha(0.99f);
                } else {
                    fragment.mPublish.setAlpha(1.0f);
                }

                if (fragment.mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(fragment.mRichTextEditor.getEditString())) {
                    TextUtils.isEmpty(fragment.mTitleEdit.getText().toString());
                }
                if (fragment.canPublish) {
                    fragment.mPublish.setBackgroundResource(R.drawable.theme_325_50);
                } else {
                    fragment.mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
                }
                if (fragment.mTextNum != null) {
                    fragment.mTextNum.setText(fragment.mRichTextEditor.getEditStringNum() + "/" + fragment.maxContentNum);
                    if (fragment.mRichTextEditor.getEditStringNum() > fragment.maxContentNum - 10) {
                        fragment.mTextNum.setTextColor(fragment.getResources().getColor(R.color.main_theme_color));
                    } else {
                        fragment.mTextNum.setTextColor(fragment.getResources().getColor(R.color.text_color_99));
                    }

                    if (fragment.mRichTextEditor.getEditStringNum() >= fragment.maxContentNum) {
                        fragment.mAddUrl.setVisibility(View.GONE);
                    }
                    if (fragment.mRichTextEditor.getEditStringNum() >= fragment.maxContentNum - 1 ||
                            fragment.mRichTextEditor.getAtNum() >= 50
                    ) {
                        fragment.mAddAt.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns early before the editor or panel is bound. The panel is bound to the current edit
     * field on every call, since the field that has focus can change between calls.
     */
    private void setEmojiPanelShown(boolean show, boolean showKeyboard) {
        if (mRichTextEditor == null) {
            return;
        }
        if (mA13EmojiView == null) {
            return;
        }
        emojiPanelShown = show;
        mA13EmojiView.setEditText(mRichTextEditor.currentEditText);
        mA13EmojiView.setRichTextEditor(mRichTextEditor, maxContentNum);
        // Showing hides the keyboard first and displays the panel 200 ms later. The pending show
        // is removed before reposting, so quick repeated taps give a single show.
        if (show) {
            CommonUtil.hideSoftInput(mRichTextEditor.currentEditText, getActivity());
            // Created once and reused, so that removeCallbacks can match and cancel the same
            // instance.
            if (showEmojiRunnable == null) {
                showEmojiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mA13EmojiView != null && mFace != null) {
                            mA13EmojiView.setVisibility(View.VISIBLE);

                            mFace.setImageResource(R.drawable.edit_keyboard_new);
                            handler.removeCallbacks(hideEmojiRunnable);
                        }
                    }
                };
            }
            if (handler != null) {
                handler.removeCallbacks(showEmojiRunnable);
                handler.postDelayed(showEmojiRunnable, 200);
                handler.removeCallbacks(hideEmojiRunnable);
            }
        } else {
            // Cancelling a pending show stops a delayed runnable from reopening the panel after it
            // has been hidden.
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
     * Redraws the layout from canPublish and isEditingTitle. It needs bound views and is called
     * after most focus, text and image changes.
     */
    private void refreshViewState() {
        if (mRichTextEditor.getPicNum() == 0 && TextUtils.isEmpty(mRichTextEditor.getEditString())) {
            TextUtils.isEmpty(mTitleEdit.getText().toString());
        }
        //update publish button status
        if (canPublish) {
            mPublish.setBackgroundResource(R.drawable.theme_325_50);
            mSaveDraft.setImageResource(R.drawable.save_draft_available);
        } else {
            mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
            mSaveDraft.setImageResource(R.drawable.save_draft_unavailable);
        }

        // Editing mode hides the collection and voice line, shows the bottom toolbar and save
        // button, and lets the content area fill the parent.
        if (isEditingTitle) {
            mTitle.setVisibility(View.VISIBLE);
            mCollectionEntryView.setVisibility(View.GONE);
            mVoiceLine.setVisibility(View.GONE);
            mBottomPublishLayout.setVisibility(View.GONE);
            mSaveEdit.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            mIcBack.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(params);
        } else {
            mTitle.setVisibility(View.INVISIBLE);
            // The collection entry and voice line reappear 100 ms later; the guard skips this if
            // the fragment has been removed in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    mCollectionEntryView.setVisibility(View.VISIBLE);
                    mVoiceLine.setVisibility(View.VISIBLE);
                }
            }, 100);
            mBottomView.setVisibility(View.GONE);
            mBottomPublishLayout.setVisibility(View.VISIBLE);
            mSaveEdit.setVisibility(View.GONE);
            mIcBack.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            // Normal mode fixes the content area at 150 converted by sp2px; at a scale of 3 that
            // is 450 px.
            params.height = CommonUtil.sp2px(getActivity(), 150);
            mScrollView.setLayoutParams(params);
        }
    }

    /**
     * Default limits of 500 body and 30 title characters, raised to 1000 and 40 in onViewCreated
     * when areaChange is true, before any view uses them.
     */
    private int maxContentNum = 500;
    private int maxTitleNum = 30;

    /**
     * Back leaves editing mode first, pops the page when canPublish is false, and otherwise opens
     * the save, discard or cancel popup.
     */
    public void handleBackPressed() {
        if (isEditingTitle) {
            mTitleEdit.clearFocus();
            mRichTextEditor.currentEditText.clearFocus();
            isEditingTitle = false;
            refreshViewState();
            return;
        }
        if (!canPublish) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        } else {
            if (getActivity() != null) {
                if (sharePopup == null) {
                    View shareView = new SaveDraftBottomPopView(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.cancel:
                                    sharePopup.dismiss();
                                    break;
                                case R.id.save:
                                    saveDraft();
                                    sharePopup.dismiss();
                                    break;
                                // Discarding posts DraftDiscardEvent, hides both keyboards and
                                // finishes the whole activity without saving.
                                case R.id.no_save:
                                    sharePopup.dismiss();
                                    EventBus.getDefault().post(new DraftDiscardEvent());
                                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                                    CommonUtil.hideSoftInput(mRichTextEditor.currentEditText, getActivity());
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, 0);
                    sharePopup = CommonUtil.getSharePopupView(getActivity(), shareView);
                }
                if (sharePopup != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mRichTextEditor.currentEditText, getActivity());
                    // Dims the activity background with an animation while the popup is shown at
                    // the bottom, anchored to the publish button.
                    CommonUtil.setBackgroundAlphaAnimation(getActivity(), true);

                    sharePopup.showAtLocation(mPublish, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        }
    }

    /**
     * Editing a published post gets the edit page name and a URL that carries the post id. New
     * posts and drafts share the generic page, and only new posts record the page they came from.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if (topicData != null && !isDraft) {
            pageParam.setPageName(getString(R.string.edit_audio));
            pageParam.setPageUrl("/topic/voice/edit/" + topicData.getId());
            pageParam.setPageDetailType("topic_add_voice_edit");
            pageParam.setPageType("COMMUNITY");
        } else {
            pageParam.setPageName("动态语音编辑");
            pageParam.setPageUrl("/topic/voice/edit");
            pageParam.setPageDetailType("topic_add_voice_edit");
            pageParam.setPageType("COMMUNITY");
            if (!isDraft) {
                pageParam.setFromPage(A13LogManager.sTopicEditFromPageParamBean);
            }
        }
    }

    /**
     * Uses the same empty-content test as the watcher before redrawing the layout.
     */
    @Override
    public void onCloseImage() {
        if (mPublish != null && mRichTextEditor != null) {
            if (mRichTextEditor.getEditString().length() == 0 && mRichTextEditor.getPicNum() == 0) {
                mPublish.setAlpha(0.99f);
            } else {
                mPublish.setAlpha(1.0f);
            }
        }
        refreshViewState();
    }

    /**
     * Built on the first add-link click from the view inflated in onViewCreated; it is focusable,
     * so an outside tap closes it.
     */
    private PopupWindow urlPopup;
    private View urlPopupView;
    private View normalUrlButton;
    private View productUrlButton;
    private Runnable showEmojiRunnable;
    private Runnable hideEmojiRunnable;
    /**
     * One handler for the bound toolbar and header views, dispatched by view id.
     */
    @OnClick({R.id.ic_back, R.id.content_view1, R.id.face, R.id.publish, R.id.save_draft, R.id.add_url,
            R.id.add_at, R.id.save_edit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                handleBackPressed();
                break;
            // Tapping the content area focuses the body; the emoji panel is closed and the
            // keyboard requested only when the keyboard is not already up.
            case R.id.content_view1:
                mRichTextEditor.currentEditText.setFocusable(true);
                mRichTextEditor.currentEditText.setFocusableInTouchMode(true);
                mRichTextEditor.currentEditText.requestFocus();
                if (!isKeyboardShown()) {
                    setEmojiPanelShown(false, true);
                }
                break;
            case R.id.rich_text:
                mRichTextEditor.currentEditText.setFocusable(true);
                mRichTextEditor.currentEditText.setFocusableInTouchMode(true);
                mRichTextEditor.currentEditText.requestFocus();
                mRichTextEditor.currentEditText.callOnClick();
                break;
            // Leaves editing mode the same way the delayed check at the end of onViewCreated does.
            case R.id.save_edit:
                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                mTitleEdit.clearFocus();
                mRichTextEditor.currentEditText.clearFocus();
                isEditingTitle = false;
                refreshViewState();
                break;
            // Checks the length cap first, then connectivity, and only then rebuilds the publisher
            // from the latest state; exceptions are ignored.
            case R.id.publish:
                try {
                    if (mRichTextEditor.getEditStringNum() > maxContentNum) {
                        ToastUtil.getInstance().toast(getString(R.string.content_cannot_exceed_500));
                        return;
                    }
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    buildPublishTask();
                    publishTask.checkNetworkAndPublish();
                } catch (Exception e) {
                }
                break;
            case R.id.save_draft:
                saveDraft();
                break;
            case R.id.face:
                // Toggles by the panel's actual visibility; closing it brings the keyboard back.
                if (mA13EmojiView.getVisibility() == View.GONE) {
                    setEmojiPanelShown(true, false);
                } else {
                    setEmojiPanelShown(false, true);
                }
                break;
            case R.id.add_url:
                if (urlPopup == null) {
                    urlPopup = new PopupWindow(urlPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    urlPopup.setBackgroundDrawable(new ColorDrawable(0));
                }
                if (urlPopup.isShowing()) {
                    urlPopup.dismiss();
                } else {
                    // Opens the popup shifted left by 101 and up by 106, both converted by sp2px,
                    // relative to the add-link icon.
                    urlPopup.showAsDropDown(mAddUrl, -CommonUtil.sp2px(getActivity(), 101), -CommonUtil.sp2px(getActivity(), 106));
                }
                break;
            // Position -1 tells AtUserFragment that no typed '@' exists, unlike the watcher, which
            // passes the typed position.
            case R.id.add_at:
                A13FragmentManager.getInstance().startActivity(getActivity(), new AtUserFragment(
                        -1, mRichTextEditor.currentEditText));
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the work of onViewCreated: unregisters from EventBus, cancels pending emoji runnables
     * and releases the publisher. Dialog dismissal is wrapped so that a failure there is ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (handler != null && showEmojiRunnable != null) {
            handler.removeCallbacks(showEmojiRunnable);
        }
        if (handler != null && hideEmojiRunnable != null) {
            handler.removeCallbacks(hideEmojiRunnable);
        }
        if (publishTask != null) {
            publishTask.release();
        }
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Any FinishPageEvent pops the top fragment of the current activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FinishPageEvent event) {
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * If pageVisible is set, the collection's topic selection is cleared only when themes are
     * selected; otherwise it is always cleared. The flag is then reset, and an existing publisher
     * prepares its captcha again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pageVisible) {
            if (AddThemeFragment.selectedThemes != null && AddThemeFragment.selectedThemes.size() > 0) {
                mCollectionEntryView.setSelectTopicBean(null);
            }
        } else {
            mCollectionEntryView.setSelectTopicBean(null);
        }
        pageVisible = false;
        if (publishTask != null) {
            publishTask.initCaptcha();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_voice_dynamic_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the static submit time shared through TopicPublisher, so this page starts without
        // a value left over from earlier use.
        TopicPublisher.lastSubmitTime = 0;

        if (CommonUtil.areaChange()) {
            maxContentNum = 1000;
            maxTitleNum = 40;
        }
        mRichTextEditor.setMaxNum(maxContentNum);
        // The title is capped by a length filter; the body is capped by setMaxNum and the trimming
        // in the watcher.
        mTitleEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxTitleNum) {
                }
        });
        mTextNum.setText(0 + "/" + maxContentNum);
        mTextNum1.setText(0 + "/" + maxTitleNum);
        if (topicData != null) {
            if(topicData.getThemes()!=null){
                CommonUtil.buildAddedList(topicData.getThemes(), null);
                mCollectionEntryView.setSelectTopicBean(null);
            }
            // The first entry with a non-empty res wins: for
            // [{"res":""},{"res":"x","duration":12}] audioRes becomes "x" and audioDuration 12.
            // Malformed JSON is ignored, leaving the constructor values.
            if (!TextUtils.isEmpty(topicData.getAudioInfo())) {
                Gson gson = new Gson();
                try {
                    JsonArray jsonArray = new JsonParser().parse(topicData.getAudioInfo()).getAsJsonArray();
                    Iterator<JsonElement> it = jsonArray.iterator();
                    while (it.hasNext()) {
                        JsonElement jsonElement = it.next();
                        AudioInfoBean audioInfoBean = gson.fromJson(jsonElement, AudioInfoBean.class);
                        if (audioInfoBean != null && !TextUtils.isEmpty(audioInfoBean.getRes())) {
                            audioRes = audioInfoBean.getRes();
                            audioDuration = audioInfoBean.getDuration();
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        // A resumed draft keeps its stored id; every other case takes a new session id, so saving
        // creates a separate draft.
        if (!isDraft || topicData == null) {
            draftId = DeviceUtils.getShareSession();
        } else {
            draftId = topicData.getDraftId();
        }

        mTitle.setText(getString(R.string.add_text));
        CommonUtil.boldText(mTitle);
        CommonUtil.boldText(mPublish);

        CommonUtil.boldEditText(mTitleEdit);
        mRichTextEditor.setHintString(getString(R.string.it_will_be_much_nicer_wit));

        draftDao = new TopicDraftDaoUtils(getActivity());

        // Order matters: initEditor creates loadingDialog, which loadDraftContent uses through
        // loadRichContent.
        initEditor();

        loadDraftContent();

        refreshViewState();

        int collectionId = 0;

        if (topicData != null) {
            collectionId = topicData.getTopicCollectionId();
        }

        // Collection id 0 is passed for new posts; edits and drafts preselect their stored
        // collection.
        mCollectionEntryView.loadCollections(false, collectionId);
        mCollectionEntryView.setPageParamBean(pageParam);
        mCollectionEntryView.setTopicOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                } else {
                    // Hands the current title, editor, audio, post, draft data and collection to
                    // AddThemeFragment, which fills its static theme selection read later.
                    A13FragmentManager.getInstance().startActivity(getActivity(),
                                    new AddThemeFragment(4,
                                                        mTitleEdit.getText().toString(),
                                            mRichTextEditor,audioRes,audioDuration,topicData,
                                            draftId,isDraft,mCollectionEntryView.getSelectCollectionBean()).
                                            setFromPage(pageParam));
                }
            }
        });

        EventBus.getDefault().register(this);


        // Inflated without a parent because it becomes the content of the lazily created urlPopup.
        urlPopupView = LayoutInflater.from(getContext()).inflate(R.layout.topic_add_url_pop_layout, null);
        normalUrlButton = urlPopupView.findViewById(R.id.add_normal_url);
        productUrlButton = urlPopupView.findViewById(R.id.add_product_url);

        normalUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddNormalUrlFragment());
                if (urlPopup != null && urlPopup.isShowing()) {
                    urlPopup.dismiss();
                }
            }
        });

        productUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A13FragmentManager.getInstance().startActivity(getActivity(), new AddProductUrlFragment());
                if (urlPopup != null && urlPopup.isShowing()) {
                    urlPopup.dismiss();
                }
            }
        });

        // Set only after the audio info is parsed, so an opened post shows its stored clip.
        mVoiceLine.setVoice(0, audioRes, audioDuration);

        // Collapses statusBarFix to zero height, building layout params first if it has none.
        if (statusBarFix != null) {
            ViewGroup.LayoutParams layoutParams = statusBarFix.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height = 0;
            statusBarFix.setLayoutParams(layoutParams);
        }

        mA13EmojiView.setEditText(mRichTextEditor.currentEditText);

        // Title focus closes the emoji panel and swaps the toolbar: title focus shows only the
        // title counter, and losing focus restores the body tools within their limits.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (isDetached() || !isAdded() || mFace == null) {
                    return;
                }
                setEmojiPanelShown(false, false);
                if (hasFocus) {
                    isEditingTitle = true;
                    refreshViewState();
                    mFace.setVisibility(View.GONE);
                    mAddAt.setVisibility(View.GONE);
                    mAddUrl.setVisibility(View.GONE);
                    mTextNum1.setVisibility(View.VISIBLE);
                    mTextNum.setVisibility(View.GONE);
                } else {
                    mFace.setVisibility(View.VISIBLE);
                    mAddAt.setVisibility(View.VISIBLE);
                    mAddUrl.setVisibility(View.VISIBLE);
                    // Add-link is shown while the body is under its maximum and there are fewer
                    // than 150 mentions.
                    if (mRichTextEditor.getEditStringNum() < maxContentNum && mRichTextEditor.getAtNum() < 150) {
                        mAddUrl.setVisibility(View.VISIBLE);
                    } else {
                        mAddUrl.setVisibility(View.GONE);
                    }
                    if (mRichTextEditor.getEditStringNum() < maxContentNum - 1 && mRichTextEditor.getAtNum() < 50) {
                        mAddAt.setVisibility(View.VISIBLE);
                    } else {
                        mAddAt.setVisibility(View.GONE);
                    }
                    mTextNum.setVisibility(View.VISIBLE);
                    mTextNum1.setVisibility(View.GONE);
                }
            }
        });

        // The counter reaches the theme colour at the maximum, for example 30 of 30, and each
        // change redraws the layout.
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextNum1 != null && s != null) {
                    mTextNum1.setText(s.length() + "/" + maxTitleNum);
                    if (s.length() >= maxTitleNum) {
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    refreshViewState();
                }
            }
        });

        // A tap on the editor closes the emoji panel without opening the keyboard.
        mRichTextEditor.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEmojiPanelShown(false, false);
            }
        });

        // Body focus drives isEditingTitle too, so focusing the body also switches to the expanded
        // editing layout and body counter.
        mRichTextEditor.setFocusChangeListener(new RichTextEditor.EditorFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                isEditingTitle = hasFocus;
                refreshViewState();
                mFace.setVisibility(View.VISIBLE);
                mAddAt.setVisibility(View.VISIBLE);
                mAddUrl.setVisibility(View.VISIBLE);
                if (mRichTextEditor.getEditStringNum() < maxContentNum && mRichTextEditor.getAtNum() < 150) {
                    mAddUrl.setVisibility(View.VISIBLE);
                } else {
                    mAddUrl.setVisibility(View.GONE);
                }
                if (mRichTextEditor.getEditStringNum() < maxContentNum - 1 && mRichTextEditor.getAtNum() < 50) {
                    mAddAt.setVisibility(View.VISIBLE);
                } else {
                    mAddAt.setVisibility(View.GONE);
                }
                mTextNum.setVisibility(View.VISIBLE);
                mTextNum1.setVisibility(View.GONE);
            }
        });

        // After 300 ms, leaves editing mode if setup focused a field, so the page opens in its
        // normal layout.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isEditingTitle && isAdded() && !isDetached() && mTitleEdit != null) {
                        CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                        mTitleEdit.clearFocus();
                        mRichTextEditor.currentEditText.clearFocus();
                        isEditingTitle = false;
                        refreshViewState();
                    }
                }
            }, 300);
        }

    }

    /**
     * A refresh reloads the collections with id 0, so no stored collection is passed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectionRefreshEvent event) {
        if (event != null && mCollectionEntryView != null) {
            mCollectionEntryView.loadCollections(true, 0);
        }
    }

    /**
     * Inserts the link's title and URL into the body field that currently has focus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenUrlEvent event) {
        if (event != null && mRichTextEditor != null && mRichTextEditor.currentEditText != null) {
            mRichTextEditor.currentEditText.insertLink(event.title, event.url);
        }
    }
}
