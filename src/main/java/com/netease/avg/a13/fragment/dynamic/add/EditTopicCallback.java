/*
 * Handles the server reply to a topic edit. Code 200000 marks the fragment submitted and, if it is
 * still attached, removes uploaded video files and the draft, opens the detail page, posts
 * FinishPageEvent and pops the editor. Codes 522008, 522009 and 533003 post an EditRetryRunnable,
 * which runs a captcha and then calls updateTopic again with the values captured here. Other
 * states show the server message, and onFailure shows the error text.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.text.TextUtils;

import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.PublishTopicBean;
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
 * The six string values are kept unchanged so a captcha retry resends exactly the same edit.
 */
class EditTopicCallback extends ResultCallback<PublishTopicBean> {
    final String title;
    final String content;
    final String tags;
    final String coverUrl;
    final String videoJson;
    final String extraInfo;
    final AddThemeFragment owner;

    EditTopicCallback(AddThemeFragment owner, String title, String content, String tags, String coverUrl, String videoJson, String extraInfo) {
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
            // Set before the attachment check, so the submission is recorded even when the
            // fragment is already detached.
            owner.submitted = true;
            ImageLoadManager.sFilePickerCache.clear();
            // This early return also skips the resetPublishState and dismissUploadProgress calls
            // at the end of onResponse.
            if (owner.getActivity() == null || !owner.isAdded())
                return;
            // 视频模式下删除已上传的封面、缩略图和视频文件
            if (owner.topicType == 3 && owner.videoInfo != null) {
                owner.deleteUploadedFile("TOPIC_IMAGE", owner.videoInfo.getCover());
                owner.deleteUploadedFile("TOPIC_IMAGE", owner.videoInfo.getThumbnail());
                owner.deleteUploadedFile("TOPIC_VIDEO", owner.videoInfo.getRes());
            }
            ToastUtil.getInstance().toast(owner.getString(R.string.successfully_modified));
            // At most one draft is deleted, and draftKey takes precedence over topicDetail's draft id.
            if (!TextUtils.isEmpty(owner.draftKey)) {
                owner.draftDao.deleteItem(owner.draftKey);
            } else if (owner.topicDetail != null && !TextUtils.isEmpty(owner.topicDetail.getDraftId())) {
                owner.draftDao.deleteItem(owner.topicDetail.getDraftId());
            }
            owner.selectedThemes.clear();
            // gameId is static, so clearing it affects the next editor opened in the same process.
            AddThemeFragment.gameId = 0;
            owner.resetPublishState();
            CommonUtil.hideSoftInput(owner.mEdit, owner.getActivity());
            ImageCatchUtil.clearVideoEdit();
            // The detail page uses topicDetail's id first. Otherwise it uses topicId only for a
            // video edit (videoInfo set) with a positive topicId. If neither holds, no page opens.
            if (owner.topicDetail != null) {
                int topicId = owner.topicDetail.getId();
                A13FragmentManager.getInstance().startShareActivity(owner.getContext(), new MainDynamicDetailFragment(topicId, 4, false)
                        .setFromPage(owner.pageParam));
            } else if (owner.videoInfo != null && owner.topicId > 0) {
                int topicId = owner.topicId;
                A13FragmentManager.getInstance().startShareActivity(owner.getContext(), new MainDynamicDetailFragment(topicId, 4, false).setFromPage(owner.pageParam));
            }
            // The event carries topicId even when the opened page used topicDetail's id.
            EventBus.getDefault().post(new FinishPageEvent(owner.topicId));
            A13FragmentManager.getInstance().popTopFragment(owner.getActivity());
        } else if (result != null && result.getState() != null && (result.getState().getCode() == 522008 || result.getState().getCode() == 522009 || result.getState().getCode
                () == 533003)) {
            // Code 533003 shows no toast; 522008 and 522009 show the server message before the
            // captcha starts.
            if (result.getState().getCode() != 533003) {
                ToastUtil.getInstance().toast(result.getState().getMessage());
            }
            // The task is stored on the owner even when handler is null; in that case nothing runs
            // and only the final reset happens.
            owner.pendingTask = new EditRetryRunnable(this);
            if (owner.handler != null)
                owner.handler.post(owner.pendingTask);
        } else if (result != null && result.getState() != null) {
            owner.resetPublishState();
            ToastUtil.getInstance().toast(result.getState().getMessage());
        }
        // Runs after every branch that did not return early, including success and the captcha
        // path, where the posted runnable resets again.
        owner.resetPublishState();
        owner.dismissUploadProgress();
    }

    @Override
    public void onFailure(String errorMsg) {
        // Network or parse failure: the toast shows errorMsg as given and publishing is
        // re-enabled.
        ToastUtil.getInstance().toast(errorMsg);
        owner.resetPublishState();
        owner.dismissUploadProgress();
    }
}
