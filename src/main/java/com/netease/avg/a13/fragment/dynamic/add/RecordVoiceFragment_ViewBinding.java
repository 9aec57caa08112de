/*
 * Binds RecordVoiceFragment's views with ButterKnife. The constructor looks up each required view
 * by id, stores the ones the fragment keeps as fields, and attaches debouncing click listeners
 * that all forward to target.click. unbind reverses this: it clears the fragment's view fields,
 * removes the listeners, and can be called only once.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;

public class RecordVoiceFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call finds it null and throws.
     */
    private RecordVoiceFragment target;

    /**
     * The clickable views are kept here so unbind can remove their listeners; ic_back and
     * record_voice have no field on the fragment.
     */
    private View publishView;
    private View reRecordView;
    private View tryPlayView;
    private View icBackView;
    private View recordVoiceView;

    @UiThread
    public RecordVoiceFragment_ViewBinding(final RecordVoiceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string is
        // used only in that error message.
        view = Utils.findRequiredView(source, R.id.publish, "field 'mPublish' and method 'click'");
        target.mPublish = Utils.castView(view, R.id.publish, "field 'mPublish'", CommonTextView.class);
        publishView = view;
        // The debouncing listener drops rapid repeat clicks, so one tap does not trigger click()
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mVoiceTag = Utils.findRequiredViewAsType(source, R.id.voice_tag_2, "field 'mVoiceTag'", ImageView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", CommonTextView.class);
        view = Utils.findRequiredView(source, R.id.re_record, "field 'mReRecord' and method 'click'");
        target.mReRecord = view;
        reRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mRecordImg = Utils.findRequiredViewAsType(source, R.id.record_voice_img, "field 'mRecordImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.try_play, "field 'mTryPlay' and method 'click'");
        target.mTryPlay = view;
        tryPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mTryPlayText = Utils.findRequiredViewAsType(source, R.id.try_play_text, "field 'mTryPlayText'", CommonTextView.class);
        target.mTryPlayImg = Utils.findRequiredViewAsType(source, R.id.try_play_img, "field 'mTryPlayImg'", ImageView.class);
        target.mRecordStatusText = Utils.findRequiredViewAsType(source, R.id.record_status, "field 'mRecordStatusText'", CommonTextView.class);
        // The back and record buttons are bound only for clicks; no field on the fragment receives
        // them.
        view = Utils.findRequiredView(source, R.id.ic_back, "method 'click'");
        icBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_voice, "method 'click'");
        recordVoiceView = view;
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
        RecordVoiceFragment target = this.target;
        // Guards against a second unbind, which would otherwise call methods on views that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPublish = null;
        target.mVoiceTag = null;
        target.mTime = null;
        target.mReRecord = null;
        target.mRecordImg = null;
        target.mTryPlay = null;
        target.mTryPlayText = null;
        target.mTryPlayImg = null;
        target.mRecordStatusText = null;

        // Removing the listeners stops a late click from reaching a fragment whose view fields are
        // now null.
        publishView.setOnClickListener(null);
        publishView = null;
        reRecordView.setOnClickListener(null);
        reRecordView = null;
        tryPlayView.setOnClickListener(null);
        tryPlayView = null;
        icBackView.setOnClickListener(null);
        icBackView = null;
        recordVoiceView.setOnClickListener(null);
        recordVoiceView = null;

    }
}
