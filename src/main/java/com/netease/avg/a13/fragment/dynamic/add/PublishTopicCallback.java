/*
 * Handles the server reply to a new topic. Code 200000 clears the picker cache, marks the fragment
 * submitted, and, if it is still attached, deletes the draft, resets the static popup and
 * selection state, posts FinishPageEvent, pops the editor, and opens the detail page for the
 * returned id. Codes 522008, 522009 and 533003 post a RetryPostRunnable that runs a captcha and
 * then calls postTopic again with these values. Any other state deletes the first uploaded video's
 * files and shows the server message.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.PublishTopicBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.FinishPageEvent;

import com.netease.a13.base.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The fields copy postTopic's arguments so the captcha retry path can repeat the call unchanged.
 */
class PublishTopicCallback extends ResultCallback<PublishTopicBean> {
    final String title;
    final String content;
    final String tags;
    final String coverUrl;
    final String videoJson;
    final String extraInfo;
    final AddThemeFragment owner;

    PublishTopicCallback(AddThemeFragment owner, String title, String content, String tags, String coverUrl, String videoJson, String extraInfo) {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.tags = tags;
        this.coverUrl = coverUrl;
        this.videoJson = videoJson;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onResponse(PublishTopicBean result) {
        if (result != null && result.getState() != null && result.getState().getCode() == 200000) {
            ImageLoadManager.sFilePickerCache.clear();
            owner.submitted = true;
            // When the fragment is detached, the early return skips all cleanup here and the final
            // resets.
            if (owner.getActivity() == null || !owner.isAdded())
                return;
            owner.selectedThemes.clear();
            AddThemeFragment.gameId = 0;
            ToastUtil.getInstance().toast(owner.getString(R.string.published_successfully_1));
            // At most one draft is deleted, and draftKey takes precedence over topicDetail's draft id.
            if (!TextUtils.isEmpty(owner.draftKey)) {
                owner.draftDao.deleteItem(owner.draftKey);
            } else if (owner.topicDetail != null && !TextUtils.isEmpty(owner.topicDetail.getDraftId())) {
                owner.draftDao.deleteItem(owner.topicDetail.getDraftId());
            }
            // These static fields belong to the add-dynamic popup, so they are cleared for
            // whichever popup opens next.
            AddDynamicPopupView.dynamicPopupOpen = false;
            AddDynamicPopupView.popupSource = "";
            owner.resetPublishState();
            owner.dismissUploadProgress();
            CommonUtil.hideSoftInput(owner.mEdit, owner.getActivity());
            ImageCatchUtil.clearVideoEdit();
            EventBus.getDefault().post(new FinishPageEvent());
            // The editor is popped first, and the detail page opens only when the response carries
            // data; otherwise the user just returns.
            A13FragmentManager.getInstance().popTopFragment(owner.getActivity());
            if (result.getData() != null) {
                A13FragmentManager.getInstance()
                        .startShareActivity(owner.getContext(), new MainDynamicDetailFragment(result.getData().getId(), 4
                                , false).setFromPage(owner.pageParam));
            }
        } else if (result != null && result.getState() != null && (result.getState().getCode() == 522008 || result.getState().getCode() == 522009 || result.getState().getCode
                () == 533003)) {
            // As in the edit path, 533003 goes straight to the captcha while the other two codes
            // toast first.
            if (result.getState().getCode() != 533003) {
                ToastUtil.getInstance().toast(result.getState().getMessage());
            }
            owner.pendingTask = new RetryPostRunnable(this);
            if (owner.handler != null)
                owner.handler.post(owner.pendingTask);
        } else if (result != null && result.getState() != null) {
            // 只有提交失败时才清理已上传文件（第一个带缩略图的视频）
            try {
                // A null or non-array videoJson throws here, is caught below, and no file is
                // deleted. For example, in [{no thumbnail}, {thumbnail set}] only the second
                // entry's cover, thumbnail and video are deleted, and the loop stops there.
                JsonArray videos = new JsonParser().parse(videoJson).getAsJsonArray();
                Gson gson = new Gson();
                for (JsonElement element : videos) {
                    VideoInfoBean videoInfo = gson.fromJson(element, VideoInfoBean.class);
                    if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getThumbnail())) {
                        owner.deleteUploadedFile("TOPIC_IMAGE", videoInfo.getCover());
                        owner.deleteUploadedFile("TOPIC_IMAGE", videoInfo.getThumbnail());
                        owner.deleteUploadedFile("TOPIC_VIDEO", videoInfo.getRes());
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            owner.resetPublishState();
            ToastUtil.getInstance().toast(result.getState().getMessage());
        }
        // Also runs after the success branch, which already reset and dismissed, and after posting
        // the retry runnable.
        owner.resetPublishState();
        owner.dismissUploadProgress();
    }

    @Override
    public void onFailure(String errorMsg) {
        // Shows errorMsg and re-enables publishing; uploaded files are left untouched on this
        // path.
        ToastUtil.getInstance().toast(errorMsg);
        owner.resetPublishState();
        owner.dismissUploadProgress();
    }
}
