/*
 * Runs a voice-recording screen that records a clip with AudioRecorder, lets the user play it back
 * or discard it and record again, and passes the finished file with its duration to
 * AddVoiceFragment for publishing. click() is driven by mRecordState: 0 before recording, 1 while
 * recording, 2 once stopped. While recording, a Timer posts mTimeUpdater to the inherited handler
 * every 100 ms; it redraws the clock and stops the recording on its own after 60 s. AudioRecorder
 * reports the finished file through the listener set in onViewCreated, and A13AudioPlayManager
 * reports playback state back through PlayStateHandler. The recorded file is deleted on re-record,
 * on a new recording and in onDestroyView, unless a PublishSuccessEvent arrived first.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.a13.base.util.SDCardUtil;
import com.netease.a13.base.view.CommonTextView;
import com.netease.avg.a13.R;
import com.netease.avg.a13.base.BaseFragment;
import com.netease.avg.a13.manager.A13AudioPlayManager;
import com.netease.avg.a13.manager.A13FragmentManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;

import com.netease.avg.a13.event.FinishPageEvent;
import com.netease.avg.a13.event.DraftDiscardEvent;
import com.netease.avg.a13.event.PublishSuccessEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import com.netease.avg.a13.manager.RecordFinishListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.netease.avg.a13.manager.AudioRecorder;

import app.dialog.ConfirmDialog2;

public class RecordVoiceFragment extends BaseFragment {
    @BindView(R.id.publish)
    CommonTextView mPublish;
    @BindView(R.id.voice_tag_2)
    ImageView mVoiceTag;
    @BindView(R.id.time)
    CommonTextView mTime;
    @BindView(R.id.re_record)
    View mReRecord;
    @BindView(R.id.record_voice_img)
    ImageView mRecordImg;
    @BindView(R.id.try_play)
    View mTryPlay;
    @BindView(R.id.try_play_text)
    CommonTextView mTryPlayText;
    @BindView(R.id.try_play_img)
    ImageView mTryPlayImg;
    @BindView(R.id.record_status)
    CommonTextView mRecordStatusText;
    /**
     * Posted to the inherited handler on each timer tick: shows the current mRecordDurationMs,
     * then adds 100 ms to it.
     */
    private Runnable mTimeUpdater;
    /**
     * A new Timer is created for each recording in startRecording and cancelled when it stops.
     */
    private Timer mRecordTimer;
    private TimerTask mTimerTask;
    /**
     * Cleared only by PublishSuccessEvent, so a published recording is not deleted in
     * onDestroyView.
     */
    private boolean mShouldDeleteFile = true;

    /**
     * Built on the first re-record tap and reused for later taps.
     */
    private ConfirmDialog2 mReRecordDialog;

    // 刚启动是0，录制中是1，录制完毕是2
    private int mRecordState = 0;
    /**
     * Elapsed time in ms, advanced in 100 ms steps by mTimeUpdater; it is checked against the 5100
     * ms minimum and handed to AddVoiceFragment as the clip length.
     */
    private int mRecordDurationMs = 0;
    /**
     * Empty at first; startRecording sets it to the recording directory, and onRecordFinish
     * replaces it with the file path only when that file is non-empty.
     */
    private String mFilePath = "";
    private boolean mIsPlaying = false;
    /**
     * Shared by recording and playback; null means nothing is spinning, so every stop path cancels
     * it and sets it to null, and the next start loads it again.
     */
    private Animation mRotateAnim;
    private PlayStateHandler mPlayHandler;

    @SuppressLint("ValidFragment")
    public RecordVoiceFragment() {
    }

    /**
     * Fills the inherited pageParam with this screen's name, URL path, detail type and page type.
     */
    @Override
    public void ensurePageParams() {
        super.ensurePageParams();
        pageParam.setPageName("动态语音录制");
        pageParam.setPageUrl("/topic/add/voice/record");
        pageParam.setPageDetailType("topic_add_voice_record");
        pageParam.setPageType("COMMUNITY");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_voice_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be paired with the unregister call at the end of onDestroyView.
        EventBus.getDefault().register(this);

        // Puts the UI in the state-0 layout: no playback or re-record buttons and a tap-to-record
        // prompt.
        mTryPlay.setVisibility(View.GONE);
        mReRecord.setVisibility(View.GONE);
        mRecordStatusText.setText(getString(R.string.tap_to_record));
        mRecordStatusText.setVisibility(View.VISIBLE);
        mPublish.setBackgroundResource(R.drawable.bt_bg_radius_50_5);

        mTimeUpdater = new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (mTime != null) {
                    // Shows whole seconds, then tenths followed by a literal "0". For example,
                    // 7300 ms gives "07:30" and 12300 ms gives "12:30"; a leading zero is added
                    // below 10 s.
                    if (mRecordDurationMs / 1000 < 10) {
                        mTime.setText("0" + (mRecordDurationMs / 1000) + ":" + (mRecordDurationMs - (mRecordDurationMs / 1000) * 1000) / 100 + "0");
                    } else {
                        mTime.setText((mRecordDurationMs / 1000) + ":" + (mRecordDurationMs - (mRecordDurationMs / 1000) * 1000) / 100 + "0");
                    }
                    // The value is shown before it is advanced. "60:00" is the last value shown;
                    // the next step reaches 60100 ms, which is past the limit, so the recording
                    // stops with a duration of 60100.
                    mRecordDurationMs = mRecordDurationMs + 100;
                    if (mRecordDurationMs > 60 * 1000) {
                        // The auto-stop switches to the same finished layout as a manual stop in
                        // click(), and stopRecording sets mRecordState to 2.
                        try {
                            mRecordTimer.cancel();
                        } catch (Exception e) {

                        }
                        mTryPlay.setVisibility(View.VISIBLE);
                        mReRecord.setVisibility(View.VISIBLE);
                        mTryPlayImg.setImageResource(R.drawable.voice_try_play);
                        mTryPlayText.setText(getString(R.string.play));
                        mRecordStatusText.setVisibility(View.GONE);
                        mRecordImg.setImageResource(R.drawable.record_voice_unable);
                        if (mRotateAnim != null) {
                            mRotateAnim.cancel();
                            mRotateAnim = null;
                        }
                        mPublish.setBackgroundResource(R.drawable.theme_325_50);
                        mVoiceTag.setImageResource(R.drawable.add_voice_tag_2);
                        stopRecording();
                    }
                }
            }
        };
        AudioRecorder.getInstance().setRecordListener(new RecordFinishListener() {
            @Override
            public void onRecordFinish(File file) {
                // An empty or missing file leaves mFilePath as the directory path, which the
                // publish branch rejects through its isFile check.
                if (file != null && file.length()>0) {
                    mFilePath = file.getPath();
                }
            }
        });
        mPlayHandler = new PlayStateHandler(this);
    }

    @OnClick({R.id.ic_back, R.id.re_record, R.id.record_voice, R.id.try_play, R.id.publish})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                // Back does nothing while a recording is in progress.
                if (mRecordState == 1) {
                    return;
                }
                A13FragmentManager.getInstance().popTopFragment(getActivity());
                break;
            case R.id.record_voice:
                // The state toggle is wrapped in a Runnable so it can also be handed to the
                // record-permission check; it runs at once only when that check returns true.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mRecordState == 0) {
                            mRecordState = 1;
                            mRecordImg.setImageResource(R.drawable.record_pause);
                            mTryPlay.setVisibility(View.GONE);
                            mReRecord.setVisibility(View.GONE);
                            mRecordStatusText.setText(getString(R.string.tap_to_stop));
                            mRecordStatusText.setVisibility(View.VISIBLE);
                            mPublish.setBackgroundResource(R.drawable.bt_bg_radius_50_5);
                            // The animation is loaded only when none is running, so tapping again
                            // does not stack spinners.
                            if (mRotateAnim == null) {
                                mRotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.record_voice_tag_rotate_anim);
                                if (mRotateAnim != null) {
                                    LinearInterpolator lin = new LinearInterpolator();
                                    mRotateAnim.setInterpolator(lin);
                                    mVoiceTag.startAnimation(mRotateAnim);
                                }
                            }
                            startRecording();
                        } else if (mRecordState == 1) {
                            // This check uses the already-advanced value, so stopping succeeds
                            // once "05:00" has been shown (5100 ms). An earlier tap shows a toast
                            // and recording continues. In state 2 this branch has no case, so
                            // tapping does nothing.
                            if (mRecordDurationMs < 5100) {
                                ToastUtil.getInstance().toast(getString(R.string.the_record_must_be_longer));
                                return;
                            }
                            mRecordState = 2;
                            mTryPlay.setVisibility(View.VISIBLE);
                            mReRecord.setVisibility(View.VISIBLE);
                            mTryPlayImg.setImageResource(R.drawable.voice_try_play);
                            mTryPlayText.setText(getString(R.string.play));
                            mRecordStatusText.setVisibility(View.GONE);
                            mRecordImg.setImageResource(R.drawable.record_voice_unable);
                            if (mRotateAnim != null) {
                                mRotateAnim.cancel();
                                mRotateAnim = null;
                            }
                            mPublish.setBackgroundResource(R.drawable.theme_325_50);
                            mVoiceTag.setImageResource(R.drawable.add_voice_tag_2);
                            stopRecording();
                        }
                    }
                };
                if (CommonUtil.isGrantRecordAudio(getActivity(), runnable)) {
                    runnable.run();
                }
                break;
            case R.id.re_record:
                if (mReRecordDialog == null) {
                    // On confirm, this pauses playback, deletes the current file, and resets the
                    // counter, clock and layout to state 0.
                    mReRecordDialog = new ConfirmDialog2(getActivity(),
                            getString(R.string.do_you_want_to_rerecord),
                            new ConfirmDialog2.ConfirmListener() {
                                @Override
                                public void cancel() {
                                }

                                @Override
                                public void ok() {
                                    A13AudioPlayManager.getInstance(mPlayHandler).pause();
                                    File file = new File(mFilePath);
                                    if (file.exists() && file.length() > 0) {
                                        file.delete();
                                    }
                                    mRecordDurationMs = 0;
                                    mRecordState = 0;
                                    mRecordImg.setImageResource(R.drawable.record_voice);
                                    mReRecord.setVisibility(View.GONE);
                                    mTryPlay.setVisibility(View.GONE);
                                    mTime.setText("00:00");
                                    mRecordStatusText.setText(getString(R.string.tap_to_record));
                                    mRecordStatusText.setVisibility(View.VISIBLE);
                                    mPublish.setBackgroundResource(R.drawable.bt_bg_radius_50_5);
                                    if (mRotateAnim != null) {
                                        mRotateAnim.cancel();
                                        mRotateAnim = null;
                                    }
                                }
                            },
                            getString(R.string.confirm_1),
                            "#FF4958");
                }
                mReRecordDialog.show();
                break;
            case R.id.try_play:
                // Toggles playback of mFilePath; the same spinning animation shows that playback
                // is active.
                if (mIsPlaying) {
                    mIsPlaying = false;
                    mTryPlayImg.setImageResource(R.drawable.voice_try_play);
                    mTryPlayText.setText(getString(R.string.play));
                    A13AudioPlayManager.getInstance(mPlayHandler).pause();
                    if (mRotateAnim != null) {
                        mRotateAnim.cancel();
                        mRotateAnim = null;
                    }
                } else {
                    mTryPlayImg.setImageResource(R.drawable.try_play_pause);
                    mTryPlayText.setText(getString(R.string.pause));
                    mIsPlaying = true;
                    // Passes the local file path to the shared player, which reports state changes
                    // back through mPlayHandler.
                    A13AudioPlayManager.getInstance(mPlayHandler).playUrl(getActivity(), mFilePath);
                    if (mRotateAnim == null) {
                        mRotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.record_voice_tag_rotate_anim);
                        if (mRotateAnim != null) {
                            LinearInterpolator lin = new LinearInterpolator();
                            mRotateAnim.setInterpolator(lin);
                            mVoiceTag.startAnimation(mRotateAnim);
                        }
                    }
                }
                break;
            case R.id.publish:
                // Publishing works only after recording has stopped. isFile rejects a path that is
                // still the recording directory or points to an empty file.
                if (mRecordState == 2) {
                    File file = new File(mFilePath);
                    if (file.isFile() && file.length() > 0) {
                        A13FragmentManager.getInstance().startActivity(getActivity(), new AddVoiceFragment(mFilePath, mRecordDurationMs));
                    } else {
                        ToastUtil.getInstance().toast(getString(R.string.recording_failed));
                    }

                }
                break;
        }
    }

    /**
     * Starts the 100 ms clock first, then deletes the previous take, points mFilePath at the
     * recording directory (creating it if needed) and starts AudioRecorder with that directory as
     * its output path.
     */
    private void startRecording() {
        mIsPlaying = false;
        mRecordTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (handler != null && mTimeUpdater != null) {
                    handler.post(mTimeUpdater);
                }
            }
        };
        // The first tick runs at once, so "00:00" is shown right away and the counter reaches 100
        // ms.
        mRecordTimer.schedule(mTimerTask, 0, 100);
        File file = new File(mFilePath);
        if (file.exists() && file.length() > 0) {
            file.delete();
        }
        mFilePath = SDCardUtil.getRecordingDir();
        file = new File(mFilePath);
        if (!file.exists() && !file.mkdirs()) {
            ToastUtil.getInstance().toast(getString(R.string.failed_to_create_file));
            return;
        }
        AudioRecorder.getInstance().setOutputPath(mFilePath);
        try {
            AudioRecorder.getInstance().start();
        } catch (Exception e) {
            mRecordTimer.cancel();
            if (handler != null && mTimeUpdater != null) {
                handler.removeCallbacks(mTimeUpdater);
            }
            mRecordState = 0;
            mRecordDurationMs = 0;
            mTime.setText("00:00");
            mRecordImg.setImageResource(R.drawable.record_voice);
            mRecordStatusText.setText(getString(R.string.tap_to_record));
            if (mRotateAnim != null) {
                mRotateAnim.cancel();
                mRotateAnim = null;
            }
            ToastUtil.getInstance().toast(getString(R.string.recording_error));
        }
    }

    /**
     * Sets state 2 before stopping. If the timer cancel or the recorder stop throws, the error is
     * shown as a toast and not rethrown.
     */
    private void stopRecording() {
        mRecordState = 2;
        try {
            mRecordTimer.cancel();
            AudioRecorder.getInstance().stop();
        } catch (Exception e) {
            ToastUtil.getInstance().toast(getString(R.string.recording_error));
        }
    }

    /**
     * The record listener is cleared first so that a finish callback from the shared recorder no
     * longer updates this fragment. Any queued clock redraw is also removed before the file is
     * deleted.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AudioRecorder.getInstance().setRecordListener(null);
        AudioRecorder.getInstance().stop();
        if (handler != null && mTimeUpdater != null) {
            handler.removeCallbacks(mTimeUpdater);
        }
        try {
            mRecordTimer.cancel();
            mReRecordDialog.dismiss();
        } catch (Exception e) {

        }
        File file = new File(mFilePath);
        // The file is kept only after a successful publish, which cleared mShouldDeleteFile.
        if (file.exists() && file.length() > 0 && mShouldDeleteFile) {
            file.delete();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the fragment only through a WeakReference so that pending messages do not keep it
     * alive. A message with what 0 resets the play button, clears mIsPlaying and stops the
     * animation. Exceptions are swallowed, for example when the views are already unbound.
     */
    static class PlayStateHandler extends Handler {
        WeakReference<RecordVoiceFragment> fragmentRef;

        PlayStateHandler(RecordVoiceFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == 0) {
                try {
                    if (fragmentRef != null && fragmentRef.get() != null) {
                        fragmentRef.get().mIsPlaying = false;
                        fragmentRef.get().mTryPlayImg.setImageResource(R.drawable.voice_try_play);
                        fragmentRef.get().mTryPlayText.setText(fragmentRef.get().getString(R.string.play));
                        if (fragmentRef.get().mRotateAnim != null) {
                            fragmentRef.get().mRotateAnim.cancel();
                            fragmentRef.get().mRotateAnim = null;
                        }
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Keeps the recorded file for the published post, then closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishSuccessEvent event) {
        if (event != null) {
            mShouldDeleteFile = false;
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DraftDiscardEvent event) {
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent event) {
        if (event != null) {
            A13FragmentManager.getInstance().popTopFragment(getActivity());
        }
    }

    /**
     * Leaving the screen pauses playback and resets the play button and animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        A13AudioPlayManager.getInstance(mPlayHandler).pause();
        mTryPlayImg.setImageResource(R.drawable.voice_try_play);
        mTryPlayText.setText(getString(R.string.play));
        if (mRotateAnim != null) {
            mRotateAnim.cancel();
            mRotateAnim = null;
        }
    }

    /**
     * True only in state 1, while a recording is in progress.
     */
    public boolean isRecording() {
        return mRecordState == 1;
    }
}
