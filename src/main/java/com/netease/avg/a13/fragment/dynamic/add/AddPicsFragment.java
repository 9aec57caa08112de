/*
 * Runs the screen for composing or editing an image post: a horizontal strip of up to nine
 * pictures ending in an "add" placeholder, a title field, a rich-text body, a collection picker
 * and an optional AI description switch. onViewCreated fills picPaths from PhotoPicker's last
 * picks, the edited topic's images and the pictures handed in, then appends the placeholder.
 * Picker results, delete taps and drags change picPaths, and refreshPicList and refreshLayoutState
 * redraw the strip and recompute canPublish. Publishing, and one of the two draft paths, go
 * through a TopicPublisher built by prepareRequest. The other draft path writes straight to
 * TopicDraftDaoUtils. The class also reads and writes static state on PhotoPicker,
 * AddThemeFragment and TopicPublisher, and it listens on EventBus from onViewCreated until
 * onDestroyView.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import me.iwf.photopicker.PhotoPicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.a13.base.bean.PageParamBean;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.bean.SearchTopicThemeBean;
import com.netease.avg.a13.bean.ThemeTopicBean;
import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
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

import com.netease.avg.a13.util.FileConfig;
import app.ui.MakeSureDialog2;
import app.dialog.LoadingDialog2;
import com.netease.avg.a13.event.CollectionRefreshEvent;
import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.OpenUrlEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructors only store their arguments. Every view, list and listener is set up later in
 * onViewCreated, so no member that touches a view may be called before then.
 */
public class AddPicsFragment extends BaseFragment {

    /**
     * refreshLayoutState switches its height between MATCH_PARENT in edit mode and a fixed height
     * otherwise.
     */
    @BindView(R.id.content_view1)
    ScrollView mScrollView;
    /**
     * The icon is swapped between its available and unavailable images by both refreshLayoutState
     * and refreshSaveDraftIcon.
     */
    @BindView(R.id.save_draft)
    ImageView mSaveDraft;
    @BindView(R.id.collect_entry_view)
    CollectionEntryView mCollectionEntryView;

    /**
     * An ordered list of picture paths, local files or network URLs, that may end in the
     * "pic_dynamic_add" placeholder. The adapter, the drag handler, drafts and publishing all read
     * this one list.
     */
    private List<String> picPaths = new ArrayList<>();
    /**
     * Holds the image entries parsed from the edited topic's JSON. saveToDraftBox uses them to
     * recover the stored size of network pictures, which it cannot decode locally.
     */
    private List<ImageInfoBean> imageInfos = new ArrayList<>();
    private PicAdapter picAdapter;
    private LinearLayoutManager layoutManager;
    private LoadingDialog2 publishingDialog;
    /**
     * True while the title or body has focus. In that state refreshLayoutState swaps the bottom
     * bars and hides the picture strip.
     */
    private boolean editMode;
    /**
     * Recomputed on every refreshLayoutState call. It gates the publish button and decides whether
     * a back press asks about saving a draft.
     */
    private boolean canPublish = false;
    /**
     * Created lazily once and reused, so that removeCallbacks can cancel a pending delayed show
     * with the same instance.
     */
    private Runnable showEmojiRunnable;

    private MakeSureDialog2 saveDraftDialog;

    /**
     * Rebuilt on every prepareRequest call. onResume calls initCaptcha on it, and onDestroyView
     * releases it.
     */
    private TopicPublisher publishRequest;

    /**
     * Built in onViewCreated. onDestroyView removes any pending post of this runnable and of
     * showDialogRunnable from the handler.
     */
    private Runnable dismissDialogRunnable;
    private Runnable showDialogRunnable;

    /**
     * Built on the first back press that has publishable content, then reused for later back
     * presses.
     */
    private PopupWindow saveDraftPopup;
    private Runnable hideRunnable;

    /**
     * Non-null when an existing topic or draft is being edited. It is then the source of the
     * title, the body, the pictures, the themes and the collection id.
     */
    private TopicDetailBean.DataBean editingTopic;

    private View addUrlPopView;
    private PopupWindow addUrlPopup;

    private TopicDraftDaoUtils draftDao;

    /**
     * Marks that editingTopic came from the draft box. It changes the finish code, the draft-count
     * limit, the shareSession source and the page parameters.
     */
    private boolean isDraft;
    /**
     * Key passed to draftDao.insertData and to TopicPublisher. It is the draft's id when a draft
     * is reopened, otherwise the device share session.
     */
    private String shareSession;

    /**
     * Pictures handed in by startWithPics. bindData hides their delete button, and
     * refreshLayoutState treats more than one of them as publishable.
     */
    private List<String> initialPaths = new ArrayList<>();
    private List<ThemeTopicBean.DataBean> initialThemes;
    private String aiDesc;
    /**
     * Starts at 1. It is overwritten only from a reopened draft's stored value and from clicks on
     * the AI description switch.
     */
    private int aiDesOpen = 1;

    /**
     * With this constructor every list is empty and editingTopic is null, so the page opens as a
     * new, empty post.
     */
    @SuppressLint("ValidFragment")
    public AddPicsFragment() {
    }

    /**
     * Pops this page first, then tells PhotoPicker to clear its last pick with the result code.
     */
    private void finishWithResult(int resultCode) {
        A13FragmentManager.getInstance().popTopFragment(getActivity());
        // A plain finish (0) from a draft page is reported as -1006, the same code onViewCreated
        // passes when editing. For example, saving a reopened draft sends -1006, while a
        // FinishPageEvent carrying 5 passes 5 unchanged.
        if (resultCode==0 && isDraft) {
            resultCode = -1006;
        }
        PhotoPicker.clearLastPick(resultCode);
    }

