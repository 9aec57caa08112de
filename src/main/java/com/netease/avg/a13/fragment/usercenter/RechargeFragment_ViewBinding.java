/*
 * Connects RechargeFragment to its inflated layout. The constructor finds the content, grid,
 * payment-method, amount, activity-info and header views by id and stores them in the fragment's
 * fields. It attaches click listeners on the ali and wx pay layouts, the recharge button and the
 * back icon, and all four forward to the fragment's single click method, which must tell them
 * apart by the view. The four clickable views are also kept in this object so unbind can detach
 * their listeners after the fragment's fields are cleared; unbind may run once, and a second call
 * throws.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.common.view.MyGridView;

public class RechargeFragment_ViewBinding implements Unbinder {
    private RechargeFragment target;

    /**
     * These are this object's own references to the four clickable views. unbind nulls the
     * fragment's fields before it removes listeners, so these copies are what it still holds at
     * that point.
     */
    private View aliPayLayoutView;
    private View wxPayLayoutView;
    private View rechargeView;
    private View icBackView;

    @UiThread
    public RechargeFragment_ViewBinding(final RechargeFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of the wrong class throws, so the
        // layout must provide all of them.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", MyGridView.class);
        target.mAliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'mAliPay'", CommonTextView.class);
        target.mWxPay = Utils.findRequiredViewAsType(source, R.id.wx_pay, "field 'mWxPay'", CommonTextView.class);
        target.mWxStatus = Utils.findRequiredViewAsType(source, R.id.wx_status,
                "field 'mWxStatus'", ImageView.class);
        target.mZfbStatus = Utils.findRequiredViewAsType(source, R.id.zfb_status,
                "field 'mZfbStatus'", ImageView.class);
        // The description names both a field and a method because this one view is stored as
        // mAliPayLayout and also serves as a click source.
        View view = Utils.findRequiredView(source, R.id.zfb_pay_layout,
                "field 'mAliPayLayout' and method 'click'");
        target.mAliPayLayout = view;
        aliPayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_pay_layout,
                "field 'mWxPayLayout' and method 'click'");
        target.mWxPayLayout = view;
        wxPayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        target.mMoneyView = Utils.findRequiredViewAsType(source, R.id.header_type_2,
                "field 'mMoneyView'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'click'");
        // mRecharge is cast from the same view that gets the listener, and castView throws if that
        // view is not a CommonTextView.
        target.mRecharge = Utils.castView(view, R.id.recharge, "field 'mRecharge'", CommonTextView.class);
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mWxIcon = Utils.findRequiredViewAsType(source, R.id.wx_icon, "field 'mWxIcon'",
                ImageView.class);
        // mBgView and mPayType1 are kept as plain View, so a view of any class with these ids is
        // accepted.
        target.mBgView = Utils.findRequiredView(source, R.id.bg_view, "field 'mBgView'");

        target.mActContent = Utils.findRequiredViewAsType(source, R.id.act_content,
                "field 'mActContent'", LinearLayout.class);
        target.mNeedNumText = Utils.findRequiredViewAsType(source, R.id.need_num,
                "field 'mNeedNumText'", CommonTextView.class);
        target.mPayGiveInfo = Utils.findRequiredViewAsType(source, R.id.pay_give_info,
                "field 'mPayGiveInfo'", CommonTextView.class);
        target.mPayAfterInfo = Utils.findRequiredViewAsType(source, R.id.pay_after_info,
                "field 'mPayAfterInfo'", CommonTextView.class);
        target.mPayType1 = Utils.findRequiredView(source, R.id.header_type_1,
                "field 'mPayType1'");
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        target.mIcBack = view;
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeFragment target = this.target;
        // Rejects a second unbind; the first one sets target to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mGridView = null;
        target.mAliPay = null;
        target.mWxPay = null;
        target.mWxStatus = null;
        target.mZfbStatus = null;
        target.mAliPayLayout = null;
        target.mWxPayLayout = null;
        target.mMoneyView = null;
        target.mRecharge = null;
        target.mWxIcon = null;
        target.mBgView = null;
        target.mActContent = null;
        target.mNeedNumText = null;
        target.mPayGiveInfo = null;
        target.mPayAfterInfo = null;
        target.mPayType1 = null;
        target.mIcBack = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so the
        // released views no longer point back to it.
        aliPayLayoutView.setOnClickListener(null);
        aliPayLayoutView = null;
        wxPayLayoutView.setOnClickListener(null);
        wxPayLayoutView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        icBackView.setOnClickListener(null);
        icBackView = null;
    }
}
