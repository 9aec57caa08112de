/*
 * Creates one MediaPlayer per line on each start and releases it on stop. A three-value status is
 * kept, and every change passes through setStatus to the listener. The static playingView holds
 * the line that is currently playing, so starting another line stops it first. While playing,
 * progressTick redraws every animation frame, and onDraw colours the bars by the player's position
 * within the bound duration.
 */
package com.netease.avg.a13.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Player line of a voice post: a row of bars standing for the clip, drawn in the played colour up
 * to the playback position. A tap toggles play and pause (unless the host takes the taps through
 * setPlayStatusListener). One line plays at a time: starting one stops any other. The line stops
 * when it leaves the window unless setScrollNoStop(true).
 */
public class VoicePlayLineView1 extends View {
    public static final int STATUS_STOPPED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
    private static final int BAR_COUNT = 30;

    /**
     * Shared by all instances in the process, so it always names at most one line.
     */
    private static VoicePlayLineView1 playingView;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private int playedColor = Color.parseColor("#FF4958");
    private int normalColor = Color.parseColor("#DDDDDD");
    private int voiceId;
    private String voiceUrl;
    private int duration;
    private MediaPlayer player;
    private int status = STATUS_STOPPED;
    private boolean scrollNoStop;
    private PlayStatusListener playStatusListener;

    /**
     * Reposts itself each frame only while playing. Once the status leaves playing, the loop ends
     * on its next run.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (status == STATUS_PLAYING) {
                postOnAnimation(this);
            }
        }
    };

    public VoicePlayLineView1(Context context) {
        this(context, null);
    }

    public VoicePlayLineView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    /** Binds the clip: id of its post, its audio URL and its length in ms. Stops any playback. */
    public void setVoice(int id, String url, int durationMs) {
        // Rebinding the same id and URL leaves current playback running and only updates the
        // duration.
        if (id != voiceId || !TextUtils.equals(url, voiceUrl)) {
            stopPlaying();
        }
        this.voiceId = id;
        this.voiceUrl = url;
        this.duration = durationMs;
        invalidate();
    }

    /** Keeps playing when the line is scrolled out of the window. */
    public void setScrollNoStop(boolean scrollNoStop) {
        this.scrollNoStop = scrollNoStop;
    }

    /** The listener hears every status change; taps on the line go to clickListener instead. */
    public void setPlayStatusListener(PlayStatusListener listener, OnClickListener clickListener) {
        this.playStatusListener = listener;
        setOnClickListener(clickListener);
    }

    public void togglePlay() {
        // Pauses only when the player really is playing. While it is still preparing, control
        // falls through to startPlaying, which restarts the load.
        if (status == STATUS_PLAYING && player != null && player.isPlaying()) {
            player.pause();
            setStatus(STATUS_PAUSED);
        } else if (status == STATUS_PAUSED && player != null) {
            player.start();
            setStatus(STATUS_PLAYING);
        } else {
            // Also reached from stopped, and from paused after the player was released.
            startPlaying();
        }
    }

    private void startPlaying() {
        if (TextUtils.isEmpty(voiceUrl)) {
            return;
        }
        if (playingView != null && playingView != this) {
            playingView.stopPlaying();
        }
        playingView = this;
        // Drops this line's earlier player, such as a paused one, so each line has at most one
        // player.
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if this is still the current player and no stop happened while
                // preparing. A replaced player, or a stopped status, leaves it idle.
                if (mp == player && status == STATUS_PLAYING) {
                    mp.start();
                    post(progressTick);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                stopPlaying();
                return true;
            }
        });
        try {
            player.setDataSource(voiceUrl);
            // The status becomes playing before preparation, so onPrepared's check passes and the
            // line shows as playing while loading.
            setStatus(STATUS_PLAYING);
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource can throw, for example on a bad URL. The line then falls back to
            // stopped and frees the shared slot.
            stopPlaying();
        }
    }

    public void stopPlaying() {
        releasePlayer();
        // Clears the slot only if this line holds it, so stopping an idle line leaves another
        // line's playback tracked.
        if (playingView == this) {
            playingView = null;
        }
        removeCallbacks(progressTick);
        setStatus(STATUS_STOPPED);
        invalidate();
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                // stop throws IllegalStateException in states such as idle, but release still runs
                // afterwards.
                player.stop();
            } catch (IllegalStateException e) {
                // Not started yet: nothing to stop.
            }
            player.release();
            player = null;
        }
    }

    private void setStatus(int newStatus) {
        // Calls with the same status do nothing, so the listener hears each change once and no
        // extra tick is posted.
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        if (newStatus == STATUS_PLAYING) {
            post(progressTick);
        }
        if (playStatusListener != null) {
            playStatusListener.onPlayStatusChanged(newStatus);
        }
    }

    private float progress() {
        // A stopped line or an unknown length shows no progress. This also avoids dividing by a
        // duration of 0.
        if (player == null || duration <= 0 || status == STATUS_STOPPED) {
            return 0f;
        }
        try {
            // For example, 4500ms into a 9000ms clip gives 0.5. The result is capped at 1 if the
            // player reports a position past the bound duration.
            return Math.min(1f, player.getCurrentPosition() / (float) duration);
        } catch (IllegalStateException e) {
            return 0f;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A list detaches rows that scroll off, so playback ends there unless the host asked to
        // keep it.
        if (!scrollNoStop) {
            stopPlaying();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each bar gets an equal slot and fills its middle half. For example, a 300px line gives
        // 10px slots with 5px bars.
        float slot = width / BAR_COUNT;
        float barWidth = slot * 0.5f;
        // For example, progress 0.5 gives 15, so bars 0 to 14 use the played colour.
        float played = progress() * BAR_COUNT;
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bar heights follow a fixed wave so every clip shows the same outline.
            float level = 0.3f + 0.7f * (float) Math.abs(Math.sin(i * 0.7) * Math.cos(i * 0.23));
            // The level runs from 0.3 to 1.0 of the content height, and each bar is centred on
            // centerY.
            float half = height * level / 2f;
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2f;
            barRect.set(left, centerY - half, left + barWidth, centerY + half);
            barPaint.setColor(i < played ? playedColor : normalColor);
            // A corner radius of half the bar width rounds the ends fully.
            canvas.drawRoundRect(barRect, barWidth / 2f, barWidth / 2f, barPaint);
        }
    }

    /** status: STATUS_STOPPED (0), STATUS_PLAYING (1) or STATUS_PAUSED (2). */
    public interface PlayStatusListener {
        void onPlayStatusChanged(int status);
    }
}