    /**
     * Joins the URL-decoded text of every rich-text item in order. Items with null text, such as
     * non-text entries, add nothing. The result is used as the abstract for drafts and publishing.
     */
    private String getPlainContent(){
        StringBuilder builder = new StringBuilder();
        if(mInfoEdit!=null){
            List<RichTextEditor.RichItem> items = mInfoEdit.getItems();
            for (RichTextEditor.RichItem item : items) {
                if(item.text!=null) {
                    builder.append(CommonUtil.fromUrlEncodedHtml(item.text));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Returns an empty string when the editor view is absent. Otherwise each item's text goes
     * through buildA13Html, and the joined result through changeHtml.
     */
    private String getHtmlContent(){
        String content = "";
        if(mInfoEdit==null){
            return content;
        }
        List<RichTextEditor.RichItem> items = mInfoEdit.getItems();
        RichTextEditor.RichItem lastItem = null;
        StringBuilder builder = new StringBuilder();
        for (RichTextEditor.RichItem item : items) {
            if(item.text!=null) {
                // lastItem is still null only during the first iteration. Because it is updated
                // even when the text is null, only the very first item in the list gets the
                // first-item flag.
                builder.append(CommonUtil.buildA13Html(item.text, lastItem==null));
            }
            lastItem = item;
        }
        content = builder.toString();
        content = CommonUtil.changeHtml(content);
        return content;
    }

    /**
     * Snapshots the title, the HTML and plain content, the @ names, the collection, the pictures
     * and the edited topic into a new TopicPublisher. The type 2 matches the type saveToDraftBox
     * stores. Callers must strip or keep the placeholder in picPaths beforehand.
     */
    private void prepareRequest() {
        publishRequest = new TopicPublisher(this, 2, mTitleEdit.getText().toString(), getHtmlContent(), getPlainContent(), null, null, mInfoEdit.getAtNames(), null, 0, null, null, shareSession, isDraft, mCollectionEntryView.getSelectCollectionBean(), mInfoEdit.getEditStringNum(), picPaths, editingTopic, null,null,0, "", pageParam);
    }

    /**
     * Treats the keyboard as open when the visible frame ends above two thirds of the decor
     * height. For example, a decor height of 1800 gives 1200, and a visible bottom of 1000 counts
     * as shown.
     */
    private boolean isKeyboardShown(){
        int heightDiff = getActivity().getWindow().getDecorView().getHeight();
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        heightDiff = (heightDiff * 2 / 3);
        return heightDiff > r.bottom;
    }

    /**
     * Prefers the TopicPublisher's own save-draft dialog. If building it throws, or the collection
     * view is gone, a local confirm dialog is used instead, which saves through saveToDraftBox.
     */
    private synchronized void saveDraft(){
        try {
            prepareRequest();
            // The return skips the fallback dialog, so only one of the two dialogs ever appears
            // per call.
            if (publishRequest != null && mCollectionEntryView != null) {
                publishRequest.setAiDescription(aiDesc, mCollectionEntryView.getAiDesSwitchStatus());
                publishRequest.showSaveDraftDialog();
                return;
            }
        }catch (Exception e){}
        saveDraftDialog = new MakeSureDialog2(getContext(),
                getString(R.string.save_your_notes_to_the_dr), new MakeSureDialog2.ConfirmListener() {
            @Override
            public void ok() {
                saveDraftDialog.dismiss();
                // saveToDraftBox decodes image bounds and writes the database, so the confirm
                // handler runs it on a new background thread instead of the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveToDraftBox();
                    }
                } ).start();
            }

            @Override
            public void cancel() {
                saveDraftDialog.dismiss();
            }
        },getString(R.string.confirm_1),  "#FF4958");
        // The user must press a button; a touch outside the dialog does not close it.
        saveDraftDialog.setCanceledOnTouchOutside(false);
        saveDraftDialog.show();
    }

    /**
     * Each picture is copied into a folder under FileConfig.ROOT_DIR named by
     * PhotoPicker.copyFileDir. A time-based name is created the first time that value is empty.
     * The fragment opens only once every copy has succeeded (imgList reaches pics.size()). A
     * single failed copy shows a toast, and the page never opens.
     */
    public static void startWithPics(final Activity activity, final List<String> pics, final String aiDesc, final List<ThemeTopicBean.DataBean> selectThemes, final PageParamBean pageParam) {
        // All copying happens inside the runnable handed to CommonUtil.canAddDynamic, and the page
        // is skipped when the activity is gone or finishing.
        CommonUtil.canAddDynamic(activity, 0, new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity != null && !activity.isFinishing()) {
                        if (pics != null) {
                            List<String> imgList = new ArrayList<>();
                            for (String url : pics) {
                                // PhotoPicker.copyFileDir is static, so every call shares one copy
                                // folder until some other code clears it.
                                if (TextUtils.isEmpty(PhotoPicker.copyFileDir)) {
                                    PhotoPicker.copyFileDir = String.valueOf(System.currentTimeMillis());
                                    File dir = new File(FileConfig.ROOT_DIR + PhotoPicker.copyFileDir);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                }
                                File file = new File(url);
                                // The destination keeps the source file name. For example,
                                // /a/b/p.jpg becomes ROOT_DIR + copyFileDir + "/p.jpg".
                                String newUrl = FileConfig.ROOT_DIR + PhotoPicker.copyFileDir + File.separator + file.getName();
                                boolean copyResult = CommonUtil.copyFile(url, newUrl);
                                Log.e("new11", newUrl);
                                if (copyResult) {
                                    imgList.add(newUrl);
                                    // The check sits inside the loop, so the page opens right
                                    // after the last copy succeeds and is never opened twice.
                                    if (imgList.size() == pics.size()) {
                                        AddPicsFragment fragment = new AddPicsFragment(imgList, aiDesc, selectThemes);
                                        fragment.setFromPage(pageParam);
                                        A13FragmentManager.getInstance().startActivity(activity, fragment);

                                    }
                                } else {
                                    ToastUtil.getInstance().toast(activity.getString(R.string.saving_failed));
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Saves the current edit into the local draft box under the signed-in user. It refuses when
     * storage is low or the box is full, and it finishes the page on success.
     */
    private synchronized void saveToDraftBox() {
        try {
            int userId = CommonUtil.getUserId();
            long leaveSize = 0;
            try {
                leaveSize = SDCardUtil.getHaveSize();

            }catch (Exception e){
                e.printStackTrace();
            }
            // The free size reported by SDCardUtil must be at least 20 * 1024 * 1024 = 20971520.
            // If reading it throws, leaveSize stays 0 and the save is refused.
            if (leaveSize < 1024 * 1024 * 20){
                ToastUtil.getInstance().toast(getString(R.string.not_enough_storage_saving));
                return;
            }

            List<TopicDraftDataBean> draftDataBeans = draftDao.queryAll(userId);
            // A new draft is refused once the user has 20 or more drafts. Re-saving a reopened
            // draft (isDraft) is allowed past that count.
            if(draftDataBeans!=null&&draftDataBeans.size()>=20&&!isDraft){
                ToastUtil.getInstance().toast(getString(R.string.draft_box_is_full));
                return;
            }
            // Type 2 marks an image post. An edited topic keeps its id so the stored draft still
            // refers to it.
            TopicDetailBean.DataBean dataBean = new TopicDetailBean.DataBean();
            dataBean.setType(2);
            if(editingTopic!=null){
                dataBean.setId(editingTopic.getId());
            }
            dataBean.setTitle(mTitleEdit.getText().toString());
            dataBean.setContent(getHtmlContent());
            // A collection is stored only when one is chosen and its id is positive.
            if(mCollectionEntryView!=null&&mCollectionEntryView.getSelectCollectionBean()!=null&&mCollectionEntryView.getSelectCollectionBean().getId()>0){
                dataBean.setTopicCollectionId(mCollectionEntryView.getSelectCollectionBean().getId());
            }
            dataBean.setContentAbstract(getPlainContent());
            // The game id and themes come from AddThemeFragment's static fields, not from this
            // page.
            dataBean.setGameId(AddThemeFragment.gameId);
            List<ImageInfoBean> imageInfoBeans = new ArrayList<>();
            if(picPaths.size()>0){
                for(String path : picPaths){
                    // Empty entries and the "add" placeholder are not pictures, so they are left
                    // out of the stored image list.
                    if(!TextUtils.isEmpty(path)&&!"pic_dynamic_add".equals(path)) {
                        // A network picture cannot be measured here. Its entry is taken from
                        // imageInfos, matching after ImageLoadManager.COMPRESSION2 is removed from
                        // the path, and it is dropped if nothing matches.
                        if(CommonUtil.isNetworkFile(path)){
                            for(ImageInfoBean imageInfo : imageInfos){
                                if(imageInfo.getRes().equals(path.replaceAll(ImageLoadManager.COMPRESSION2, ""))){
                                    imageInfoBeans.add(imageInfo);
                                    break;
                                }
                            }
                        }else {
                            // inJustDecodeBounds reads only the width and height, without loading
                            // pixels.
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                            int height = opts.outHeight;
                            int width = opts.outWidth;
                            // A file whose size cannot be read, for example one that no longer
                            // exists, is left out of the draft.
                            if(height>0&&width>0){
                                ImageInfoBean imageInfo = new ImageInfoBean();
                                imageInfo.setRes(path);
                                imageInfo.setH(height);
                                imageInfo.setW(width);
                                imageInfoBeans.add(imageInfo);
                            }
                            if(bitmap!=null){
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
            Gson gson = new Gson();
            // Stored as a JSON array string, the same format onViewCreated parses back when a
            // draft is reopened.
            dataBean.setImageInfo(gson.toJson(imageInfoBeans));
            // Each selected search result is copied field by field into a ThemeTopicBean, because
            // the draft stores that type.
            if(AddThemeFragment.selectedThemes.size()>0){
                List<ThemeTopicBean.DataBean> list = new ArrayList<>();
                for(SearchTopicThemeBean.DataBean.ListBean listBean : AddThemeFragment.selectedThemes){
                    ThemeTopicBean.DataBean bean = new ThemeTopicBean.DataBean();
                    bean.setId(listBean.getId());
                    bean.setName(listBean.getName());
                    bean.setGameId(listBean.getGameId());
                    bean.setGameName(listBean.getGameName());
                    bean.setRoleId(listBean.getRoleId());
                    list.add(bean);
                }
                dataBean.setThemes(list);
            }

            // Keyed by user id and shareSession, so re-saving a reopened draft uses its original
            // draft id.
            boolean success = draftDao.insertData(userId,shareSession,dataBean);
            if(success){
                ToastUtil.getInstance().toast(getString(R.string.saved_to_user_center__dra));
                if (getActivity() != null) {
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mInfoEdit.currentEditText, getActivity());
                    // Sends 0, which finishWithResult turns into -1006 on a draft page.
                    finishWithResult(0);
                }
            }else{
                ToastUtil.getInstance().toast(getString(R.string.saving_failed));
            }
        }catch (Exception e){}
    }


    /**
     * Empty or null text is ignored, so the editor keeps whatever it already shows.
     */
    private void loadRichText(String text){
        if(!TextUtils.isEmpty(text)) {
            new RichTextLoadTask(this, text).execute();
        }
    }

    /**
     * show hides the keyboard and reveals the emoji panel 200 ms later. Otherwise it cancels any
     * pending reveal, hides the panel and, when showcentral is set, opens the keyboard.
     */
    private void toggleEmojiPanel(boolean show, boolean showcentral) {
        if (mInfoEdit == null) {
            return;
        }
        if (mA13EmojiView == null) {
            return;
        }
        // Rebound on every call so the panel types into whichever edit text is current at this
        // moment.
        mA13EmojiView.setEditText(mInfoEdit.currentEditText);
        mA13EmojiView.setRichTextEditor(null, maxContentNum);
        if (show) {
            CommonUtil.hideSoftInput(mInfoEdit.currentEditText, getActivity());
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
            // Removing the pending post before posting again leaves at most one reveal queued. The
            // 200 ms delay gives the keyboard time to close first.
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
                handler.postDelayed(showEmojiRunnable, 200);
            }
        } else {
            // Cancelling the reveal stops a quick show-then-hide from bringing the panel back
            // after it was hidden.
            if (handler != null && showEmojiRunnable != null) {
                handler.removeCallbacks(showEmojiRunnable);
            }
            if (showcentral) {
                CommonUtil.showSoftInput(mInfoEdit.currentEditText, getActivity());
            }
            mA13EmojiView.setVisibility(View.GONE);
            mFace.setImageResource(R.drawable.edit_emoji_new);
        }
    }

    /**
     * The icon shows unavailable only when there is at most one entry (the placeholder alone), an
     * empty title and an empty body. In edit mode a non-empty post leaves the icon as it was.
     */
    private void refreshSaveDraftIcon(){
        if(!isAdded()){
            return;
        }
        if(mSaveDraft==null){
            return;
        }
        if(mTitleEdit==null||mTitleEdit.getText()==null||mInfoEdit==null){
            return;
        }
        // For example, picPaths of ["pic_dynamic_add"] with an empty title and body gives
        // unavailable, while any typed character or any picture makes it available.
        if(picPaths.size()<=1&&mTitleEdit.getText().length()==0&&mInfoEdit.getEditString().length()==0){
            mSaveDraft.setImageResource(R.drawable.save_draft_unavailable);
        }else{
            if(!editMode){
                mSaveDraft.setImageResource(R.drawable.save_draft_available);
            }
        }
    }

    /**
     * Callers always pass picPaths itself. The placeholder changes below apply to that list, which
     * the adapter is then reloaded from.
     */
    private void refreshPicList(List<String> paths){
        if(!isAdded()){
            return;
        }
        if(paths==null){
            return;
        }
        // The placeholder is added when there are 8 or fewer entries and none of them is the
        // placeholder. It is removed when 9 pictures plus the placeholder make 10. For example, 9
        // picked pictures leave 9 entries and no placeholder.
        if(paths.size()<=8&&!paths.contains("pic_dynamic_add")){
            paths.add("pic_dynamic_add");
        }else if(paths.size()==10&&paths.contains("pic_dynamic_add")){
            paths.remove("pic_dynamic_add");
        }
        // A full clear and reload followed by notifyDataSetChanged, so every holder rebinds and
        // recomputes its margins.
        picAdapter.clearData();
        picAdapter.addData(picPaths);
        picAdapter.notifyDataSetChanged();
        refreshLayoutState();
    }

    /**
     * Recomputes canPublish, then shows either the edit-mode bars or the strip-and-publish layout,
     * then refreshes the draft icon.
     */
    private void refreshLayoutState(){
        // Reset before the early returns, so a missing view or a detached page always leaves
        // publishing disabled.
        canPublish = false;
        if (mPublish == null) {
            return;
        }
        if(isDetached()||!isAdded()){
            return;
        }
        // More than one entry means at least one real picture besides the placeholder. For
        // example, [p1, placeholder] has size 2 and is publishable.
        if(picPaths.size()>1||initialPaths.size()>1){
            canPublish = true;
        }
        if(canPublish){
            mPublish.setBackgroundResource(R.drawable.theme_325_50);
            mSaveDraft.setImageResource(R.drawable.save_draft_available);
        }else{
            mPublish.setBackgroundResource(R.drawable.bt_bg_no_radius_50);
            mSaveDraft.setImageResource(R.drawable.save_draft_unavailable);
        }
        // In edit mode the strip, the collection entry and the publish bar are hidden, and the
        // scroll view takes the full height.
        if(editMode){
            mTitle.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mCollectionEntryView.setVisibility(View.GONE);
            mBottomPublishLayout.setVisibility(View.GONE);
            mSaveEdit.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            mIcBack.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(layoutParams);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            // The collection entry is shown 100 ms later, and only if the page is still attached
            // by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isAdded() || isDetached()){
                        return;
                    }

                    mCollectionEntryView.setVisibility(View.VISIBLE);

                }
            }, 100);
            mBottomView.setVisibility(View.GONE);
            mBottomPublishLayout.setVisibility(View.VISIBLE);
            mSaveEdit.setVisibility(View.GONE);
            mIcBack.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
            // The AI description row takes 75 units when switched on. For example, the height
            // becomes sp2px(219) with it on and sp2px(294) with it off.
            int aiDesHeight = mCollectionEntryView.getAiDesSwitchStatus() == 1 ? 75 : 0;
            layoutParams.height = CommonUtil.sp2px(getActivity(), 294 - aiDesHeight);
            mScrollView.setLayoutParams(layoutParams);
        }
        refreshSaveDraftIcon();
    }

    @OnClick({R.id.publish, R.id.ic_back, R.id.face, R.id.title_edit, R.id.info_edit, R.id.info_edit_layout, R.id.add_at, R.id.add_url,
            R.id.save_draft, R.id.save_edit})
    public void click(View view) {
        switch (view.getId()) {
            // Leaves edit mode by dropping the keyboard and the focus, then redraws the layout.
            case R.id.save_edit:
                CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                mTitleEdit.clearFocus();
                mInfoEdit.currentEditText.clearFocus();
                editMode = false;
                refreshLayoutState();
                break;
            case R.id.add_url:
                // Created on first use with a transparent background drawable. Later taps toggle
                // the same window between shown and dismissed.
                if(addUrlPopup == null){
                    addUrlPopup = new PopupWindow(addUrlPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    addUrlPopup.setBackgroundDrawable(new ColorDrawable(0));
                }
                if(addUrlPopup.isShowing()){
                    addUrlPopup.dismiss();
                }else{
                    // Shown offset up and to the left of the link button by fixed amounts
                    // converted with sp2px.
                    addUrlPopup.showAsDropDown(mAddUrl,-CommonUtil.sp2px(getActivity(), 101),
                            -CommonUtil.sp2px(getActivity(), 106));
                }
                break;
            case R.id.info_edit_layout:
            case R.id.rich_text:
                // Focus is forced onto the current body field. The keyboard is requested only when
                // isKeyboardShown reports it closed, which also hides the emoji panel.
                mInfoEdit.currentEditText.setFocusable(true);
                mInfoEdit.currentEditText.setFocusableInTouchMode(true);
                mInfoEdit.currentEditText.requestFocus();

                if(!isKeyboardShown()){
                    toggleEmojiPanel(false,true);
                }
                break;
            case R.id.face:
                // Toggles between the emoji panel and the keyboard based on the panel's current
                // visibility.
                if(mA13EmojiView.getVisibility()==View.GONE){
                    toggleEmojiPanel(true, false);
                }else{
                    toggleEmojiPanel(false, true);
                }

                break;
            case R.id.add_at:
                // Passes -1 as the first argument, while the body's text watcher passes the index
                // of a typed '@'.
                AtUserFragment fragment = new AtUserFragment(-1, mInfoEdit.currentEditText);
                A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                break;
            case R.id.ic_back:
                handleBackPress();
                break;
            case R.id.save_draft:
                // Uses the same emptiness test as refreshSaveDraftIcon, so tapping the greyed-out
                // icon does nothing.
                if(isAdded()&&mSaveDraft!=null&&mTitleEdit!=null&&mTitleEdit.getText()!=null&&mInfoEdit!=null
                        &&picPaths.size()<=1&&mTitleEdit.getText().length()==0&&mInfoEdit.getEditString().length()==0){
                    return;
                }
                saveDraft();
                break;
            case R.id.publish:
                try {
                    // Checks run in order: a publishable state, a network connection, then the
                    // body length against maxContentNum. The first one that fails shows its toast
                    // or returns.
                    if (!canPublish) {
                        return;
                    }
                    if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                        ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                        return;
                    }
                    if (mInfoEdit.getEditStringNum() > maxContentNum) {
                        ToastUtil.getInstance().toast(getString(R.string.content_cannot_exceed_500));
                        return;
                    }
                    // Drops a trailing placeholder so that only real paths go into the request.
                    if ("pic_dynamic_add".equals(picPaths.get(picPaths.size() - 1))) {
                        picPaths.remove(picPaths.get(picPaths.size() - 1));
                    }
                    prepareRequest();
                    if (publishRequest != null && mCollectionEntryView != null) {
                        publishRequest.setAiDescription(aiDesc, mCollectionEntryView.getAiDesSwitchStatus());
                        publishRequest.checkNetworkAndPublish();
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * In edit mode back only leaves edit mode. Otherwise it finishes at once when nothing is
     * publishable, or it offers a bottom popup to leave without saving, save a draft, or cancel.
     */
    public void handleBackPress(){
        if(editMode){
            mTitleEdit.clearFocus();
            mInfoEdit.currentEditText.clearFocus();
            editMode = false;
            refreshLayoutState();
        }else{
            if (!canPublish) {
                finishWithResult(0);
            }else{
                if(getActivity()==null){
                    return;
                }
                if(saveDraftPopup==null){
                    View savePopupView = new SaveDraftBottomPopView(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()){
                                case R.id.no_save:
                                    saveDraftPopup.dismiss();
                                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                                    CommonUtil.hideSoftInput(mInfoEdit.currentEditText, getActivity());
                                    finishWithResult(0);
                                    break;
                                case R.id.save:
                                    // saveDraft may open its own dialog, after which this popup is
                                    // dismissed.
                                    saveDraft();
                                    saveDraftPopup.dismiss();
                                    break;
                                case R.id.cancel:
                                    saveDraftPopup.dismiss();
                                    break;
                            }
                        }
                    },0);
                    saveDraftPopup = CommonUtil.getSharePopupView(getActivity(), savePopupView);
                }
                if(saveDraftPopup!=null){
                    CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                    CommonUtil.hideSoftInput(mInfoEdit.currentEditText, getActivity());
                    // Dims the activity background while the popup is shown.
                    CommonUtil.setBackgroundAlphaAnimation(getActivity(), true);
                    saveDraftPopup.showAtLocation(mRecyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        }

    }

    /**
     * Shows picPaths in the horizontal strip. It has no header, footer or paging, and deleting
     * goes through the holder's delete button rather than deleteOneItem.
     */
    class PicAdapter extends BasePageRecyclerViewAdapter<String> {

        public PicAdapter(Context context) {

            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.add_pics_dynamic_pic_item, parent, false);
            PicViewHolder viewHolder = new PicViewHolder(view);
            return viewHolder;
        }

        @Override
        public void deleteOneItem(int position) {

        }


        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof PicViewHolder) {
                // The position and the list size let the holder choose the edge margins for the
                // first and last items.
                String data = this.data.get(position);
                ((PicViewHolder) holder).bindData(data, position, this.data.size());
            }
        }


        @Override
        public boolean hasHeader() {
            return false;
        }

        @Override
        public boolean hasFooter() {
            return false;
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }


    /**
     * Lets a long press drag pictures to reorder them. Swiping is never enabled, because the swipe
     * flags are always 0.
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof PicViewHolder) {
                ((PicViewHolder) viewHolder).maskView.setVisibility(View.GONE);
            }
            viewHolder.itemView.setScaleX(1f);
            viewHolder.itemView.setScaleY(1f);
            picAdapter.notifyDataSetChanged();
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            // the trailing "add picture" item cannot be dragged
            dragFlags = viewHolder != null && viewHolder.getAdapterPosition() == picPaths.size() - 1 ? 0 : dragFlags;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                // A forward move is applied only when the target is before the last position, so
                // no picture can be dragged past the trailing placeholder.
                if (toPosition < picPaths.size() - 1) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(picAdapter.getData(), i, i + 1);
                        Collections.swap(picPaths, i, i + 1);
                    }
                    picAdapter.notifyItemMoved(fromPosition, toPosition);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(picAdapter.getData(), i, i - 1);
                    Collections.swap(picPaths, i, i - 1);
                }
                picAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null && viewHolder.getAdapterPosition() == picPaths.size() - 1) {
                return;
            }
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder instanceof PicViewHolder) {
                    ((PicViewHolder) viewHolder).maskView.setVisibility(View.VISIBLE);
                }
                viewHolder.itemView.setScaleX(1.1f);
                viewHolder.itemView.setScaleY(1.1f);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }
    });


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== Activity.RESULT_OK && data!= null) {
            switch (requestCode) {
                case 233:
                    ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (photos != null && picAdapter != null) {
                        if (picPaths.size() > 0 && "pic_dynamic_add".equals(picPaths.get(picPaths.size() - 1))) {
                            // The placeholder, when it is the last entry, is dropped before the
                            // new photos are appended. refreshPicList then puts it back at the
                            // end, unless the list has reached 9 pictures.
                            picPaths.remove(picPaths.get(picPaths.size() - 1));
                        }
                        picPaths.addAll(photos);
                        refreshPicList(picPaths);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if(publishRequest!=null){
            publishRequest.release();
        }
        if (handler != null && dismissDialogRunnable != null) {
            handler.removeCallbacks(dismissDialogRunnable);
        }
        if(handler!=null&&showEmojiRunnable!=null){
            handler.removeCallbacks(showEmojiRunnable);
        }
        if (handler != null && showDialogRunnable != null) {
            handler.removeCallbacks(showDialogRunnable);
        }
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        if (handler != null && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }

    /**
     * Defaults for the body and title lengths. onViewCreated raises them to 1000 and 40 when
     * CommonUtil.areaChange() is true.
     */
    private int maxContentNum = 500;
    private int maxTitleNum = 30;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        if (event != null) {
            finishWithResult(event.resultCode);
        }

    }

    @SuppressLint("ValidFragment")
    public AddPicsFragment(List<String> pics, String aiDesc, List<ThemeTopicBean.DataBean> selectThemes){
        if(pics!=null) {
            initialPaths.addAll(pics);
        }
        this.aiDesc = aiDesc;
        this.initialThemes = selectThemes;
    }

    @SuppressLint("ValidFragment")
    public AddPicsFragment(TopicDetailBean.DataBean editingTopic){
        this.editingTopic = editingTopic;
    }

    @SuppressLint("ValidFragment")
    public AddPicsFragment(TopicDetailBean.DataBean editingTopic, boolean isDraft){
        this.editingTopic = editingTopic;
        this.isDraft = isDraft;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_pics_dynamic_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(pageVisible){
            if(AddThemeFragment.selectedThemes!=null&&AddThemeFragment.selectedThemes.size()>0){
                refreshPicList(picPaths);
                mCollectionEntryView.setSelectTopicBean(null);
            }
        }else {
            refreshPicList(picPaths);
            mCollectionEntryView.setSelectTopicBean(null);
        }
        pageVisible = false;
        if(publishRequest!=null){
            publishRequest.initCaptcha();
        }
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        if(editingTopic!=null&&!isDraft) {
            pageParam.setPageName(getString(R.string.edit_image));
            pageParam.setPageUrl("/topic/add/image/edit/"+editingTopic.getId());
            pageParam.setPageDetailType("topic_add_image_edit");
            pageParam.setPageType("COMMUNITY");
        }else {
            pageParam.setPageName("动态图文编辑");
            pageParam.setPageUrl("/topic/add/image/edit");
            pageParam.setPageDetailType("topic_add_image_edit");
            pageParam.setPageType("COMMUNITY");
            if(!isDraft) {
                pageParam.setFromPage(A13LogManager.sTopicEditFromPageParamBean);
            }
        }

    }

    /**
     * 提供控件绑定及初始化操作
     */

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the static submit time shared through TopicPublisher each time this view is
        // created.
        TopicPublisher.lastSubmitTime = 0;
        if(CommonUtil.areaChange()){
            maxContentNum = 1000;
            maxTitleNum = 40;
        }
        mInfoEdit.setMaxNum(maxContentNum);
        // Caps the title at maxTitleNum characters. The body limit is applied through setMaxNum
        // and the text watcher below.
        mTitleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleNum){}});
        mTextNum1.setText(0+"/"+maxContentNum);
        EventBus.getDefault().register(this);
        // Fill order for picPaths: PhotoPicker.lastPickedPaths entries first, then the edited topic's
        // images, then initialPaths. The placeholder always goes last (see the add after these
        // steps).
        if(PhotoPicker.lastPickedPaths!=null){
            picPaths.addAll(PhotoPicker.lastPickedPaths);
        }
        // A reopened draft keeps its draft id as the session, so saving it again uses the same
        // key.
        if(isDraft&&editingTopic!=null){
            shareSession = editingTopic.getDraftId();
        }else{
            shareSession = DeviceUtils.getShareSession();
        }
        CommonUtil.boldText(mPublish);
        CommonUtil.boldEditText(mTitleEdit);
        mInfoEdit.setHintString(getString(R.string.the_first_image_will_be_t));
        int collectionId = 0;
        // The edited topic's collection id preselects that collection, and 0 is passed when there
        // is none.
        if(editingTopic !=null){
            collectionId = editingTopic.getTopicCollectionId();
            if(!TextUtils.isEmpty(editingTopic.getAiDesc())){
                aiDesc = editingTopic.getAiDesc();
                if(isDraft){
                    // The stored switch state is restored only for drafts. A published topic keeps
                    // the default of 1.
                    aiDesOpen = editingTopic.getAiDesOpen();
                }
            }

        }
        // The switch is attached only when an AI description exists, either handed in or taken
        // from the edited topic.
        mCollectionEntryView.loadCollections(false, collectionId);
        mCollectionEntryView.setPageParamBean(pageParam);
        // Opens theme selection with a snapshot of the whole edit, including picPaths, the
        // collection and the content length.
        mCollectionEntryView.setTopicOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE){
                    ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                    return;
                }
                AddThemeFragment fragment = new AddThemeFragment(2, mTitleEdit.getText().toString(), getHtmlContent(), getPlainContent(), picPaths,  mInfoEdit.getAtNames(), editingTopic, shareSession, isDraft, mCollectionEntryView.getSelectCollectionBean(), mInfoEdit.getEditStringNum());
                A13FragmentManager.getInstance().startActivity(getActivity(), fragment.setFromPage(pageParam));
            }
        });
        if(!TextUtils.isEmpty(aiDesc)){
            mCollectionEntryView.setAiDesListener(aiDesc, aiDesOpen, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayoutState();
                    aiDesOpen = mCollectionEntryView.getAiDesSwitchStatus();
                }
            });
        }
        draftDao = new TopicDraftDaoUtils(getActivity());
        if(editingTopic!=null){
            // Editing an existing topic passes -1006 to PhotoPicker.clearLastPick, and restores the
            // stored copy folder into PhotoPicker.copyFileDir when one is set.
            PhotoPicker.clearLastPick(-1006);
            // Restoring the copy folder makes later copies land beside the draft's earlier ones.
            if(!TextUtils.isEmpty(editingTopic.getCopyFileDir())) {
                PhotoPicker.copyFileDir = editingTopic.getCopyFileDir();
            }
            if(editingTopic.isFileDelete()){
                ToastUtil.getInstance().toast(getString(R.string.some_assets_have_been_del));
            }
            if(editingTopic.getThemes()!=null){
                // The edited topic's themes are loaded through CommonUtil.buildAddedList, and the
                // collection view's selected topic is reset.
                CommonUtil.buildAddedList(editingTopic.getThemes(), null);
                mCollectionEntryView.setSelectTopicBean(null);
            }
            // Parses the stored image list element by element. A malformed string throws, which is
            // caught, so the topic then shows no stored pictures.
            if(!TextUtils.isEmpty(editingTopic.getImageInfo())){
                Gson gson = new Gson();
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(editingTopic.getImageInfo()).getAsJsonArray();
                    for (JsonElement element : array) {
                        ImageInfoBean imageInfo = gson.fromJson(element, ImageInfoBean.class);
                        if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getRes())) {
                            imageInfos.add(imageInfo);
                            // Network pictures are always kept. Local ones are kept only if the
                            // file still exists on disk.
                            if (CommonUtil.isNetworkFile(imageInfo.getRes())) {
                                picPaths.add(imageInfo.getRes());
                            } else {
                                File imageFile = new File(imageInfo.getRes());
                                if (imageFile.exists()) {
                                    picPaths.add(imageInfo.getRes());
                                }
                            }
                        }
                    }
                }catch (Exception e){}
            }
            if(editingTopic.getTitle()!=null){
                mTitleEdit.setText(editingTopic.getTitle());
                mTitleEdit.setSelection(editingTopic.getTitle().length());
            }
            // contentOrigin is preferred over content, and the editor is emptied before the text
            // is loaded.
            if(!TextUtils.isEmpty(editingTopic.getContentOrigin())){
                mInfoEdit.container.removeAllViews();
                loadRichText(editingTopic.getContentOrigin());
            }else if(!TextUtils.isEmpty(editingTopic.getContent())){
                mInfoEdit.container.removeAllViews();
                loadRichText(editingTopic.getContent());
            }
        }

        // The popup's two choices open the plain-link or product-link pages and then close the
        // popup.
        addUrlPopView = LayoutInflater.from(getContext()).inflate(R.layout.topic_add_url_pop_layout, null);
        addNormalUrlView = addUrlPopView.findViewById(R.id.add_normal_url);
        addProductUrlView = addUrlPopView.findViewById(R.id.add_product_url);
        addNormalUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNormalUrlFragment fragment = new AddNormalUrlFragment();
                A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                if(addUrlPopup!=null&&addUrlPopup.isShowing()){
                    addUrlPopup.dismiss();
                }
            }
        });
        addProductUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddProductUrlFragment fragment = new AddProductUrlFragment();
                A13FragmentManager.getInstance().startActivity(getActivity(), fragment);
                if(addUrlPopup!=null&&addUrlPopup.isShowing()){
                    addUrlPopup.dismiss();
                }
            }
        });
        mA13EmojiView.setEditText(mInfoEdit.currentEditText);
        // The loading dialog is created once here and is shown or dismissed only through
        // showDialogRunnable and dismissDialogRunnable.
        publishingDialog = new LoadingDialog2(getActivity());
        publishingDialog.setMessage(getString(R.string.inserting_image_1));
        publishingDialog.getWindow().setDimAmount(0f);
        publishingDialog.setCanceledOnTouchOutside(false);
        // The page starts with the emoji panel hidden and without forcing the keyboard open.
        toggleEmojiPanel(false, false);
        mTitle.setText(getString(R.string.add_text));
        CommonUtil.boldText(mTitle);
        mInfoEdit.setMaxNum(maxContentNum);
        // Keeps the body counter, the @ and link buttons and the length limit in step with every
        // change in the body.
        mInfoEdit.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single typed '@' opens the user picker at that index. This happens only while
                // the body is at least two characters below the limit and has fewer than 50
                // mentions.
                if(s!=null&&s.length()>start&&count==1&&'@'==s.charAt(start)&&mInfoEdit.getEditStringNum()<maxContentNum-1&&mInfoEdit.getAtNum()<50){
                    A13FragmentManager.getInstance().startActivity(getActivity(),new AtUserFragment(start, mInfoEdit.currentEditText));
                }
                refreshSaveDraftIcon();
                if(mTextNum1!=null){
                    mTextNum1.setText(mInfoEdit.getEditStringNum()+"/"+maxContentNum);
                    // The counter turns to the theme colour in the last 10 characters. For
                    // example, with a limit of 500, 491 characters turns it on.
                    if(mInfoEdit.getEditStringNum()>maxContentNum-10){
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }else{
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    if(mInfoEdit.getEditStringNum()<maxContentNum-1&&mInfoEdit.getAtNum()<50){
                        mAddAt.setVisibility(View.VISIBLE);
                    }else{
                        mAddAt.setVisibility(View.GONE);
                    }
                    if(mInfoEdit.getEditStringNum()>=maxContentNum){
                        mAddUrl.setVisibility(View.GONE);
                    }else{
                        mAddUrl.setVisibility(View.VISIBLE);
                    }
                }
                // When AtDeletableEditText set ignoreChange, the flag is cleared and the
                // truncation below is skipped for this one change.
                if(AtDeletableEditText.ignoreChange){
                    AtDeletableEditText.ignoreChange = false;
                    return;
                }
                AtDeletableEditText.ignoreChange = false;
                // Removes the overflow from the end of the inserted span. For example, with a
                // limit of 500, inserting 10 characters at index 20 that raises the count to 505
                // deletes indexes 25 to 30.
                if(mInfoEdit.getEditStringNum()>maxContentNum&&count>0) {
                    try {
                        Editable editableText = mInfoEdit.currentEditText.getText();
                        editableText.delete(start + count - (mInfoEdit.getEditStringNum() - maxContentNum), start + count);
                    }catch (Exception e){}
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focus in the body enters or leaves edit mode. On focus the emoji, @ and link buttons and
        // the counter are set up for the body.
        mInfoEdit.setFocusChangeListener(new RichTextEditor.EditorFocusListener() {
            @Override
            public void onFocusChanged(boolean hasFocus) {
                editMode = hasFocus;
                refreshLayoutState();
                if (editMode) {
                    mFace.setVisibility(View.VISIBLE);
                    if(mInfoEdit.getEditStringNum()<maxContentNum-1&&mInfoEdit.getAtNum()<50){
                        mAddAt.setVisibility(View.VISIBLE);
                    }else{
                        mAddAt.setVisibility(View.GONE);
                    }
                    // The link button also requires fewer than 150 mentions here, which is a wider
                    // bound than the 50 used for the @ button.
                    if(mInfoEdit.getEditStringNum()<maxContentNum&&mInfoEdit.getAtNum()<150){
                        mAddUrl.setVisibility(View.VISIBLE);
                    }else{
                        mAddUrl.setVisibility(View.GONE);
                    }
                    mTextNum1.setText(mInfoEdit.getEditStringNum()+"/"+maxContentNum);
                    if(mInfoEdit.getEditStringNum()>=maxContentNum-10){
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }else{
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                }
            }
        });
        // The title and the body share one counter and one button bar. Title focus hides the
        // body-only buttons and shows the title count, and losing focus restores the body view.
        mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(isDetached()||!isAdded()||mFace==null){
                    return;
                }
                toggleEmojiPanel(false, false);
                if (hasFocus) {
                    editMode = true;
                    refreshLayoutState();
                    mFace.setVisibility(View.GONE);
                    mAddAt.setVisibility(View.GONE);
                    mAddUrl.setVisibility(View.GONE);
                    mTextNum1.setText(mTitleEdit.getText().length()+"/"+maxTitleNum);
                    if(mTitleEdit.getText().length()>=maxTitleNum){
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }else{
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                }else{
                    mFace.setVisibility(View.VISIBLE);
                    if(mInfoEdit.getEditStringNum()<maxContentNum-1&&mInfoEdit.getAtNum()<50){
                        mAddAt.setVisibility(View.VISIBLE);
                    }else{
                        mAddAt.setVisibility(View.GONE);
                    }
                    if(mInfoEdit.getEditStringNum()<maxContentNum&&mInfoEdit.getAtNum()<150){
                        mAddUrl.setVisibility(View.VISIBLE);
                    }else{
                        mAddUrl.setVisibility(View.GONE);
                    }
                    mTextNum1.setText(mInfoEdit.getEditStringNum()+"/"+maxContentNum);
                    if(mInfoEdit.getEditStringNum()>=maxContentNum-10){
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }else{
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                }
            }
        });
        // Updates the shared counter with the title length and refreshes the draft icon. The
        // InputFilter above already stops input past maxTitleNum.
        mTitleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mTextNum1!=null&&s!=null){
                    mTextNum1.setText(s.length()+"/"+maxTitleNum);
                    if(s.length()>=maxTitleNum){
                        mTextNum1.setTextColor(getResources().getColor(R.color.main_theme_color));
                    }else{
                        mTextNum1.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                    refreshSaveDraftIcon();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Any click in the editor closes the emoji panel without opening the keyboard.
        mInfoEdit.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiPanel(false, false);
            }
        });
        dismissDialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (publishingDialog != null) {
                    publishingDialog.dismiss();
                }
            }
        };
        // Shows the loading dialog only if it is not already up, then switches its text to the
        // publishing message. Any exception is ignored.
        showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (publishingDialog != null && !publishingDialog.isShowing()) {
                        publishingDialog.show();
                        publishingDialog.setMessage(getString(R.string.publishing_topic));
                    }
                }catch (Exception e){}
            }
        };
        // Handed-in pictures come after the last picks and the edited topic's images. Their
        // themes, if any, are loaded as the current selection.
        if(initialPaths.size()>0){
            picPaths.addAll(initialPaths);
            if(initialThemes!=null) {
                CommonUtil.buildAddedList(initialThemes, null);
                mCollectionEntryView.setSelectTopicBean(null);
            }
        }
        // The placeholder is appended last here, and refreshPicList later removes it when the list
        // reaches 9 pictures.
        picPaths.add("pic_dynamic_add");

        // A horizontal linear layout, so getMovementFlags takes its left-and-right branch unless
        // the manager is a GridLayoutManager.
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        picAdapter = new PicAdapter(getActivity());
        mRecyclerView.setAdapter(picAdapter);
        // Attaches the drag helper, which is a field initialised at construction, to this view's
        // recycler.
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        refreshPicList(picPaths);
        // After 300 ms, any edit mode entered through focus during setup is undone, so the page
        // opens in its normal state.
        if(handler!=null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(editMode&&isAdded()&&!isDetached()&&mTitleEdit!=null){
                        CommonUtil.hideSoftInput(mTitleEdit, getActivity());
                        mTitleEdit.clearFocus();
                        mInfoEdit.currentEditText.clearFocus();
                        editMode = false;
                        refreshLayoutState();
                    }
                }
            }, 300);
        }
    }

    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.choose_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.title_edit)
    CommonEditText mTitleEdit;
    /**
     * The rich-text body. Its currentEditText is the field that the emoji panel, the @ picker,
     * link insertion and the keyboard helpers all act on.
     */
    @BindView(R.id.info_edit)
    RichTextEditor mInfoEdit;
    @BindView(R.id.bottom_publish_layout)
    View mBottomPublishLayout;
    @BindView(R.id.bottom_layout)
    View mBottomView;
    @BindView(R.id.save_edit)
    CommonTextView mSaveEdit;
    /**
     * One counter shared by the title and the body. Whichever last had focus or changed decides
     * whether it shows the title or the body limit.
     */
    @BindView(R.id.text_num1)
    CommonTextView mTextNum1;
    @BindView(R.id.a13_emoji)
    A13EmojiInputView mA13EmojiView;
    @BindView(R.id.face)
    ImageView mFace;
    @BindView(R.id.add_url)
    ImageView mAddUrl;
    /**
     * These two views belong to the separately inflated link popup, so onViewCreated looks them up
     * by hand instead of binding them.
     */
    private View addNormalUrlView;
    private View addProductUrlView;
    @BindView(R.id.add_at)
    ImageView mAddAt;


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
        if(event!=null){
            if(mInfoEdit!=null) {
                if (mInfoEdit.currentEditText != null) {
                    mInfoEdit.currentEditText.insertLink(event.title, event.url);
                }
            }
        }
    }

    /**
     * Loads stored rich text into the editor. It holds the fragment only weakly, so a task that
     * finishes late does not keep a closed page alive.
     */
    static class RichTextLoadTask extends AsyncTask<String, Object, List<String>> {
        private WeakReference<AddPicsFragment> fragmentWeakReference;
        private String content;

        RichTextLoadTask(AddPicsFragment fragment, String text) {
            fragmentWeakReference = new WeakReference<>(fragment);
            this.content = text;
            // The text is processed through A13RichView.passThrough when the task is built, before
            // it is executed.
            this.content = A13RichView.passThrough(content);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(String... params) {
            List<String> images = new ArrayList<>();
            return images;
        }

        @Override
        protected void onPostExecute(List<String> images) {
            try {
                AddPicsFragment fragment = fragmentWeakReference.get();
                fragment.mInfoEdit.setRichView(content);
                fragment.mInfoEdit.insertText(fragment.mInfoEdit.getLastIndex(), "");
                if(fragment.mInfoEdit!=null&&fragment.mTextNum1!=null){
                    fragment.mTextNum1.setText(fragment.mInfoEdit.getEditStringNum()+"/"+fragment.maxContentNum);
                    if(fragment.mInfoEdit.getEditStringNum()>fragment.maxContentNum-10){
                        fragment.mTextNum1.setTextColor(fragment.getResources().getColor(R.color.main_theme_color));
                    }else{
                        fragment.mTextNum1.setTextColor(fragment.getResources().getColor(R.color.text_color_99));
                    }
                    // The @ button is hidden once the body is within one character of the limit,
                    // and the link button once it reaches the limit.
                    if(fragment.mInfoEdit.getEditStringNum()>=fragment.maxContentNum-1){
                        fragment.mAddAt.setVisibility(View.GONE);
                    }else{
                        fragment.mAddAt.setVisibility(View.VISIBLE);
                    }
                    if(fragment.mInfoEdit.getEditStringNum()>=fragment.maxContentNum){
                        fragment.mAddUrl.setVisibility(View.GONE);
                    }else{
                        fragment.mAddUrl.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){}
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * One strip cell holding the picture, a delete button and a mask that the drag handler shows
     * while the item is being dragged.
     */
    class PicViewHolder extends BaseRecyclerViewHolder {

        ImageView picView;
        ImageView deleteView;
        public View maskView;

        public PicViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            picView = (ImageView) itemView.findViewById(R.id.img);
            deleteView = (ImageView) itemView.findViewById(R.id.del);
            maskView = itemView.findViewById(R.id.mask);

        }

        /**
         * Draws either the "add" tile or a picture loaded with Glide, sets the delete button and
         * the edge margins, and wires the delete and add clicks. Nothing happens if the page is
         * detached or the path is empty.
         */
        public void bindData(final String path, int position, int count) {
            if (!TextUtils.isEmpty(path) && picView != null && isAdded() && picAdapter != null) {
                if (path.equals("pic_dynamic_add")) {
                    picView.setImageResource(R.drawable.add_dynamic_pic);
                    deleteView.setVisibility(View.GONE);
                } else {
                    if (getActivity() != null) {
                        // Paths ending in .gif, in any letter case, load as an animated GIF. All
                        // other paths load as a still image.
                        if (path.toLowerCase().endsWith(".gif")) {
                            Glide.with(getActivity()).asGif().load(path).into(picView);
                        } else {
                            Glide.with(getActivity()).load(path).into(picView);
                        }
                    }
                    deleteView.setVisibility(View.VISIBLE);
                }
                // Handed-in pictures keep no delete button, even when they are not the
                // placeholder.
                if(initialPaths.contains(path)){
                    deleteView.setVisibility(View.GONE);
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) contentView.getLayoutParams();
                // Cells overlap by a negative margin of 6 on inner sides and keep 4 at the outer
                // ends. For example, a middle cell gets -6 on both sides.
                if (position == 0) {
                    params.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                    params.rightMargin = CommonUtil.sp2px(getActivity(), -6);
                } else if (position == count -1) {
                    params.leftMargin = CommonUtil.sp2px(getActivity(), -6);
                    params.rightMargin = CommonUtil.sp2px(getActivity(), 4);
                } else {
                    params.leftMargin = CommonUtil.sp2px(getActivity(), -6);
                    params.rightMargin = CommonUtil.sp2px(getActivity(), -6);
                }
                contentView.setLayoutParams(params);
                // Removes the first entry equal to this path, then refreshPicList puts the
                // placeholder back if the count has dropped to 8 or fewer.
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picPaths.remove(path);
                        refreshPicList(picPaths);
                    }
                });
                // Only the placeholder tile reacts to a tap, by opening the gallery for the number
                // of free slots.
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (path.equals("pic_dynamic_add")) {
                            // The placeholder is counted only when picPaths still holds it, so
                            // the free slot count comes out right. For example, 3 pictures plus
                            // the placeholder gives a size of 4, and 10 - 4 = 6 more can be
                            // picked, for 9 in total.
                            CommonUtil.callGallery(AddPicsFragment.this, picPaths.contains("pic_dynamic_add") ? 10 - picPaths.size() : 9 - picPaths.size());
                        }
                    }
                });

            }
        }

    }

}
