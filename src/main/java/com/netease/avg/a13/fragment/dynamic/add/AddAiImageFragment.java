/*
 * Builds the request for an AI-generated image. The user writes a prompt and picks a model, a
 * ratio with one of its sizes and an image count. They may also add a reference image with a
 * similarity slider, and the screen shows the resulting price. Every choice is kept in a field of
 * the fragment, and each tap changes one field and then calls refreshViews, which rebuilds the
 * option rows, fills in defaults and recomputes the prices. Publishing first reloads the user's
 * coin balance and checks it against payPrice. It then either posts the task at once, or first
 * rescales, saves and uploads the reference image and posts the task with the uploaded URL. On
 * success it opens the result page and closes this one, and a loading dialog shown after a delay
 * covers the request.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import me.iwf.photopicker.PhotoPicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.netease.a13.base.manager.BaseLogManager;
import com.netease.a13.base.net.OkHttpManager;
import com.netease.a13.base.util.PreferenceUtil;
import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.base.BasePageRecyclerViewAdapter;
import com.netease.avg.a13.base.BaseRecyclerViewHolder;
import com.netease.avg.a13.bean.AiImageInfoBean;
import com.netease.avg.a13.bean.AudioInfoBean;
import com.netease.avg.a13.bean.CreateAiImageParam;
import com.netease.avg.a13.bean.UserInfoBean;
import com.netease.avg.a13.common.WrapContentLinearLayoutManager;
import com.netease.avg.a13.common.flutter.AiHistoryFlutterFagment;
import com.netease.avg.a13.common.view.MaxLineFlowLayout;
import com.netease.avg.a13.fragment.usercenter.RechargeFragment;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.manager.ImageLoadManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ImageUtils;
import com.netease.avg.a13.util.ToastUtil;

import app.media.UserSession;
import app.media.GlideFacade;

import com.netease.a13.base.net.ResultCallback;

import app.dialog.AiProtocolDialog;
import app.dialog.CommonDialog;
import app.dialog.H5RuleDialog;

import com.netease.avg.a13.event.ContentChangedEvent;
import com.netease.avg.a13.event.ClosePageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.dialog.LoadingDialog2;

public class AddAiImageFragment extends BaseFragment {

    /**
     * Copied once from pageData in onViewCreated. modelList, ratioList and countList are never
     * refilled afterwards, so refreshViews only changes which entries are selected.
     */
    private List<AiImageInfoBean.DataBean.ModelBean> modelList = new ArrayList<>();
    private List<AiImageInfoBean.DataBean.RatioListBean> ratioList = new ArrayList<>();
    /**
     * The sizes of the currently selected ratio only. refreshViews clears and refills it on every
     * call, so it is empty whenever no ratio name matches.
     */
    private List<AiImageInfoBean.DataBean.RatioListBean.SizeListBean> sizeList = new ArrayList<>();
    private List<AiImageInfoBean.DataBean.CountListBean> countList = new ArrayList<>();
    @BindView(R.id.ic_back)
    View mIcBack;
    @BindView(R.id.publish)
    View mPublish;
    @BindView(R.id.publish_text)
    CommonTextView mPublishText;
    @BindView(R.id.title_text)
    CommonTextView mTitle;
    @BindView(R.id.description_layout)
    View mDesLayout;
    @BindView(R.id.description)
    CommonTextView mDesTitle;
    @BindView(R.id.des_edit_layout)
    View mDesEditLayout;
    @BindView(R.id.des_edit)
    EditText mDesEdit;
    @BindView(R.id.clear_edit)
    View mEditClear;
    @BindView(R.id.save_edit)
    CommonTextView mSaveEdit;
    @BindView(R.id.model)
    CommonTextView mModelTitle;
    @BindView(R.id.model_item)
    LinearLayout mModelItemLayout;
    @BindView(R.id.pic_size)
    CommonTextView mPicSize;
    @BindView(R.id.pic_size_view)
    RecyclerView mPicSizeLayout;
    @BindView(R.id.pic_ratio)
    CommonTextView mPicRatio;
    @BindView(R.id.pic_ratio_layout)
    LinearLayout mPicRatioLayout;
    @BindView(R.id.pic_ratio_info)
    CommonTextView mPicRatioInfo;
    @BindView(R.id.pic_num)
    CommonTextView mPicNum;
    @BindView(R.id.pic_num_view)
    RecyclerView mPicCountLayout;
    @BindView(R.id.refer_image_title)
    CommonTextView mReferImageTitle;
    @BindView(R.id.refer_image)
    ImageView mReferImage;
    @BindView(R.id.delete_refer_image)
    ImageView mDeleteTag;
    @BindView(R.id.seek)
    SeekBar mSeekBar;
    @BindView(R.id.seek_num)
    CommonTextView mSeekNum;
    @BindView(R.id.refer_image_title_layout)
    View mReferImgTitleLayout;
    @BindView(R.id.refer_image_layout)
    View mReferImgLayout;
    @BindView(R.id.refer_size)
    CommonTextView mReferDes;
    @BindView(R.id.content_layout)
    ScrollView mContentLayout;
    @BindView(R.id.hot_word_layout)
    MaxLineFlowLayout mHotKeyLayout;
    @BindView(R.id.model_title_layout)
    View mModelTitleLayout;
    @BindView(R.id.edit_num)
    CommonTextView mEditNum;
    @BindView(R.id.edit_num_layout)
    View mEditNumLayout;
    @BindView(R.id.hot_word_scroll)
    ScrollView mHotWordScroll;
    @BindView(R.id.bottom)
    View mBottom;
    @BindView(R.id.ai_list)
    View mAiLastView;
    @BindView(R.id.last_times)
    CommonTextView mLastTime;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;
    @BindView(R.id.ai_agreement)
    CommonTextView mAiAgreement;
    @BindView(R.id.all_price_title)
    CommonTextView mAllPriceTitle;
    @BindView(R.id.all_price)
    CommonTextView mAllPrice;
    @BindView(R.id.all_price_line)
    View mAllPriceLine;
    @BindView(R.id.new_all_price)
    CommonTextView mNewAllPrice;
    @BindView(R.id.publish_coin)
    ImageView mPublishCoin;
    @BindView(R.id.all_price_coin)
    View mAllPriceCoin;
    @BindView(R.id.hot_key)
    CommonTextView mHotKey;
    // 用于标识当前的编辑状态
    private boolean editing;
    // 页面创建时的时间戳
    private long editStartTime;
    // 用于保存输入的描述
    private String description;
    // 用于标识当前的描述是否有效
    private boolean descriptionValid = true;
    // 选中的模型ID，初始为-1表示未选择
    private int selectedModelId = -1;
    // 选中的尺寸ID，初始为-1表示未选择
    private int selectedSizeId = -1;
    // 选中的数量ID，初始为-1表示未选择
    private int selectedCountId = -1;
    // 选中的比例名称
    private String selectedRatioName = "";
    // 总价格，初始为-1表示未计算
    private int totalPrice = -1;
    // 实际支付价格，初始为-1表示未计算
    private int payPrice = -1;
    // 单价，初始为-1表示未设置
    private int unitPrice = -1;
    // 参考图处理标记
    private volatile int uploadState;
    // reference image的地址
    private String referImageUrl;
    // 是否支持reference image
    private boolean referSupported;
    // 相似度，初始为0.5
    private float similarity = 0.5f;
    // 宽高比，初始为1.0
    private float aspectRatio = 1.0f;
    // 图片的宽度和高度
    private int imageWidth;
    /**
     * Output dimensions sent with the task. loadReferImageSize sets them from the reference image,
     * and the upload step then overwrites them with the size of the rescaled bitmap.
     */
    private int imageHeight;
    // 所选尺寸的宽度
    private int sourceWidth;
    /**
     * Created once in onViewCreated. It is shown only by the delayed runnable in
     * createGenerateTask and hidden through dismissLoadingDialog.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * The pending "show loading" post. It is kept so that dismissLoadingDialog and onDestroyView
     * can cancel it before it fires.
     */
    private Runnable showDialogRunnable;
    /**
     * Server-provided options, defaults and, when fromHistory is set, a previous request to
     * restore. When it is null, refreshViews does nothing and the option lists stay empty.
     */
    private AiImageInfoBean.DataBean pageData;
    private CountAdapter countAdapter;
    /**
     * Despite its name, this adapter lists the ratios. The per-ratio sizes are inflated by hand
     * into mPicRatioLayout inside refreshViews.
     */
    private SizeAdapter sizeAdapter;
    /**
     * When true, onViewCreated copies the previous model, ratio, size, count, similarity,
     * reference URL and dimensions from pageData instead of using the defaults.
     */
    private boolean fromHistory;

    /**
     * Leaves pageData null, so the page shows no options and refreshViews returns at once.
     */
    @SuppressLint("ValidFragment")
    public AddAiImageFragment() {
    }

    /**
     * The caller passes the option data, and optionally a previous request to edit, before the
     * fragment is attached. Nothing is read from arguments.
     */
    @SuppressLint("ValidFragment")
    public AddAiImageFragment(AiImageInfoBean.DataBean pageData, boolean fromHistory) {
        this.pageData = pageData;
        this.fromHistory = fromHistory;
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        PhotoPicker.useFinishListener = 0;
        // Asks for a single photo with the crop aspect taken from the current ratio (height /
        // width). The result returns through onActivityResult under request code 233, which must
        // match the check there.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setGridColumnCount(3)
                .setPickType(3)
                .setAspectRatio(aspectRatio)
                .setPreviewEnabled(false)
                .setShowGif(false)
                .b(1)
                .start(getActivity(), AddAiImageFragment.this, 233);
    }

    /**
     * 创建生成任务
     * @param referUrl 参考图片的URL
     */
    private void createGenerateTask(String referUrl) {
        // The dialog is only posted after 500 ms. A request that finishes sooner never flashes the
        // dialog, because dismissLoadingDialog removes the pending post first.
        if (handler != null) {
            showDialogRunnable = new Runnable() {
                @Override
                public void run() {
                    // The post can run after the fragment has left the screen. Showing a dialog
                    // then would use a dead host, so it returns early.
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    if (loadingDialog != null && (!loadingDialog.isShowing())) {
                        loadingDialog.show();
                        loadingDialog.setMessage(getString(R.string.generating));
                    }
                }
            };
            handler.postDelayed(showDialogRunnable, 500);
        }
        // The slider stores how close to the reference the result should be, and the request
        // carries the opposite value. BigDecimal over the decimal strings avoids float noise, so a
        // similarity of 0.7 gives exactly 0.3 rather than 0.29999998.
        float similarity1 = new BigDecimal(Float.toString(1))
                .subtract(new BigDecimal(Float.toString(similarity))).floatValue();
        CreateAiImageParam param = new CreateAiImageParam(description, selectedModelId, selectedSizeId, referUrl, similarity1, imageWidth, imageHeight,
                selectedRatioName, selectedCountId);
        Log.e("WEWEWE", new Gson().toJson(param));
        OkHttpManager.getInstance().postAsyn("https://portal.example/avg-portal-api/ai/image/task", new Gson().toJson(param), new ResultCallback<AiImageInfoBean>() {
            @Override
            public void onResponse(AiImageInfoBean bean) {
                // Only a response with data counts as success. A response that has only a state
                // shows its message, and every path ends by hiding the loading dialog.
                if (bean != null && bean.getData() != null) {
                    // Clears the picker cache and the last pick so a later visit starts without
                    // the previous reference photo.
                    ImageLoadManager.sFilePickerCache.clear();
                    PhotoPicker.clearLastPick(0);
                    BaseFragment aiDrawingFragment = new AiDrawingFragment(bean.getData());

                    aiDrawingFragment.setFromPage(pageParam);
                    // Starts the result screen from this fragment's context, which is cast to
                    // Activity, so it must still be attached to an activity when the response
                    // arrives.
                    A13FragmentManager.getInstance().startShareActivity((Activity) getContext(), aiDrawingFragment);
                    // Broadcasts a close request. This fragment then pops itself only if it is
                    // still attached, because popping a detached fragment would use a null
                    // activity.
                    EventBus.getDefault().post(new ClosePageEvent());
                    if (isAdded() && !isDetached()) {
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    }
                } else if (bean != null && bean.getState() != null) {
                    ToastUtil.getInstance().toast(bean.getState().getMessage());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoadingDialog() {
        // Cancels the pending show first, so a fast response never opens the dialog. The dismiss
        // is then posted to the handler so that callbacks from other threads only touch the dialog
        // on the handler's thread.
        if (handler != null) {
            if (showDialogRunnable != null) {
                handler.removeCallbacks(showDialogRunnable);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Failures from dismissing during teardown are swallowed on purpose, so a late
                    // callback cannot crash the page.
                    try {
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        if (loadingDialog != null && (loadingDialog.isShowing())) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * 检查钻石并生成
     */
    private void checkCoinsAndGenerate() {
        // Wrapped in a runnable so it runs only after the balance check below passes.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A missing or invalid prompt stops generation silently. The publish button is
                // greyed in that state by updateEditState.
                if (!descriptionValid || TextUtils.isEmpty(description)) {
                    return;
                }
                // A reference image is still a local path or an earlier URL at this point. It is
                // reloaded without caches at exactly imageWidth x imageHeight, then saved and
                // uploaded, and the task is created only in the upload callback.
                if (!TextUtils.isEmpty(referImageUrl)) {
                    Log.e("wwwwwwwww", "1sdds" + imageWidth + imageHeight);
                    // Marks a load as pending. The first ready callback below sees 1, resets it to
                    // 0 and uploads. A later callback that finds 0 with a valid bitmap only logs
                    // and does not upload a second time.
                    uploadState = 1;
                    GlideFacade.withFragment(AddAiImageFragment.this)
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .load(referImageUrl)
                            .override(imageWidth, imageHeight)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    ToastUtil.getInstance().toast("失败");
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Log.e("wwwwwwwww", "0sdds" + resource.getWidth() + resource.getHeight());
                                    // Empty bitmap dimensions are logged and the state is forced
                                    // back to 1, so execution still goes to the upload branch.
                                    if (resource.getWidth() <= 0 || resource.getHeight() <= 0) {
                                        BaseLogManager.getInstance().openLog(-1, 123446, "log" + resource.getWidth() + ":" + resource.getHeight());
                                        uploadState = 1;
                                    }
                                    if (uploadState == 0 && resource.getWidth() > 0 && resource.getHeight() > 0) {
                                        BaseLogManager.getInstance().openLog(0, 123445, "log");
                                    } else {
                                        uploadState = 0;
                                        // Stretches the decoded bitmap to the target size. For
                                        // example, a 1000x1500 decode aimed at 768x1152 scales
                                        // both axes by 0.768, giving a 768x1152 bitmap.
                                        float scaleWidth = ((float) imageWidth) / resource.getWidth();
                                        float scaleHeight = ((float) imageHeight) / resource.getHeight();
                                        Matrix matrix = new Matrix();
                                        matrix.postScale(scaleWidth, scaleHeight);
                                        Bitmap finalBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                                        String path = SDCardUtil.saveToSdCard(finalBitmap);
                                        List<String> paths = new ArrayList<>();
                                        // The final request must state the real dimensions of what
                                        // was uploaded, so the fields take the dimensions of the
                                        // scaled bitmap.
                                        imageWidth = finalBitmap.getWidth();
                                        imageHeight = finalBitmap.getHeight();
                                        Log.e("wwwwwwwww", "1sdds" + imageWidth + imageHeight);
                                        // Images that CommonUtil.isSmallPic rejects are shrunk
                                        // again with ImageUtils.getSmallBitmap, saved as a second
                                        // file and uploaded in place of the first. The temporary
                                        // bitmap is recycled once it has been written.
                                        if (!CommonUtil.isSmallPic(path)) {
                                            Bitmap bitmap = ImageUtils.getSmallBitmap(path);
                                            paths.add(SDCardUtil.saveToSdCard(bitmap));
                                            bitmap.recycle();
                                        } else {
                                            paths.add(path);
                                        }
                                        // Exactly one path is uploaded. UploadCallback accepts
                                        // only a single returned URL and passes it to
                                        // createGenerateTask.
                                        ImageLoadManager.getInstance().upLoadFileToFp(3, paths, new UploadCallback(AddAiImageFragment.this));
                                    }
                                }
                            });
                } else {
                    // No reference image, so the task is posted directly with the empty or null
                    // reference.
                    createGenerateTask(referImageUrl);
                }
            }
        };
        // 没钻石
        if (UserSession.currentUser != null
                && UserSession.currentUser.getCoin() < payPrice
                && payPrice > 0) {
            int n = payPrice - UserSession.currentUser.getCoin();
            StringBuilder tip = new StringBuilder(getString(R.string.x_more_gems_are_required__1, String.valueOf(n)));
            new CommonDialog(getActivity(), tip.toString(), new CommonDialog.ConfirmListener() {
                @Override
                public void ok() {
                    // Opens recharge with the current balance. The generation is not resumed
                    // afterwards, so the user must tap publish again.
                    A13FragmentManager.getInstance()
                            .startRechargeActivity(getContext(), new RechargeFragment(UserSession.currentUser.getCoin(), 0));
                }

                @Override
                public void cancel() {
                }
            }, getString(R.string.top_up), getString(R.string.insufficient_balance)).show();
        } else {
            runnable.run();
        }
    }

    /**
     * 刷新界面
     */
    private void refreshViews() {
        // The single place where the whole option area is rebuilt from the selection fields. Every
        // chip tap sets a field and calls this method again, so it must stay safe to re-enter.
        if (pageData == null) {
            return;
        }
        mModelItemLayout.removeAllViews();
        mPicRatioLayout.removeAllViews();
        sizeList.clear();
        // A model row is shown only when there is a real choice. With one model, that model is
        // still auto-selected below if it is the default.
        if (modelList.size() > 1) {
            mModelItemLayout.setVisibility(View.VISIBLE);
            mModelTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mModelItemLayout.setVisibility(View.GONE);
            mModelTitleLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < modelList.size(); i++) {
            AiImageInfoBean.DataBean.ModelBean model = modelList.get(i);
            if (model == null) {
                continue;
            }
            View item = layoutInflater.inflate(R.layout.add_ai_model_item, null, false);
            CommonTextView textView = item.findViewById(R.id.item);
            textView.setText(model.getName());
            mModelItemLayout.addView(item);
            // An id of -1 means nothing is chosen yet, so the first model marked as default takes
            // over. An id restored from history that was not found was reset to -1 in
            // onViewCreated and is also replaced here.
            if (selectedModelId == -1 && model.getIsDefault() == 1) {
                selectedModelId = model.getId();
            }
            if (selectedModelId == model.getId()) {
                textView.setTextColor(Color.parseColor("#FF4958"));
                CommonUtil.setStrokeGradientBackground(textView, getActivity(), 4, "#00FFEDF6", 3, "#FF4958");
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
                CommonUtil.setStrokeGradientBackground(textView, getActivity(), 4, "#00EEEEEE", 3, "#EEEEEE");
            }
            // Each chip captures its own model. Tapping it sets the id and rebuilds the whole row,
            // which recolours every chip.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedModelId = model.getId();
                    refreshViews();
                }
            });
        }
        mPicSize.setVisibility(View.VISIBLE);
        mPicSizeLayout.setVisibility(View.VISIBLE);
        // Counts the valid ratios up to and including the selected one. For example, with the
        // selected ratio as the third named entry, the count is 3 and the list is later scrolled
        // to position 3.
        int realRatioIndex = 0;
        for (int i = 0; i < ratioList.size(); i++) {
            AiImageInfoBean.DataBean.RatioListBean ratio = ratioList.get(i);
            if (ratio == null || TextUtils.isEmpty(ratio.getName())) {
                continue;
            }
            realRatioIndex++;
            // An empty name takes the default ratio. If neither a selection nor a default matches,
            // sizeList stays empty and aspectRatio keeps its previous value.
            if (TextUtils.isEmpty(selectedRatioName) && ratio.getIsDefault() == 1) {
                selectedRatioName = ratio.getName();
            }
            if (!ratio.getName().equals(selectedRatioName)) {
                continue;
            }
            sizeList.addAll(ratio.getSizeList());
            // Stored as height over width. A 16:9 ratio gives 0.5625, which openImagePicker uses
            // as the crop aspect.
            aspectRatio = (float) ratio.getHeight() / ratio.getWidth();
            break;
        }
        sizeAdapter.notifyDataSetChanged();
        int finalRealRatioIndex = realRatioIndex;
        // Posted so the scroll happens after the adapter change has been laid out.
        mPicSizeLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPicSizeLayout != null) {
                    mPicSizeLayout.scrollToPosition(finalRealRatioIndex);
                }
            }
        });
        // Size chips are rebuilt by hand for the selected ratio. Choosing one sets the fields that
        // drive pricing and the reference image.
        for (int i = 0; i < sizeList.size(); i++) {
            AiImageInfoBean.DataBean.RatioListBean.SizeListBean size = sizeList.get(i);
            if (size == null) {
                continue;
            }
            View item = layoutInflater.inflate(R.layout.add_ai_ratio_item, null, false);
            View layout = item.findViewById(R.id.layout);
            CommonTextView textView = layout.findViewById(R.id.item);
            ImageView coin = layout.findViewById(R.id.coin);
            String info = size.getSizeDesc();
            // Paid sizes show a coin icon and add the price to the label, for example "desc | 10".
            // Free sizes show only the description.
            if (size.getPrice() > 0) {
                coin.setVisibility(View.VISIBLE);
                info += " | " + size.getPrice();
            } else {
                coin.setVisibility(View.GONE);
            }
            textView.setText(info);
            mPicRatioLayout.addView(item);
            if (selectedSizeId == -1 && size.getIsDefault() == 1) {
                selectedSizeId = size.getId();
            }
            if (selectedSizeId == size.getId()) {
                // Leaving a size that cannot take a reference image drops any chosen reference, so
                // an unsupported combination is never sent.
                referSupported = size.getSupportRefer() == 1;//单个分辨率参考图
                if (!referSupported) {
                    referImageUrl = "";
                }
                // unitPrice and sourceWidth are set only when a size is selected. If no size
                // matches, both keep the values from the last selected size.
                unitPrice = size.getPrice();
                sourceWidth = size.getWidth();
                // Asynchronous: imageWidth and imageHeight update later, when the reference bitmap
                // has loaded.
                loadReferImageSize();
                textView.setTextColor(Color.parseColor("#FF4958"));
                CommonUtil.setStrokeGradientBackground(layout, getActivity(), 4, "#00FFEDF6", 3, "#FF4958");
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
                CommonUtil.setStrokeGradientBackground(layout, getActivity(), 4, "#00EEEEEE", 3, "#EEEEEE");
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching to a size without reference support is refused while a reference
                    // image is set. The user must delete the image first.
                    boolean referSupported = size.getSupportRefer() == 1;//单个分辨率参考图
                    if (referSupported || TextUtils.isEmpty(referImageUrl)) {
                        selectedSizeId = size.getId();
                        refreshViews();
                    } else {
                        ToastUtil.getInstance().toast(getString(R.string.resolution_no_support));
                    }
                }
            });
        }
        mPicRatioInfo.setText(pageData.getResolutionDesc());
        int realNumIndex = 0;
        // realNumIndex counts the valid entries up to and including the selected count, in the
        // same way as realRatioIndex, and is used for the scroll below.
        for (int i = 0; i < countList.size(); i++) {
            AiImageInfoBean.DataBean.CountListBean count = countList.get(i);
            if (count == null) {
                continue;
            }
            realNumIndex++;
            if (selectedCountId == -1 && count.getIsDefault() == 1) {
                selectedCountId = count.getId();
            }
            if (selectedCountId != count.getId()) {
                continue;
            }
            // Worked example: a unit price of 10, count 4 and an extra count price of 5 give 45.
            // The free-size discount applies when the unit price is 0 or less, otherwise the paid
            // one. With 0.75 the pay price is ceil(33.75) = 34. Without a selected count, both
            // prices keep their previous values, starting at -1.
            totalPrice = unitPrice * count.getCount() + count.getPrice();
            if (unitPrice <= 0) {
                payPrice = (int) Math.ceil(totalPrice * count.getFreeSizeDiscount());
            } else {
                payPrice = (int) Math.ceil(totalPrice * count.getPaidSizeDiscount());
            }
            break;
        }
        countAdapter.notifyDataSetChanged();
        int finalRealNumIndex = realNumIndex;
        mPicCountLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mPicCountLayout != null) {
                    mPicCountLayout.scrollToPosition(finalRealNumIndex);
                }
            }
        });
        // The server can hide the whole reference-image section with closeRefer == 1. The
        // reference fields are still kept and sent.
        if (pageData.getCloseRefer() == 1) {
            mReferImgTitleLayout.setVisibility(View.GONE);
            mReferImgLayout.setVisibility(View.GONE);
        } else {
            mReferImgTitleLayout.setVisibility(View.VISIBLE);
            mReferImgLayout.setVisibility(View.VISIBLE);
        }
        // With no reference, the placeholder image is shown and the delete button, slider and note
        // are hidden. With a reference, the image is loaded without caches so that a replaced file
        // at the same path is not shown stale.
        if (TextUtils.isEmpty(referImageUrl)) {
            mDeleteTag.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
            mSeekNum.setVisibility(View.GONE);
            mReferDes.setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.ic_add_ai_pic).into(mReferImage);
        } else {
            Glide.with(this).load(referImageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mReferImage);
            mDeleteTag.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
            mSeekNum.setVisibility(View.VISIBLE);
            mReferDes.setVisibility(View.VISIBLE);
        }
        // The slider works in whole percent. For example, a similarity of 0.65 shows "65%" and
        // sets the progress to 65.
        mSeekNum.setText((int) (similarity * 100) + "%");
        mSeekBar.setProgress((int) (similarity * 100));
        // Posted so that the button and price views are set after the row updates. The guard
        // covers a fragment that has been removed in the meantime.
        mPicCountLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || isDetached() || mPublishCoin == null) {
                    return;
                }
                if (payPrice > 0) {
                    mPublishCoin.setVisibility(View.VISIBLE);
                    mPublishText.setText(getString(R.string.create_image) + " | " + payPrice);
                } else {
                    mPublishCoin.setVisibility(View.GONE);
                    mPublishText.setText(getString(R.string.create_image));
                }
                // A total of 0 or below, including the initial -1, shows "free". Otherwise the
                // struck original price appears only when the discount lowered the price.
                if (totalPrice <= 0) {
                    mAllPrice.setText(getString(R.string.free));
                    mAllPrice.setTextColor(Color.parseColor("#333333"));
                    mAllPrice.setVisibility(View.VISIBLE);
                    mAllPriceLine.setVisibility(View.GONE);
                    mNewAllPrice.setVisibility(View.GONE);
                    mAllPriceCoin.setVisibility(View.GONE);
                } else {
                    if (payPrice < totalPrice) {
                        mAllPrice.setText(getString(R.string.original_price_x_0, String.valueOf(totalPrice)));
                        mAllPrice.setTextColor(Color.parseColor("#999999"));
                        mAllPriceLine.setVisibility(View.VISIBLE);
                        mAllPrice.setVisibility(View.VISIBLE);
                    } else {
                        mAllPriceLine.setVisibility(View.GONE);
                        mAllPrice.setVisibility(View.GONE);
                    }
                    mNewAllPrice.setText(String.valueOf(payPrice));
                    mNewAllPrice.setVisibility(View.VISIBLE);
                    mAllPriceCoin.setVisibility(View.VISIBLE);
                }
            }
        });
        if (handler != null) {
            // Any rebuild while the prompt editor is open closes the keyboard and leaves editing
            // mode after 300 ms. Tapping a keyword or chip therefore ends the edit.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (editing && isAdded() && !isDetached() && mDesEdit != null) {
                        CommonUtil.hideSoftInput(mDesEdit, getActivity());
                        mDesEdit.clearFocus();
                        editing = false;
                    }
                }
            }, 300);
        }
        mHotKeyLayout.removeAllViews();
        if (pageData.getKeywords() != null && pageData.getKeywords().size() > 0) {
            mHotKeyLayout.setVisibility(View.VISIBLE);
            mHotKey.setVisibility(View.VISIBLE);
            for (String keyword : pageData.getKeywords()) {
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                CommonTextView textView = (CommonTextView) layoutInflater.inflate(R.layout.add_ai_hot_key, null, false);
                textView.setText("# " + keyword);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keywords are appended to the prompt. From the second one on they are
                        // joined with a full-width comma, which becomes part of the text sent to
                        // the server.
                        if (mDesEdit != null) {
                            if (mDesEdit.getText() != null && TextUtils.isEmpty(mDesEdit.getText().toString())) {
                                mDesEdit.append(keyword);
                            } else {
                                mDesEdit.append("，" + keyword);
                            }
                        }
                    }
                });
                mHotKeyLayout.addView(textView);
            }
        } else {
            mHotKeyLayout.setVisibility(View.GONE);
            mHotKey.setVisibility(View.GONE);
        }
    }

    /**
     * 判断键盘是否显示
     * @return 键盘显示状态
     */
    private boolean isKeyboardShown() {
        // The keyboard counts as shown when the visible frame ends above two thirds of the decor
        // height. For example, with a 2400 px decor the threshold is 1600, so a visible bottom of
        // 1400 means shown.
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom;
        return screenHeight * 2 / 3 > visibleHeight;
    }

    /**
     * 提交生成
     */
    private void submitGenerate() {
        // Drops rapid repeated taps. A single tap first reloads the user so the coin check uses a
        // fresh balance.
        if (CommonUtil.isClickQuickly()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.getInstance().getAsyn("https://portal.example/avg-portal-api/user/info", params, new ResultCallback<UserInfoBean>() {
            @Override
            public void onResponse(UserInfoBean userInfoBean) {

                if (userInfoBean != null && userInfoBean.getData() != null) {
                    // Replaces the cached user only when data came back. Otherwise the check runs
                    // against the balance already cached.
                    UserSession.replaceUser(userInfoBean.getData());
                }
                if (handler != null) {
                    // Posted to the handler, so the check and its dialog run through the handler
                    // and not inside the network callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            checkCoinsAndGenerate();
                        }
                    });
                }
            }

            // On failure only a toast is shown, and no generation is attempted.
            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().toast(msg);
            }
        });
    }

    /**
     * 加载参考图像尺寸
     */
    private void loadReferImageSize() {
        if (!TextUtils.isEmpty(referImageUrl)) {
            // Loaded without caches so that a different file at the same path is measured again.
            GlideFacade.withFragment(this)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .load(referImageUrl)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Log.e("wwwwwwwww", "sdds" + resource.getWidth() + resource.getHeight());
                            Log.e("wwwwwwwww", "sdds" + sourceWidth);
                            // Width becomes the selected size's width and height follows the
                            // image's aspect, rounded down to a multiple of 64. For example, a
                            // 900x1000 image at width 768 gives 853.3, which becomes 13 x 64 =
                            // 832. Without a positive width the old dimensions stay.
                            if (sourceWidth > 0 && resource.getWidth() > 0 && resource.getHeight() > 0) {
                                imageWidth = sourceWidth;
                                float sourceHeight = ((float) (resource.getHeight()) * sourceWidth / resource.getWidth());
                                imageHeight = ((int) (sourceHeight / 64)) * 64;
                            }
                            Log.e("wwwwwwwww", "sdds" + imageWidth + imageHeight);
                        }
                    });
        }
    }

    /**
     * 更新编辑状态
     */
    private void updateEditState() {
        // The publish button turns pink and the coin turns coloured only when the prompt is valid
        // and non-empty. The button stays clickable anyway, and checkCoinsAndGenerate repeats the
        // check.
        if (descriptionValid && !TextUtils.isEmpty(description)) {
            CommonUtil.setGradientBackground(mPublish, getActivity(), 50, "#FF4958");
            mPublishCoin.setImageResource(R.drawable.new_user_center_coin_2);
        } else {
            CommonUtil.setGradientBackground(mPublish, getActivity(), 50, "#CCCCCC");
            mPublishCoin.setImageResource(R.drawable.new_user_center_coin_1);
        }
        // Editing mode turns the prompt box into a full-screen editor above the counter. It hides
        // the back button, the bottom bar and the history link, and shows the save button.
        if (editing) {
            mEditNumLayout.setVisibility(View.VISIBLE);
            mBottom.setVisibility(View.GONE);
            mIcBack.setVisibility(View.GONE);
            mSaveEdit.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.prompt);
            mDesLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mAiLastView.setVisibility(View.GONE);
            mDesEdit.setHint(R.string.please_enter_a_relevant_d);
            // Assumes the prompt box sits in a RelativeLayout. The ABOVE rule added here is
            // removed again when editing mode ends.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDesEditLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.bottomMargin = CommonUtil.sp2px(getActivity(), 10);
            params.addRule(RelativeLayout.ABOVE, R.id.edit_num_layout);
            mDesEditLayout.setLayoutParams(params);
            mDesEditLayout.setPadding(0, 0, 0, 0);
            CommonUtil.setStrokeGradientBackground(mDesEditLayout, getActivity(), 4, "#FFFFFF", 3, "#FFFFFF");
        } else {
            mEditNumLayout.setVisibility(View.GONE);
            mBottom.setVisibility(View.VISIBLE);
            mIcBack.setVisibility(View.VISIBLE);
            mSaveEdit.setVisibility(View.GONE);
            mTitle.setText(R.string.ai_drawing);
            mDesLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mAiLastView.setVisibility(View.VISIBLE);
            mDesEdit.setHint(R.string.please_enter_a_desc);
            // The history entry is registered each time editing mode ends, which is harmless
            // because setting a listener replaces the previous one.
            mAiLastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseFragment aiHistoryFragment = new AiHistoryFlutterFagment();
                    aiHistoryFragment.setFromPage(pageParam);
                    A13FragmentManager.getInstance()
                            .startActivity(getContext(), aiHistoryFragment);
                }
            });
            // Restores the compact 66 sp box and removes the ABOVE rule, otherwise the box would
            // stay anchored above the hidden counter.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDesEditLayout.getLayoutParams();
            params.height = CommonUtil.sp2px(getActivity(), 66);
            params.bottomMargin = CommonUtil.sp2px(getActivity(), 0);
            params.removeRule(RelativeLayout.ABOVE);
            mDesEditLayout.setLayoutParams(params);
            mDesEditLayout.setPadding(CommonUtil.sp2px(getActivity(), 8), 0, CommonUtil.sp2px(getActivity(), 4), 0);
            CommonUtil.setStrokeGradientBackground(mDesEditLayout, getActivity(), 4, "#FFFFFF", 3, "#CCCCCC");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.add_ai_image_layout, container, false);
        return contentView;
    }

    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("AI绘图编辑页");
        pageParam.setPageUrl("/ai/image/edit");
        pageParam.setPageDetailType("ai_image_edit");
        pageParam.setPageType("WEBSITE");
    }

    @OnClick({R.id.ic_back, R.id.save_edit, R.id.refer_image, R.id.delete_refer_image, R.id.clear_edit
            ,R.id.refer_image_tips, R.id.ai_manual, R.id.ai_agreement, R.id.model_tips, R.id.publish})
    public void click(View view) {
        // A single handler for all bound views, dispatched by view id. Publish and the reference
        // image are the only cases that do real work.
        switch (view.getId()) {
            case R.id.ic_back:
                handleBackPressed();
                break;
            case R.id.refer_image_tips:
                H5RuleDialog dialog = new H5RuleDialog(getActivity(), CommonUtil.checkUrl("https://portal.example/appHelp/aiReferImg.html"));
                dialog.show();
                break;
            case R.id.ai_agreement:
                CommonUtil.openUrl(getActivity(), "https://portal.example/appHelp/aiProtocol.html", pageParam);
                break;
            case R.id.ai_manual:
                CommonUtil.openUrl(getActivity(), "https://portal.example/creator/school/course/113", pageParam);
                break;
            case R.id.model_tips:
                H5RuleDialog dialog1 = new H5RuleDialog(getActivity(), CommonUtil.checkUrl("https://portal.example/appHelp/aiModel.html"));
                dialog1.show();
                break;
            case R.id.publish:
                submitGenerate();
                break;
            case R.id.refer_image:
                // The reference picker opens only for sizes that support reference images, and
                // only after the storage permission check passes.
                if (referSupported) {
                    if (CommonUtil.isGrantExternalRW(getActivity())) {
                        openImagePicker();
                    }
                } else {
                    ToastUtil.getInstance().toast(getString(R.string.resolution_no_support));
                }
                break;
            case R.id.delete_refer_image:
                // Deleting the reference only clears the path. The rebuild then shows the
                // placeholder and hides the slider.
                referImageUrl = "";
                refreshViews();
                break;
            case R.id.clear_edit:
                mDesEdit.setText("");
                break;
            case R.id.save_edit:
                // Save hides the keyboard and, through handleBackPressed, only leaves editing
                // mode. The adapters are refreshed after a post because their rows were hidden
                // while editing.
                CommonUtil.hideSoftInput(mDesEdit, getActivity());
                handleBackPressed();
                mPicSizeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sizeAdapter != null) {
                            sizeAdapter.notifyDataSetChanged();
                        }
                    }
                });
                mPicCountLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countAdapter != null) {
                            countAdapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 处理返回按钮的点击事件。
     * 当前处于编辑图片描述时如果点击了返回按钮。
     */
    public void handleBackPressed() {
        // 判断当前是否处于编辑模式
        if (editing) {
            // 如果是，则清除编辑框焦点，并退出编辑模式，然后在UI上做出相应的变更
            mDesEdit.clearFocus();
            // updateEditState must follow the flag change, because it lays the page out from the
            // flag.
            editing = false;
            updateEditState();
        } else {
            // 如果不是编辑模式，则popTopFragment退出当前的Fragment，以进行其他操作
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * 处理活动结果返回的照片
     * @param requestCode 请求代码，用于标识启动活动时设置的请求代码
     * @param resultCode 结果代码，指示操作是否成功
     * @param data 返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 233 is the request code used by openImagePicker. The branch for code 1 does
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
            } else if (requestCode == 233) {
                // 获取返回时选择的照片列表
                List<String> selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                // 检查选择的照片列表是否不为空且只选择了一张照片
                if (selectedPhotos != null && selectedPhotos.size() == 1) {
                    // 更新引用图片URL为选择的照片路径
                    referImageUrl = selectedPhotos.get(0);
                    // 更新视图以反映新的图片选择
                    refreshViews();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the EventBus registration made in onViewCreated. Registering again on a later
        // view creation would throw if this were skipped.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            if (showDialogRunnable != null) {
                handler.removeCallbacks(showDialogRunnable);
            }
        }
        if (handler != null) {
            // Drops every pending post, including the delayed dialog show and the keyboard hide,
            // so none of them runs against a destroyed view.
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(null);
        }
        // Resets the picker's remembered selection so the next session starts empty.
        PhotoPicker.clearLastPick(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentChangedEvent event) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty stored or server version is treated as "". The agreement is asked for again
        // when the stored value is "-1" or differs from the version the server sends.
        String version = PreferenceUtil.getAiProtocolVersion();
        if (TextUtils.isEmpty(version)) {
            version = "";
        }
        String newVersion = pageData != null ? pageData.getAgreementVer() : null;
        if (TextUtils.isEmpty(newVersion)) {
            newVersion = "";
        }
        if (version.equals("-1") || !version.equals(newVersion)) {
            AiProtocolDialog dialog = new AiProtocolDialog(getActivity());
            String finalNewVersion = newVersion;
            dialog.setListener(new AiProtocolDialog.OnProtocolListener() {
                @Override
                public void onResult(boolean agree) {
                    // Agreeing stores the current version so the dialog does not return. Refusing
                    // closes the page.
                    if (agree) {
                        dialog.dismiss();
                        PreferenceUtil.setAiProtocolVersion(finalNewVersion);
                    } else {
                        dialog.dismiss();
                        A13FragmentManager.getInstance().popTopFragment(getActivity());
                    }
                }
            });
            dialog.show();
        }
        // Registration is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        // Marks when the view was created. The focus listener ignores any focus gained in the
        // first 300 ms after this.
        editStartTime = System.currentTimeMillis();
        CommonUtil.boldText(mTitle);
        CommonUtil.boldText(mDesTitle);
        CommonUtil.boldText(mModelTitle);
        CommonUtil.boldText(mPicSize);
        CommonUtil.boldText(mPicRatio);
        CommonUtil.boldText(mPicNum);
        CommonUtil.boldText(mReferImageTitle);
        CommonUtil.boldText(mHotKey);
        CommonUtil.boldText(mAllPriceTitle);
        if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Only acts while editing. The hot-word area is set to 80 sp height in both
                    // keyboard states.
                    if (!editing || !isAdded() || mHotWordScroll == null) {
                        return;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHotWordScroll.getLayoutParams();
                    if (isKeyboardShown()) {
                        layoutParams.height = CommonUtil.sp2px(getActivity(), 80);
                    } else {
                        layoutParams.height = CommonUtil.sp2px(getActivity(), 80);
                    }
                    mHotWordScroll.setLayoutParams(layoutParams);
                }
            });
        }
        // Created once per view, without background dimming. It can be cancelled with back but not
        // by tapping outside.
        loadingDialog = new LoadingDialog2(getActivity());
        loadingDialog.setMessage(getString(R.string.generating));
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setDimAmount(0);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        mDesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gained within 300 ms of creation is ignored, so the page does not open
                // straight into editing mode. Losing focus is always handled.
                if (Math.abs((System.currentTimeMillis() - editStartTime)) < 300 && hasFocus) {
                    return;
                }
                editing = hasFocus;
                updateEditState();
            }
        });
        mDesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // The description field mirrors the text box on every change. The clear button
                // turns INVISIBLE rather than GONE, so the layout keeps its place.
                description = s.toString();
                if (TextUtils.isEmpty(description)) {
                    mEditClear.setVisibility(View.INVISIBLE);
                } else {
                    mEditClear.setVisibility(View.VISIBLE);
                }
                // Shows the length against 500. From 490 characters on, the counter switches to
                // the theme colour as a warning.
                mEditNum.setText(s.length() + "/500");
                if (s.length() >= 490) {
                    mEditNum.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    mEditNum.setTextColor(getResources().getColor(R.color.text_color_99));
                }
                updateEditState();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Out-of-range values are pushed back into 0..100. Those setProgress calls
                // re-enter this listener with a valid value.
                if (progress < 0) {
                    mSeekBar.setProgress(0);
                } else if (progress > 100) {
                    mSeekBar.setProgress(100);
                } else {
                    // Snaps to the nearest 5 percent through integer division. For example,
                    // progress 63 gives (65 / 5) x 5 = 65, which is 0.65, while 62 gives (64 / 5)
                    // x 5 = 60, which is 0.60.
                    similarity = (int) (Math.round((float) ((progress + 2) / 5)) * 5) / 100.0f;
                    mSeekNum.setText((int) (similarity * 100) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        if (pageData != null) {
            // Shows the number of remaining generations today from pageData.
            mLastTime.setText(getString(R.string.remaining_times_today_x, String.valueOf(pageData.getLeftCnt())));
            if (!TextUtils.isEmpty(pageData.getDescription())) {
                mDesEdit.setText(pageData.getDescription());
            }
            if (pageData.getModelList() != null) {
                modelList.addAll(pageData.getModelList());
            }
            if (pageData.getRatioList() != null) {
                this.ratioList.addAll(pageData.getRatioList());
            }
            if (pageData.getCountList() != null) {
                this.countList.addAll(pageData.getCountList());
            }
            // Starts from the server default. A history request then overrides it with one minus
            // the stored value, because the request carries 1 - similarity. For example, a stored
            // 0.3 becomes 0.7 on the slider.
            similarity = pageData.getDefaultSimilarity();
            if (fromHistory) {
                selectedModelId = pageData.getModelId();
                selectedSizeId = pageData.getSizeId();
                selectedRatioName = pageData.getRatioName();
                similarity = 1 - pageData.getSimilarity();
                referImageUrl = pageData.getReferUrl();
                // The count id is taken as it is, only when present. Unlike the model, ratio and
                // size, it is not checked against the list.
                if (pageData.getCountId() != null) {
                    selectedCountId = pageData.getCountId();
                }
                imageWidth = pageData.getWidth();
                imageHeight = pageData.getHeight();
                // Drops a restored model id that is no longer offered, so refreshViews falls back
                // to the default model.
                boolean has = false;
                for (int i = 0; i < modelList.size(); i++) {
                    AiImageInfoBean.DataBean.ModelBean model = modelList.get(i);
                    if (model == null) {
                        continue;
                    }
                    if (selectedModelId == model.getId()) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    selectedModelId = -1;
                }
                // A ratio name that no longer exists is cleared to "", which makes refreshViews
                // pick the default ratio.
                has = false;
                for (AiImageInfoBean.DataBean.RatioListBean ratio : this.ratioList) {
                    if (ratio == null || TextUtils.isEmpty(ratio.getName())) {
                        continue;
                    }
                    if (!ratio.getName().equals(selectedRatioName)) {
                        continue;
                    }
                    has = true;
                    break;
                }
                if (!has) {
                    selectedRatioName = "";
                }
                // A local list: the restored size counts only if it belongs to the restored ratio.
                // Otherwise it becomes -1 and the default size of that ratio is used.
                List<AiImageInfoBean.DataBean.RatioListBean.SizeListBean> sizeList = new ArrayList<>();
                for (AiImageInfoBean.DataBean.RatioListBean ratio : this.ratioList) {
                    if (ratio == null || TextUtils.isEmpty(ratio.getName())) {
                        continue;
                    }
                    if (!ratio.getName().equals(selectedRatioName)) {
                        continue;
                    }
                    sizeList.addAll(ratio.getSizeList());
                    break;
                }
                has = false;
                for (AiImageInfoBean.DataBean.RatioListBean.SizeListBean size : sizeList) {
                    if (size == null) {
                        continue;
                    }
                    if (selectedSizeId != size.getId()) {
                        continue;
                    }
                    has = true;
                    break;
                }
                if (!has) {
                    selectedSizeId = -1;
                }
            }
        }
        // The adapters must exist before refreshViews runs, because refreshViews calls
        // notifyDataSetChanged on both of them.
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPicSizeLayout.setLayoutManager(linearLayoutManager);
        sizeAdapter = new SizeAdapter(getActivity());
        mPicSizeLayout.setAdapter(sizeAdapter);
        LinearLayoutManager linearLayoutManager1 = new WrapContentLinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPicCountLayout.setLayoutManager(linearLayoutManager1);
        countAdapter = new CountAdapter(getActivity());
        mPicCountLayout.setAdapter(countAdapter);
        // updateEditState must run before the first rebuild so the button colours and layout match
        // the pre-filled prompt.
        updateEditState();
        refreshViews();
    }

    /**
     * 上传图片的回调类。
     * 主要用于处理图片上传成功或失败的回调事件。
     */
    private static class UploadCallback implements ImageLoadManager.UploadImageListener {
        /**
         * A weak reference, so a pending upload does not keep a closed fragment alive. A late
         * callback simply does nothing.
         */
        WeakReference<AddAiImageFragment> fragmentRef;
        List<String> paths = new ArrayList<>();
        List<AudioInfoBean> audios = new ArrayList<>();

        /**
         * 构造函数，初始化回调类实例。
         * @param fragment 添加AI图像的Fragment实例，用于回调处理后的操作。
         */
        public UploadCallback(AddAiImageFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * 图片上传失败时的回调方法。
         * @param info 错误信息描述。
         */
        @Override
        public void fail(String info) {
            // 检查fragmentRef是否为空或者持有的Fragment是否为空，以避免空指针异常。
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            // 如果Fragment实例存在，调用其方法关闭加载提示框，并显示上传失败的提示。
            fragmentRef.get().dismissLoadingDialog();
            ToastUtil.getInstance().toast("上传失败");
        }

        /**
         * 图片上传成功时的回调方法。
         * @param netUrls 云端图片URL列表。
         */
        @Override
        public void success(List<String> netUrls) {
            // 检查fragmentRef是否为空或者持有的Fragment是否为空，以避免空指针异常。
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            // 检查netUrls是否不为空且只包含一个URL，然后创建生成任务。
            if (netUrls != null && netUrls.size() == 1) {
                fragmentRef.get().createGenerateTask(netUrls.get(0));
            } else {
                // 如果netUrls为空或者包含多个URL，则视为上传失败，关闭加载提示框并显示上传失败的提示。
                fragmentRef.get().dismissLoadingDialog();
                ToastUtil.getInstance().toast("上传失败");
            }
        }

        /**
         * 图片上传进度更新时的回调方法。
         * @param percent 上传进度百分比。
         */
        @Override
        public void progress(int percent) {
        }
    }


    /**
     * Lists countList, one chip per image-count option, with the selection read from
     * selectedCountId.
     */
    class CountAdapter extends BasePageRecyclerViewAdapter<String> {

        public CountAdapter(Context context) {
            super(context);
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
        public void deleteOneItem(int position) {

        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof CountViewHolder) {
                CountViewHolder countViewHolder = (CountViewHolder) holder;
                AiImageInfoBean.DataBean.CountListBean item = null;
                // A position beyond the current list is skipped instead of throwing.
                if (countList != null && countList.size() > position) {
                    item = countList.get(position);
                }
                if (item != null) {
                    countViewHolder.bind(item, position);
                }
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.add_ai_image_num_item, parent, false);
            return new CountViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (countList != null) {
                return countList.size();
            }
            return 0;
        }

        /**
         * Holds the chip root, the label and the coin icon. bind redraws them from the current
         * selection each time.
         */
        class CountViewHolder extends BaseRecyclerViewHolder {

            View root;
            TextView numText;
            ImageView coinIcon;

            public void bind(AiImageInfoBean.DataBean.CountListBean item, int position) {
                // Skips binding once the fragment has been removed.
                if (item == null || root == null || !isAdded() || sizeAdapter == null) {
                    return;
                }
                if (item.getPrice() > 0) {
                    coinIcon.setVisibility(View.VISIBLE);
                    // Paid counts use a label with the count and the price, and free counts one
                    // with only the count. Both strings take their values as text.
                    numText.setText(getString(R.string.ai_image_count_price, String.valueOf(item.getCount()), String.valueOf(item.getPrice())));
                } else {
                    coinIcon.setVisibility(View.GONE);
                    numText.setText(getString(R.string.ai_image_count_free, String.valueOf(item.getCount())));
                }
                if (item.getId() == selectedCountId) {
                    CommonUtil.setStrokeGradientBackground(root, getActivity(), 3, "#FFEDF6", 3, "#FF7CC0");
                    numText.setTextColor(Color.parseColor("#FF7CC0"));
                } else {
                    CommonUtil.setStrokeGradientBackground(root, getActivity(), 3, "#00000000", 3, "#CCCCCC");
                    numText.setTextColor(Color.parseColor("#333333"));
                }
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping only changes the count. The rebuild then recomputes the price
                        // from the current unit price.
                        selectedCountId = item.getId();
                        refreshViews();
                    }
                });
            }

            public CountViewHolder(View root) {
                super(root);
                this.root = root;
                this.numText = root.findViewById(R.id.num);
                this.coinIcon = root.findViewById(R.id.coin);
            }
        }
    }

    /**
     * Lists ratioList, one chip per ratio, highlighted by name against selectedRatioName.
     */
    class SizeAdapter extends BasePageRecyclerViewAdapter<String> {

        public SizeAdapter(Context context) {
            super(context);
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
        public void deleteOneItem(int position) {

        }

        @Override
        public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
            if (holder instanceof SizeViewHolder) {
                SizeViewHolder sizeViewHolder = (SizeViewHolder) holder;
                AiImageInfoBean.DataBean.RatioListBean ratio = null;
                if (ratioList != null && ratioList.size() > position) {
                    ratio = ratioList.get(position);
                }
                if (ratio != null) {
                    sizeViewHolder.bind(ratio, position);
                }
            }
        }

        @Override
        public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.add_ai_image_size_item, parent, false);
            return new SizeViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (ratioList != null) {
                return ratioList.size();
            }
            return 0;
        }

        /**
         * A single text chip per ratio. The whole chip is the click target.
         */
        class SizeViewHolder extends BaseRecyclerViewHolder {

            CommonTextView sizeText;

            public void bind(AiImageInfoBean.DataBean.RatioListBean ratio, int position) {
                if (ratio == null || sizeText == null || !isAdded() || sizeAdapter == null) {
                    return;
                }
                sizeText.setText(ratio.getName());
                // Compared by name. Ratios with the same name would all appear selected.
                if (ratio.getName().equals(selectedRatioName)) {
                    CommonUtil.setStrokeGradientBackground(sizeText, getActivity(), 3, "#00FFEDF6", 3, "#FF4958");
                    sizeText.setTextColor(Color.parseColor("#FF4958"));
                } else {
                    CommonUtil.setStrokeGradientBackground(sizeText, getActivity(), 3, "#00000000", 3, "#CCCCCC");
                    sizeText.setTextColor(Color.parseColor("#333333"));
                }
                sizeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changing the ratio resets the size to -1, so the new ratio's default is
                        // used. It also drops the reference image, since the new sizes may not
                        // support one.
                        selectedRatioName = ratio.getName();
                        selectedSizeId = -1;
                        referImageUrl = "";
                        refreshViews();
                    }
                });
            }

            public SizeViewHolder(View itemView) {
                super(itemView);
                this.sizeText = itemView.findViewById(R.id.size);
            }
        }
    }
}
