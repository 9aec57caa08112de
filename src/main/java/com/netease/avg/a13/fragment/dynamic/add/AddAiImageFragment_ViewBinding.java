/*
 * Wires AddAiImageFragment's layout into the fragment. The constructor looks up each view by id,
 * stores it in the fragment's fields (cast where a specific type is needed), and attaches
 * debounced click listeners that all forward to the fragment's single click(View) method. The ten
 * views that get listeners are also kept in this object's own fields so that unbind can detach
 * them later. unbind runs once on the same instance after construction: it nulls the fragment's
 * view fields and removes every listener, and a second call throws.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.MaxLineFlowLayout;

public class AddAiImageFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here is how unbind detects that
     * it was already called.
     */
    private AddAiImageFragment target;

    /**
     * Each view* field holds a view that received a click listener and is read only by unbind to
     * remove that listener. The ai_manual, model_tips and refer_image_tips views have no matching
     * field on the fragment, so these fields are the only place they are reachable for cleanup.
     */
    private View viewIcBack;

    private View viewClearEdit;

    private View viewSaveEdit;

    private View viewReferImage;

    private View viewDeleteReferImage;

    private View viewPublish;

    private View viewAiAgreement;

    private View viewAiManual;

    private View viewModelTips;

    private View viewReferImageTips;

    @UiThread
    public AddAiImageFragment_ViewBinding(final AddAiImageFragment target, View source) {
        this.target = target;

        View view;
        // The view is looked up once and reused for three things: the fragment field, the cleanup
        // field, and the listener target.
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        target.mIcBack = view;
        viewIcBack = view;
        // DebouncingOnClickListener drops a click that arrives while a previous click is still
        // pending, so rapid double taps reach click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this class calls the same method, so the fragment's click must
                // tell the views apart by v.getId().
                target.click(v);
            }
        });
        // findRequiredViewAsType both finds and casts the view, and it throws if the view is not a
        // CommonTextView rather than failing later with a ClassCastException.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", CommonTextView.class);
        // Container views such as this one are stored as plain View because only View methods are
        // needed on them.
        target.mAiLastView = Utils.findRequiredView(source, R.id.ai_list, "field 'mAiLastView'");
        target.mDesTitle = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDesTitle'", CommonTextView.class);
        target.mLastTime = Utils.findRequiredViewAsType(source, R.id.last_times, "field 'mLastTime'", CommonTextView.class);
        target.mDesEdit = Utils.findRequiredViewAsType(source, R.id.des_edit, "field 'mDesEdit'", EditText.class);
        target.mDesEditLayout = Utils.findRequiredView(source, R.id.des_edit_layout, "field 'mDesEditLayout'");
        view = Utils.findRequiredView(source, R.id.clear_edit, "field 'mEditClear' and method 'click'");
        target.mEditClear = view;
        viewClearEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mEditNum = Utils.findRequiredViewAsType(source, R.id.edit_num, "field 'mEditNum'", CommonTextView.class);
        target.mEditNumLayout = Utils.findRequiredView(source, R.id.edit_num_layout, "field 'mEditNumLayout'");
        target.mHotKeyLayout = Utils.findRequiredViewAsType(source, R.id.hot_word_layout, "field 'mHotKeyLayout'", MaxLineFlowLayout.class);
        target.mHotKey = Utils.findRequiredViewAsType(source, R.id.hot_key, "field 'mHotKey'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.save_edit, "field 'mSaveEdit' and method 'click'");
        // This view needs both a typed field and a listener, so it is found as a plain View first,
        // then cast with castView using the same id and description; the uncast reference is the
        // one kept for unbind.
        target.mSaveEdit = Utils.castView(view, R.id.save_edit, "field 'mSaveEdit'", CommonTextView.class);
        viewSaveEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mModelTitleLayout = Utils.findRequiredView(source, R.id.model_title_layout, "field 'mModelTitleLayout'");
        target.mModelItemLayout = Utils.findRequiredViewAsType(source, R.id.model_item, "field 'mModelItemLayout'", LinearLayout.class);
        target.mModelTitle = Utils.findRequiredViewAsType(source, R.id.model, "field 'mModelTitle'", CommonTextView.class);
        target.mPicSize = Utils.findRequiredViewAsType(source, R.id.pic_size, "field 'mPicSize'", CommonTextView.class);
        // Both pic_size_view and pic_num_view must be RecyclerViews in the layout, or the cast
        // check throws.
        target.mPicSizeLayout = Utils.findRequiredViewAsType(source, R.id.pic_size_view, "field 'mPicSizeLayout'", RecyclerView.class);
        target.mPicRatio = Utils.findRequiredViewAsType(source, R.id.pic_ratio, "field 'mPicRatio'", CommonTextView.class);
        target.mPicRatioLayout = Utils.findRequiredViewAsType(source, R.id.pic_ratio_layout, "field 'mPicRatioLayout'", LinearLayout.class);
        target.mPicRatioInfo = Utils.findRequiredViewAsType(source, R.id.pic_ratio_info, "field 'mPicRatioInfo'", CommonTextView.class);
        target.mPicNum = Utils.findRequiredViewAsType(source, R.id.pic_num, "field 'mPicNum'", CommonTextView.class);
        target.mPicCountLayout = Utils.findRequiredViewAsType(source, R.id.pic_num_view, "field 'mPicCountLayout'", RecyclerView.class);
        target.mAllPriceTitle = Utils.findRequiredViewAsType(source, R.id.all_price_title, "field 'mAllPriceTitle'", CommonTextView.class);
        target.mAllPrice = Utils.findRequiredViewAsType(source, R.id.all_price, "field 'mAllPrice'", CommonTextView.class);
        target.mAllPriceLine = Utils.findRequiredView(source, R.id.all_price_line, "field 'mAllPriceLine'");
        target.mNewAllPrice = Utils.findRequiredViewAsType(source, R.id.new_all_price, "field 'mNewAllPrice'", CommonTextView.class);
        target.mAllPriceCoin = Utils.findRequiredView(source, R.id.all_price_coin, "field 'mAllPriceCoin'");
        // The reference-image preview is clickable, and its delete icon below is a separate click
        // target handled by the same click method.
        view = Utils.findRequiredView(source, R.id.refer_image, "field 'mReferImage' and method 'click'");
        target.mReferImage = Utils.castView(view, R.id.refer_image, "field 'mReferImage'", ImageView.class);
        viewReferImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mReferImageTitle = Utils.findRequiredViewAsType(source, R.id.refer_image_title, "field 'mReferImageTitle'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.delete_refer_image, "field 'mDeleteTag' and method 'click'");
        target.mDeleteTag = Utils.castView(view, R.id.delete_refer_image, "field 'mDeleteTag'", ImageView.class);
        viewDeleteReferImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek, "field 'mSeekBar'", SeekBar.class);
        target.mSeekNum = Utils.findRequiredViewAsType(source, R.id.seek_num, "field 'mSeekNum'", CommonTextView.class);
        target.mReferDes = Utils.findRequiredViewAsType(source, R.id.refer_size, "field 'mReferDes'", CommonTextView.class);
        target.mReferImgTitleLayout = Utils.findRequiredView(source, R.id.refer_image_title_layout, "field 'mReferImgTitleLayout'");
        target.mReferImgLayout = Utils.findRequiredView(source, R.id.refer_image_layout, "field 'mReferImgLayout'");
        target.mHotWordScroll = Utils.findRequiredViewAsType(source, R.id.hot_word_scroll, "field 'mHotWordScroll'", ScrollView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
        target.mPublish = view;
        viewPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.mPublishCoin = Utils.findRequiredViewAsType(source, R.id.publish_coin, "field 'mPublishCoin'", ImageView.class);
        target.mPublishText = Utils.findRequiredViewAsType(source, R.id.publish_text, "field 'mPublishText'", CommonTextView.class);
        target.mBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mBottom'");
        target.mDesLayout = Utils.findRequiredView(source, R.id.description_layout, "field 'mDesLayout'");
        target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        view = Utils.findRequiredView(source, R.id.ai_agreement, "field 'mAiAgreement' and method 'click'");
        target.mAiAgreement = Utils.castView(view, R.id.ai_agreement, "field 'mAiAgreement'", CommonTextView.class);
        viewAiAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // These three views only get listeners, so the description names just the method, and no
        // fragment field is assigned.
        view = Utils.findRequiredView(source, R.id.ai_manual, "method 'click'");
        viewAiManual = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.model_tips, "method 'click'");
        viewModelTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.refer_image_tips, "method 'click'");
        viewReferImageTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so that the field can be cleared first; any call after this one
        // then fails the null check.
        AddAiImageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields stops the fragment from holding on to the old view
        // hierarchy after its views are destroyed.
        target.mIcBack = null;
        target.mTitle = null;
        target.mAiLastView = null;
        target.mDesTitle = null;
        target.mLastTime = null;
        target.mDesEdit = null;
        target.mDesEditLayout = null;
        target.mEditClear = null;
        target.mEditNum = null;
        target.mEditNumLayout = null;
        target.mHotKeyLayout = null;
        target.mHotKey = null;
        target.mSaveEdit = null;
        target.mModelTitleLayout = null;
        target.mModelItemLayout = null;
        target.mModelTitle = null;
        target.mPicSize = null;
        target.mPicSizeLayout = null;
        target.mPicRatio = null;
        target.mPicRatioLayout = null;
        target.mPicRatioInfo = null;
        target.mPicNum = null;
        target.mPicCountLayout = null;
        target.mAllPriceTitle = null;
        target.mAllPrice = null;
        target.mAllPriceLine = null;
        target.mNewAllPrice = null;
        target.mAllPriceCoin = null;
        target.mReferImage = null;
        target.mReferImageTitle = null;
        target.mDeleteTag = null;
        target.mSeekBar = null;
        target.mSeekNum = null;
        target.mReferDes = null;
        target.mReferImgTitleLayout = null;
        target.mReferImgLayout = null;
        target.mHotWordScroll = null;
        target.mContentLayout = null;
        target.mPublish = null;
        target.mPublishCoin = null;
        target.mPublishText = null;
        target.mBottom = null;
        target.mDesLayout = null;
        target.mBottomLayout = null;
        target.mAiAgreement = null;

        // Each anonymous listener captures target, so the listeners are detached too; otherwise
        // the views would still reach the fragment through them, and clicks would call click on an
        // unbound fragment.
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
        viewClearEdit.setOnClickListener(null);
        viewClearEdit = null;
        viewSaveEdit.setOnClickListener(null);
        viewSaveEdit = null;
        viewReferImage.setOnClickListener(null);
        viewReferImage = null;
        viewDeleteReferImage.setOnClickListener(null);
        viewDeleteReferImage = null;
        viewPublish.setOnClickListener(null);
        viewPublish = null;
        viewAiAgreement.setOnClickListener(null);
        viewAiAgreement = null;
        viewAiManual.setOnClickListener(null);
        viewAiManual = null;
        viewModelTips.setOnClickListener(null);
        viewModelTips = null;
        viewReferImageTips.setOnClickListener(null);
        viewReferImageTips = null;
    }
}
