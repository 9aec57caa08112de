/*
 * Handles the reply to the new-topic request sent by TopicPublisher.postNewTopic. It keeps the
 * exact title, content and media JSON that request was built from, so a captcha retry can resend
 * the same payload through PublishRetryRunnable and PublishRetryListener. State code 200000 marks
 * the publisher as published, clears the shared theme selection and any saved draft, closes the
 * composer and opens the new topic. Codes 522008, 522009 and 533003 queue a captcha retry on the
 * publisher's handler, and any other coded reply tries to delete the uploaded video files. Except
 * for the early return on a detached page, every branch ends by re-arming submit and dismissing
 * the dialogs.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import org.greenrobot.eventbus.EventBus;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.PublishTopicBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.VideoInfoBean;
import com.netease.avg.a13.fragment.dynamic.detail.MainDynamicDetailFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.ImageCatchUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.FinishPageEvent;

import com.netease.avg.a13.manager.UniSdkManager;

import com.netease.a13.base.net.ResultCallback;

class PublishCallback extends ResultCallback<PublishTopicBean> {

    final TopicPublisher publisher;
    /**
     * The payload exactly as it was sent. PublishRetryListener reads these fields to repeat the
     * same postNewTopic call after the captcha, so they must match the request this callback was
     * created for.
     */
    final String title;
    final String content;
    final String contentAbstract;
    final String imageInfo;
    final String videoInfo;
    final String audioInfo;

    @Override
    public void onResponse(PublishTopicBean response) {
        if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
            UniSdkManager.trackFirebaseAdEvent("topic", null);
            ImageLoadManager.sFilePickerCache.clear();
            // Setting published makes publish(), postNewTopic and updateTopic return early. A late
            // reply or a queued retry from the same publisher therefore cannot post the topic a
            // second time.
            publisher.published = true;//一次有效提交，后面所有的请求结果都不需要使用
            // When the activity is gone or the fragment is detached, all UI work is skipped. This
            // return also skips the resetSubmit and dismissUploadDialog calls at the end of the
            // method.
            if (publisher.activity == null || !publisher.isFragmentAdded()) {
                return;
            }
            String gameIds = "";
            // Builds a comma-prefixed id list from the selected themes that carry a game. For
            // example, themes with game ids 12, 0 and 7 give ",12,7". This must run before
            // selectedThemes is cleared below.
            for (SearchTopicThemeBean.DataBean.ListBean theme : AddThemeFragment.selectedThemes) {
                if (theme != null && theme.getGameId() > 0) {
                    gameIds += ("," + theme.getGameId());
                }
            }
            EventBus.getDefault().post(new FinishPageEvent(gameIds));
            // AddThemeFragment keeps the theme selection and game id in static fields shared by
            // every composer, so they are reset here for the next topic.
            AddThemeFragment.selectedThemes.clear();
            AddThemeFragment.gameId = 0;
            ToastUtil.getInstance().toast(publisher.activity.getString(R.string.published_successfully_1));
            // Removes the draft that produced this topic: the publisher's own draftId first,
            // otherwise the draft id carried by the topic being edited.
            if (!TextUtils.isEmpty(publisher.draftId)) {
                publisher.draftDao.deleteItem(publisher.draftId);
            } else if (publisher.topicDetail != null && !TextUtils.isEmpty(publisher.topicDetail.getDraftId())) {
                publisher.draftDao.deleteItem(publisher.topicDetail.getDraftId());
            }
            AddDynamicPopupView.dynamicPopupOpen = false;
            AddDynamicPopupView.popupSource = "";
            publisher.resetSubmit();
            publisher.dismissUploadDialog();
            ImageCatchUtil.clearVideoEdit();
            // The composer is popped before the detail page is started. The detail page opens only
            // when the reply carries data with the new topic id.
            A13FragmentManager.getInstance().popTopFragment(publisher.activity);
            if (response.getData() != null) {
                A13FragmentManager.getInstance().
                        startShareActivity(publisher.activity,
                                new MainDynamicDetailFragment(response.getData().getId(), 4, false)
                                        .setFromPage(publisher.pageParam));
            }
        } else if (response != null && response.getState() != null &&
                (response.getState().getCode() == 522008 || response.getState().getCode() == 522009 ||
                        response.getState().getCode() == 533003)) {//需要验证码验证后重试
            // 533003 goes straight to the captcha without a toast; the other two codes show the
            // server message first.
            if (response.getState().getCode() != 533003) {
                ToastUtil.getInstance().toast(response.getState().getMessage());
            }
            // Kept in publisher.doAgainTask so release() can remove it from the handler if the
            // page closes before it runs.
            publisher.doAgainTask = new PublishRetryRunnable(this);
            if (publisher.handler != null) {
                publisher.handler.post(publisher.doAgainTask);
            }
        } else if (response != null && response.getState() != null) {
            //发布失败，删除已上传的视频文件
            try {
                // Only video topics carry a JSON array here. Any parse failure, including a value
                // that is not an array, lands in the empty catch, and then no remote file is
                // deleted.
                JsonArray jsonArray = new JsonParser().parse(videoInfo).getAsJsonArray();
                Gson gson = new Gson();
                for (JsonElement jsonElement : jsonArray) {
                    VideoInfoBean vi = gson.fromJson(jsonElement, VideoInfoBean.class);
                    // Deletes the cover, thumbnail and video of the first entry that has a
                    // thumbnail, then stops. Entries without a thumbnail are passed over.
                    if (vi != null && !TextUtils.isEmpty(vi.getThumbnail())) {
                        publisher.deleteRemoteFile("TOPIC_IMAGE", vi.getCover());
                        publisher.deleteRemoteFile("TOPIC_IMAGE", vi.getThumbnail());
                        publisher.deleteRemoteFile("TOPIC_VIDEO", vi.getRes());
                        break;
                    }
                }
            } catch (Exception e) {
            }
            publisher.resetSubmit();
            ToastUtil.getInstance().toast(response.getState().getMessage());
        }
        // Also runs after the retry and failure branches; in the retry branch it re-arms submit
        // before the queued PublishRetryRunnable does so again.
        publisher.resetSubmit();
        publisher.dismissUploadDialog();
    }

    @Override
    public void onFailure(String errorMsg) {
        // Transport-level failure: the error text is shown and submit is re-armed, while files
        // already uploaded are kept.
        ToastUtil.getInstance().toast(errorMsg);
        publisher.resetSubmit();
        publisher.dismissUploadDialog();
    }

    /**
     * Only postNewTopic creates this callback, passing the same arguments it serialised into the
     * request.
     */
    PublishCallback(TopicPublisher publisher, String title, String content, String contentAbstract,
                    String imageInfo, String videoInfo, String audioInfo) {
        this.publisher = publisher;
        this.title = title;
        this.content = content;
        this.contentAbstract = contentAbstract;
        this.imageInfo = imageInfo;
        this.videoInfo = videoInfo;
        this.audioInfo = audioInfo;
    }
}
