/*
 * Builds a feedback form with a description box, a category list loaded from the server, a
 * horizontal strip of attached pictures and a contact field. Publish checks the input, then
 * uploadAndSubmit shrinks large pictures and uploads them through ImageLoadManager. UploadCallback
 * pairs each returned URL with its local file's size, and submitFeedback posts everything as JSON.
 * picPaths is shared by the picker result, the adapter and the upload step, and holds the marker
 * "pic_dynamic_add" for the add tile, which is skipped wherever real paths are needed. In entry
 * mode 1 the category, picture and contact views are hidden, and the description is also sent and
 * saved as a key.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LoadingDialog2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.netease.a13.base.event.CheckIpEvent;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.IpCheckUtil;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonEditText;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.Constant;
import com.netease.avg.a13.bean.FeedBackParam;
import com.netease.avg.a13.bean.FeedbackQuestionBean;
import com.netease.avg.a13.bean.ImageInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.view.MyGridView;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import com.netease.a13.base.net.ResultCallback;

/**
 * Fragment for the feedback form; it uses handler, pageParam, showStateView and setRetryListener
 * from BaseFragment.
 */
public class FeedbackFragment extends BaseFragment {

    /**
     * Picture paths in display order; when present, the "pic_dynamic_add" marker is the add tile,
     * and refreshPicList appends it only while the list holds at most three entries.
     */
    private List<String> picPaths = new ArrayList<>();
    /**
     * Categories from the last successful category request; QuestionAdapter reads its count and
     * rows directly from this list.
     */
    private List<FeedbackQuestionBean.DataBean> questions = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private PicAdapter picAdapter;
    private QuestionAdapter questionAdapter;
    /**
     * Position in questions of the clicked row, or -1; in mode 0, publish is blocked while this is
     * -1 and categories exist.
     */
    private int selectedQuestionIndex = -1; // 当前选中的反馈类型
    /**
     * Id sent as categoryId; submitFeedback leaves it unset while it stays -1.
     */
    private int selectedCategoryId = -1; // 上提给后台的反馈类型
    private int entryMode; // 0：默认，1检查访问IP入口

    private LoadingDialog2 loadingDialog;
    /**
     * Posted with a 300 ms delay by showLoadingDelayed and cancelled by hideLoading, so a request
     * answered sooner never shows the dialog.
     */
    private Runnable showLoadingDialogTask;
    /**
     * Posted by hideLoading so the dialog is dismissed on the handler's thread.
     */
    private Runnable dismissLoadingTask;

