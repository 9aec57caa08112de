/*
 * Binds the eight views of ChangeLanguageFragment: the seven language rows and the back icon. Each
 * view is looked up by id, cast to its declared type and written into the fragment's field. Each
 * one also gets a debounced click listener that forwards to the fragment's click method. The class
 * keeps its own reference to every view, so unbind can remove the listeners after the fragment's
 * fields are cleared. unbind may run only once: the first call sets target to null, and any later
 * call throws.
 */
package com.netease.avg.a13.fragment.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.avg.a13.R;

public class ChangeLanguageFragment_ViewBinding implements Unbinder {
    private ChangeLanguageFragment target;

    /**
     * Kept separately from the fragment's fields so unbind can reach each view after those fields
     * are set to null.
     */
    private View chineseView;
    private View englishView;
    private View complexFontView;
    private View koreanView;
    private View japaneseView;
    private View vietnameseView;
    private View thaiView;
    private View icBackView;

    @UiThread
    public ChangeLanguageFragment_ViewBinding(final ChangeLanguageFragment target, View source) {
        this.target = target;

        // One local is reused for each lookup in turn. Every lookup follows the same find, cast,
        // store and listen steps.
        View view;
        // findRequiredView throws when the id is missing, and castView throws when the view is not
        // a RelativeLayout. The description string names the field and method in either error.
        view = Utils.findRequiredView(source, R.id.chinese, "field 'mChinese' and method 'click'");
        target.mChinese = Utils.castView(view, R.id.chinese, "field 'mChinese'", RelativeLayout.class);
        chineseView = view;
        // DebouncingOnClickListener calls doClick, which forwards the tapped view so click can
        // switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.english, "field 'mEnglish' and method 'click'");
        target.mEnglish = Utils.castView(view, R.id.english, "field 'mEnglish'", RelativeLayout.class);
        englishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.complex_font, "field 'mComplexFont' and method 'click'");
        target.mComplexFont = Utils.castView(view, R.id.complex_font, "field 'mComplexFont'", RelativeLayout.class);
        complexFontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.korean, "field 'mKorean' and method 'click'");
        target.mKorean = Utils.castView(view, R.id.korean, "field 'mKorean'", RelativeLayout.class);
        koreanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.japanese, "field 'mJapanese' and method 'click'");
        target.mJapanese = Utils.castView(view, R.id.japanese, "field 'mJapanese'", RelativeLayout.class);
        japaneseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vietnamese, "field 'mVietnamese' and method 'click'");
        target.mVietnamese = Utils.castView(view, R.id.vietnamese, "field 'mVietnamese'", RelativeLayout.class);
        vietnameseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.thai, "field 'mThai' and method 'click'");
        target.mThai = Utils.castView(view, R.id.thai, "field 'mThai'", RelativeLayout.class);
        thaiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // Same pattern as the rows, except that the back icon is cast to ImageView.
        view = Utils.findRequiredView(source, R.id.ic_back, "field 'mIcBack' and method 'click'");
        target.mIcBack = Utils.castView(view, R.id.ic_back, "field 'mIcBack'", ImageView.class);
        icBackView = view;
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
        ChangeLanguageFragment target = this.target;
        // The null target marks bindings that are already cleared, so a second unbind fails at
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's view fields are cleared first, so it no longer refers to views after
        // unbinding.
        target.mChinese = null;
        target.mEnglish = null;
        target.mComplexFont = null;
        target.mKorean = null;
        target.mJapanese = null;
        target.mVietnamese = null;
        target.mThai = null;
        target.mIcBack = null;

        // Each listener is removed before the stored view is dropped, so the view no longer calls
        // into the fragment.
        chineseView.setOnClickListener(null);
        chineseView = null;
        englishView.setOnClickListener(null);
        englishView = null;
        complexFontView.setOnClickListener(null);
        complexFontView = null;
        koreanView.setOnClickListener(null);
        koreanView = null;
        japaneseView.setOnClickListener(null);
        japaneseView = null;
        vietnameseView.setOnClickListener(null);
        vietnameseView = null;
        thaiView.setOnClickListener(null);
        thaiView = null;
        icBackView.setOnClickListener(null);
        icBackView = null;
    }
}