    @BindView(R.id.edit_num)
    CommonTextView mEditNum;
    @BindView(R.id.detail_edit)
    CommonEditText mDetailEdit;
    @BindView(R.id.choose_view)
    RecyclerView mChoseView;
    @BindView(R.id.content_view)
    View mContentView;
    @BindView(R.id.bg_view)
    View mBgView;
    @BindView(R.id.question_view)
    MyGridView mQuestionView;
    @BindView(R.id.question_layout_title)
    View mQuestionLayout;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.phone_edit_title)
    View mPhoneEditTitle;
    @BindView(R.id.phone_edit)
    CommonEditText mPhoneEdit;

    /**
     * Leaves entryMode at 0, the normal feedback form.
     */
    @SuppressLint("ValidFragment")
    public FeedbackFragment() {

    }

    /**
     * Sets entryMode; 1 turns the form into the IP-check entry, which onViewCreated, showQuestions
     * and submitFeedback each handle.
     */
    @SuppressLint("ValidFragment")
    public FeedbackFragment(int mode) {
        entryMode = mode;
    }

    public void closeFragment() {
        A13FragmentManager.getInstance().popTopFragment(getActivity());
    }

    /**
     * Fills the page tracking parameters that come from BaseFragment.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName(getString(R.string.feedback_editing));
        pageParam.setPageUrl("/app_feedback");
        pageParam.setPageDetailType("app_feedback");
        pageParam.setPageType("WEBSITE");
    }

    /**
     * Handles back and publish; publish runs its checks in order and stops at the first failure
     * with a toast.
     */
    @OnClick({R.id.publish, R.id.ic_back})
    public void click(View view) {

        int i = view.getId();
        if (i == R.id.ic_back) {
            closeFragment();

        } else if (i == R.id.publish) {
            // Having no network stops publishing before any other check.
            if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                ToastUtil.getInstance().toast(getString(R.string.no_network_connection_ple_1));
                return;
            }

            // A category is required only in mode 0 and only after categories were loaded; an
            // empty category list lets publish through without one.
            if (entryMode == 0 && questions.size() > 0 && selectedQuestionIndex == -1) {
                ToastUtil.getInstance().toast(getString(R.string.please_select_issue_type));
                return;
            }

            // Spaces are stripped before counting, so "a b c d" becomes "abcd", length 4, and is
            // rejected; at least five non-space characters are needed.
            if (mDetailEdit == null || mDetailEdit.getText() == null
                || mDetailEdit.getText().toString().replaceAll(" ", "").length() < 5
            ) {
                ToastUtil.getInstance().toast(getString(R.string.issue_description_cannot__1));
                return;
            }

            // All checks passed; pictures are uploaded first if any, then the form is submitted.
            uploadAndSubmit();

        }

    }

    /**
     * Also called with true when the category request fails; on the UI thread it drops the loading
     * dialog and shows state view 2 without network, otherwise state view 1.
     */
    @Override
    public void onPageVisibilityChanged(final boolean isVisibleToUser) {
        super.onPageVisibilityChanged(isVisibleToUser);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        hideLoadingNow();
                        if (NetWorkUtils.getNetWorkType(getContext()) == NetWorkUtils.NetWorkType.NONE) {
                            showStateView(isVisibleToUser, 2);

                        } else {
                            showStateView(isVisibleToUser, 1);
                        }
                    }

                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_feedback_layout, container, false);
    }

    /**
     * Merges photos returned from the picker into picPaths.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {

            switch (requestCode) {
                // Only this request code is handled; other results are ignored.
                case 233:
                    List<String> list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    if (list != null && picAdapter != null) {
                        // 去掉末尾的“添加图片”占位项
                        if (picPaths.size() > 0) {
                            picPaths.remove(picPaths.get(picPaths.size() - 1));
                        }
                        // New photos go after the existing ones, then refreshPicList puts the add
                        // tile back at the end if there is room.
                        picPaths.addAll(list);
                        refreshPicList(picPaths);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Clears the picker's remembered selection and removes any pending dialog tasks, so they do
     * not run after the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PhotoPicker.clearLastPick(0);
        if (handler != null && dismissLoadingTask != null) {
            handler.removeCallbacks(dismissLoadingTask);
        }
        if (handler != null && showLoadingDialogTask != null) {
            handler.removeCallbacks(showLoadingDialogTask);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores photos remembered by PhotoPicker before the add marker is appended.
        List<String> pickedPaths = PhotoPicker.lastPickedPaths;
        if (pickedPaths != null) {
            picPaths.addAll(pickedPaths);
        }

        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.sending));
        // A dim amount of zero leaves the screen behind the dialog undarkened.
        loadingDialog.getWindow().setDimAmount(0.0f);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Keeps the counter as "length/200"; from 190 characters up it uses the theme color, and
        // below that the grey text color.
        mDetailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEditNum != null && s != null) {
                    mEditNum.setText(s.length() + "/200");
                    if (s.length() >= 190) {
                        mEditNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                    } else {
                        mEditNum.setTextColor(getResources().getColor(R.color.text_color_99));
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Both tasks are built once per view and share loadingDialog.
        dismissLoadingTask = new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };

        showLoadingDialogTask = new Runnable() {
            @Override
            public void run() {
                // Exceptions from showing the dialog are swallowed, so a late post cannot crash
                // the page.
                try {
                    // The isShowing check stops repeated posts from showing the dialog twice; once
                    // shown, its message switches to the publishing text.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                        loadingDialog.setMessage(getString(R.string.publishing_1));
                    }

                } catch (Exception e) {
                }
            }
        };
        // Appended here so the list ends in the add tile; the contains check in refreshPicList
        // keeps it from being added twice.
        picPaths.add("pic_dynamic_add");
        // Pictures scroll in one horizontal row.
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mChoseView.setLayoutManager(layoutManager);
        picAdapter = new PicAdapter(getActivity());
        mChoseView.setAdapter(picAdapter);
        refreshPicList(picPaths);

        // Shows the loading dialog while categories are fetched.
        showLoadingDelayed(500);

        loadCategories();

        // The retry action re-fetches categories after the failure state view is shown.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCategories();
            }
        });

        // In mode 1 only the description box stays visible; showQuestions repeats this because it
        // would otherwise make the category views visible again.
        if (entryMode == 1) {// 检查IP入口
            mQuestionLayout.setVisibility(View.GONE);
            mQuestionView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mChoseView.setVisibility(View.GONE);
            mPhoneEditTitle.setVisibility(View.GONE);
            mPhoneEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches categories asynchronously with no query parameters. Success hands the bean to
     * showQuestions on the UI thread; failure goes to onPageVisibilityChanged(true), whose state
     * view the retry listener answers.
     */
    private void loadCategories() {
        // 加载问题标题
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("http://app.example/avg-portal-api/feedback/category", params,
            new ResultCallback<FeedbackQuestionBean>() {
                @Override
                public void onResponse(final FeedbackQuestionBean bean) {
                    // getActivity is null once the fragment is detached, and the response is then
                    // dropped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showQuestions(bean);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    onPageVisibilityChanged(true);
                }
            }
        );

    }

    /**
     * Reveals the form, fills questions and installs a new QuestionAdapter; with no data the
     * category views stay hidden.
     */
    private void showQuestions(FeedbackQuestionBean bean) {
        // Returns while the views are unbound, for example after the view was destroyed.
        if (mContentView == null || mQuestionLayout == null) {
            return;
        }
        mContentView.setVisibility(View.VISIBLE);
        mBgView.setVisibility(View.GONE);

        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            questions.clear();
            questions.addAll(bean.getData());
            mQuestionLayout.setVisibility(View.VISIBLE);
            mQuestionView.setVisibility(View.VISIBLE);

            // The entities list stays empty and the from/to mapping is never used; QuestionAdapter
            // overrides count, item and view so that they read questions instead.
            String[] from = new String[]{"rmb", "avg"};
            List<Map<String, String>> entities = new ArrayList<Map<String, String>>();
            questionAdapter = new QuestionAdapter(getContext(), entities,
                R.layout.goods_item_layout, from, new int[]{
                R.id.rmb,
                R.id.avg
            });
            mQuestionView.setAdapter(questionAdapter);
        } else {
            mQuestionLayout.setVisibility(View.GONE);
            mQuestionView.setVisibility(View.GONE);
        }

        if (entryMode == 1) {// 检查IP入口
            mQuestionLayout.setVisibility(View.GONE);
            mQuestionView.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mChoseView.setVisibility(View.GONE);
            mPhoneEditTitle.setVisibility(View.GONE);
            mPhoneEdit.setVisibility(View.GONE);
        }

    }

    /**
     * Schedules showLoadingDialogTask after 300 ms; hideLoading cancels it if the answer comes
     * first.
     */
    private void showLoadingDelayed() {
        if (handler != null && showLoadingDialogTask != null) {
            handler.postDelayed(showLoadingDialogTask, 300L);
        }
    }

    /**
     * Re-adds the add marker when there is room and reloads the adapter. Example: three photos
     * give four entries with the marker; four photos get no marker; deleting one of those four
     * leaves three, so the marker returns.
     */
    private void refreshPicList(List<String> list) {
        if (!isAdded() || list == null) {
            return;
        }
        if (list.size() <= 3 && !list.contains("pic_dynamic_add")) {
            list.add("pic_dynamic_add");
        }
        // The adapter is filled from picPaths rather than the argument; each caller passes
        // picPaths.
        picAdapter.clearData();
        picAdapter.addData(picPaths);
        picAdapter.notifyDataSetChanged();
    }


    /**
     * Category grid adapter that ignores SimpleAdapter's own data and draws each entry of
     * questions, with a check mark on the selected one.
     */
    class QuestionAdapter extends SimpleAdapter {

        public QuestionAdapter(Context context,
                               List<Map<String, String>> data, int resource, String[] from,
                               int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public int getCount() {
            if (questions != null) {
                return questions.size();
            }
            return 0;
        }

        /**
         * Rows map one to one onto questions, so the position doubles as the id.
         */
        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            QuestionViewHolder holder = null;
            // Recycled rows reuse the holder stored in their tag; new rows inflate
            // feed_question_item_layout.
            if (convertView == null) {
                holder = new QuestionViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.feed_question_item_layout, null);
                holder.infoView = convertView
                    .findViewById(R.id.info);
                holder.checkView = (ImageView) convertView
                    .findViewById(R.id.check);

                convertView.setTag(holder);
            } else {
                holder = (QuestionViewHolder) convertView.getTag();
            }

            // Selection is recomputed on every bind, so the check mark follows
            // selectedQuestionIndex after each refresh.
            if (position == selectedQuestionIndex) {
                holder.checkView
                    .setSelected(true);
            } else {
                holder.checkView
                    .setSelected(false);
            }
            holder.infoView.setText(questions.get(position).getName());

            // A click records the row's position and its category id, and notifyDataSetChanged
            // redraws the check marks.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (questionAdapter != null) {
                        questionAdapter.notifyDataSetChanged();
                    }

                    selectedQuestionIndex = position;
                    selectedCategoryId = questions.get(position).getId();
                }
            });
            return convertView;
        }

        class QuestionViewHolder {

            public CommonTextView infoView;

            public ImageView checkView;

        }

    }


    /**
     * RecyclerView adapter for the picture strip, with a single row type and no header, footer or
     * paging.
     */
    class PicAdapter extends BasePageRecyclerViewAdapter<String> {
        public PicAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRecyclerViewHolder viewHolder;
            View view;
            switch (viewType) {
                default:
                    view = inflater.inflate(R.layout.add_pics_dynamic_pic_item,
                        parent, false);
                    viewHolder = new PicViewHolder(view);
                    break;
            }
            return viewHolder;
        }

        /**
         * Passes the position and the total count so the holder can choose edge margins.
         */
        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof PicViewHolder) {
                String mData = data.get(position);
                ((PicViewHolder) holder).bindData(mData, position, data.size());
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

        @Override
        public void deleteOneItem(int pos) {

        }
    }

    /**
     * Row for one picture or the add tile, with a delete badge.
     */
    class PicViewHolder extends BaseRecyclerViewHolder {
        ImageView imageView;
        ImageView deleteView;

        public PicViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            imageView = itemView.findViewById(R.id.img);
            deleteView = itemView.findViewById(R.id.del);
        }

        /**
         * Returns early for an empty path, a missing view or a detached fragment.
         */
        public void bindData(final String path, int pos, int size) {
            if (TextUtils.isEmpty(path) || imageView == null || !isAdded() || picAdapter == null) {
                return;
            }
            // The marker shows the add drawable and has no delete badge.
            if (path.equals("pic_dynamic_add")) {
                imageView.setImageResource(R.drawable.add_dynamic_pic);
                deleteView.setVisibility(View.GONE);
            } else {
                if (getActivity() != null) {
                    // Paths ending in .gif, in any letter case, load as animated GIFs; other files
                    // load as static images.
                    if (path.toLowerCase().endsWith(".gif")) {
                        Glide.with(getActivity()).asGif().load(path).into(imageView);
                    } else {
                        Glide.with(getActivity()).load(path).into(imageView);
                    }

                }
                deleteView.setVisibility(View.VISIBLE);
            }

            // Example with three entries: position 0 gets 12 left and 0 right, position 1 gets 4
            // left, and position 2 gets 4 left and 12 right, in sp converted to pixels. A single
            // entry at position 0 takes only the first branch.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (pos == 0) {
                layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 12);
                layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 0);
            } else if (pos == size - 1) {
                layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 12);
            } else {
                layoutParams.leftMargin = CommonUtil.sp2px(getActivity(), 4);
                layoutParams.rightMargin = CommonUtil.sp2px(getActivity(), 0);
            }
            imageView.setLayoutParams(layoutParams);

            // Removes the path by value and rebuilds the list, which may bring back the add tile.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picPaths.remove(path);
                    refreshPicList(picPaths);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (path.equals("pic_dynamic_add")) {
                        // Opening the gallery needs external storage read/write permission;
                        // without it a toast reports the missing access.
                        if (CommonUtil.isGrantExternalRW(getActivity())) {
                            // picPaths.size() counts the add marker too, so one photo plus the
                            // marker asks the gallery for 3 more.
                            CommonUtil.callGallery(FeedbackFragment.this,
                                5 - picPaths.size());
                        } else {
                            ToastUtil.getInstance().toast(getString(R.string.app_reading_access_not_un));
                        }
                    }
                }
            });
        }

    }

    /**
     * Shows the loading dialog and prepares a local file for each picture. It then either uploads
     * them and lets UploadCallback submit, or submits at once with an empty images string.
     */
    public void uploadAndSubmit() {
        showLoadingDelayed();
        List<String> localImagePaths = new ArrayList<>();
        for (String key : picPaths) {
            // The add marker is not a file and is skipped.
            if ("pic_dynamic_add".equals(key)) {
                continue;
            }
            // Small pictures are sent unchanged. Others are decoded shrunk and saved as a new
            // file, which is uploaded instead, so the order of picPaths is kept.
            if (!CommonUtil.isSmallPic(key)) {
                Bitmap bitmap = ImageUtils.getSmallBitmap(key);
                String filePath = SDCardUtil.saveToSdCard(bitmap);
                localImagePaths.add(filePath);
                // The bitmap is recycled once its file is written.
                bitmap.recycle();
            } else {
                localImagePaths.add(key);
            }
        }
        if (localImagePaths.size() > 0) {
            //有图片，先上传图片
            UploadCallback uploadCallback = new UploadCallback(this, localImagePaths);
            ImageLoadManager.getInstance().upLoadImage(localImagePaths, uploadCallback);
        } else {
            //无图片，直接提交
            if (isAdded() && mDetailEdit != null) {
                // Without pictures, the images field is the empty string and the contact is sent
                // as typed.
                submitFeedback(selectedCategoryId, mDetailEdit.getText().toString(), "", mPhoneEdit.getText().toString());
            }

        }
    }

    /**
     * Serializes a FeedBackParam to JSON and posts it; categoryId is set only for ids of zero or
     * more, and in mode 1 the content is copied into the key.
     */
    private void submitFeedback(int selectedPlateId, String selectedContent, String images, String contact) {
        Gson gson = new Gson();
        FeedBackParam param = new FeedBackParam();
        if (selectedPlateId >= 0) {
            param.setCategoryId(selectedPlateId);
        }
        param.setContent(selectedContent);
        if (entryMode == 1) {
            param.setKey(selectedContent);
        }
        param.setImages(images);
        param.setContact(contact);
        String tempStr = gson.toJson(param);
        OkHttpManager.getInstance().postAsyn("http://app.example/avg-portal-api/feedback/problem", tempStr,
            new ResultCallback<BaseBean>() {
                @Override
                public void onFailure(String errorMsg) {
                    ToastUtil.getInstance().toast(errorMsg);
                    hideLoading();
                }

                @Override
                public void onResponse(final BaseBean bean) {
                    // Loading is hidden before the response is inspected, for success and failure
                    // alike.
                    hideLoading();
                    if (bean != null && bean.getState() != null && bean.getState()
                        .getCode() == Constant.NORMAL_CODE) {
                        // On a success code the picker cache is cleared. Mode 1 then marks the IP
                        // check done, saves the text as the IP key and posts CheckIpEvent(1),
                        // while mode 0 shows a success toast; both close the page.
                        ImageLoadManager.sFilePickerCache.clear();
                        if (entryMode == 1) {
                            IpCheckUtil.sHadCheckingIp = true;
                            PreferenceUtil.setIpKey(selectedContent);
                            EventBus.getDefault().post(new CheckIpEvent(1));
                        } else if (isAdded()) {
                            ToastUtil.getInstance().toast(getString(
                                R.string.feedback_sent_successfull));
                        }
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    } else if (bean != null && bean.getState() != null) {
                        if (entryMode == 1) {
                            A13FragmentManager.getInstance().popTopFragment(getActivity());
                        } else {
                            ToastUtil.getInstance().toast(bean.getState().getMessage());
                        }
                    }
                }
            });
    }

    /**
     * Receives upload results and holds the fragment weakly, so a pending upload does not keep a
     * closed page alive.
     */
    private static class UploadCallback implements ImageLoadManager.UploadImageListener {

        WeakReference<FeedbackFragment> fragmentRef;
        List<String> pathList = new ArrayList<>();

        public UploadCallback(FeedbackFragment fragment, List<String> list) {
            fragmentRef = new WeakReference<>(fragment);
            pathList.clear();
            if (list != null) {
                pathList.addAll(list);
            }
        }

        /**
         * Upload progress is ignored.
         */
        @Override
        public void progress(int progress) {

        }

        /**
         * Acts only while the fragment is still attached.
         */
        @Override
        public void success(final List<String> result) {
            if (fragmentRef != null && fragmentRef.get() != null &&
                fragmentRef.get().isAdded() && !fragmentRef.get().isDetached()) {
                // The server must return one URL per local file; results are matched to files by
                // index, so the order of pathList and result must agree.
                if (result != null && result.size() == pathList.size()) {
                    List<ImageInfoBean> infos = new ArrayList<>();
                    Bitmap bitmap;
                    ImageInfoBean temp;
                    BitmapFactory.Options options;
                    for (int i = 0; i < pathList.size(); i++) {
                        String localP = pathList.get(i);
                        String network = result.get(i);
                        if (!TextUtils.isEmpty(localP) && !TextUtils.isEmpty(network)) {
                            options = new BitmapFactory.Options();
                            // Only bounds are decoded, so no pixels are loaded; the height and
                            // width come from options.
                            options.inJustDecodeBounds = true;
                            bitmap = BitmapFactory.decodeFile(localP, options);
                            int lastH = options.outHeight;
                            int lastW = options.outWidth;
                            // A file whose size cannot be read is left out, while the other images
                            // are still sent.
                            if (lastH > 0 && lastW > 0) {
                                temp = new ImageInfoBean();
                                temp.setRes(result.get(i));
                                temp.setH(lastH);
                                temp.setW(lastW);
                                infos.add(temp);
                            }

                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }

                    }
                    // Attachment and the bound description view are checked again before the form
                    // is read.
                    if (!fragmentRef.get().isAdded() || fragmentRef.get().mDetailEdit == null) {
                        return;
                    }
                    // The image list is sent as a JSON string of objects holding the remote URL
                    // plus the local height and width.
                    fragmentRef.get().submitFeedback(fragmentRef.get().selectedCategoryId,
                        fragmentRef.get().mDetailEdit.getText().toString(),
                        new Gson().toJson(infos), fragmentRef.get().mPhoneEdit.getText().toString());
                } else {
                    // A null result or a count mismatch is treated as an upload failure.
                    fragmentRef.get().hideLoading();
                    ToastUtil.getInstance().toast(fragmentRef.get().getString(
                        R.string.failed_to_upload_the_imag));
                }

            }

        }

        /**
         * On upload failure, loading is hidden and the same toast is shown, but only while the
         * fragment is attached.
         */
        @Override
        public void fail(String errorMsg) {
            if (fragmentRef != null && fragmentRef.get() != null &&
                fragmentRef.get().isAdded() && !fragmentRef.get().isDetached()) {
                fragmentRef.get().hideLoading();
                ToastUtil.getInstance().toast(fragmentRef.get().getString(
                    R.string.failed_to_upload_the_imag));
            }
        }
    }

    /**
     * Cancels a show that has not yet run, then posts the dismiss task so it runs on the handler's
     * thread after anything already queued.
     */
    private void hideLoading() {
        if (handler != null && showLoadingDialogTask != null) {
            handler.removeCallbacks(showLoadingDialogTask);
        }
        if (handler != null && dismissLoadingTask != null) {
            handler.post(dismissLoadingTask);
        }
    }
}
