/*
 * Runs a separate thread that animates falling red-packet sprites onto a TextureView's
 * SurfaceTexture and lets taps open them. The TextureView callbacks hand over the surface and its
 * size under a lock. run waits on that lock until a surface exists or finish is called, then
 * enters drawLoop. drawLoop lays the sprites out in three columns and then, each frame, clears the
 * canvas, moves every sprite down by an amount scaled to elapsed time, advances its per-state
 * animation and draws it, stopping once nothing was drawn. Taps from the UI thread reach the
 * shared sprite list through hitSprite and triggerSprite, which only change a sprite's state for
 * the loop to act on.
 */
package com.netease.avg.a13.common.view.redpackets;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.avg.a13.R;
import com.netease.avg.a13.bean.HomeRedPacketDataBean;
import com.netease.avg.a13.util.CommonUtil;


import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.netease.avg.a13.util.ScreenUtil;

public class RedPacketRenderer extends Thread implements TextureView.SurfaceTextureListener {
    /**
     * Static, so it is shared by every instance; drawLoop resets it from the packet bitmap height,
     * so a height of 325 px gives 10.
     */
    private static int speed = 20;
    /**
     * Guards surfaceTexture and the stop hand-off between the TextureView callbacks, finish and
     * the waiting render thread.
     */
    private final Object lock = new Object();
    private final int spriteCount;
    private HomeRedPacketDataBean.PageConfig pageConfig;
    private HomeRedPacketDataBean.Data data;
    private boolean animating;
    private RenderListener listener;
    private SurfaceTexture surfaceTexture;
    private Resources resources;
    private Bitmap packetBitmap;
    private Paint paint, secondaryPaint;

    /**
     * Volatile because finish and hitSprite read or set it from other threads while the render
     * loop polls it.
     */
    private volatile boolean stopRequested;
    private volatile boolean paused = false;
    /**
     * The sprite in its opening animation (kind 7); it is skipped in the main pass and drawn last
     * so it sits above every other sprite.
     */
    private Sprite activeSprite;
    /**
     * Decoded resource bitmaps keyed by resource id, filled lazily by loadBitmap and emptied when
     * drawLoop ends.
     */
    private Map<Integer, Bitmap> resourceBitmaps = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so UI-thread iteration in hitSprite and findSprite gets no
     * concurrent-modification error while the render thread clears and refills the list.
     */
    private List<Sprite> sprites = new CopyOnWriteArrayList<>();

    private Random random = new Random();
    private Activity activity;

    private int surfaceWidth, surfaceHeight;
    /**
     * Static, so a downloaded image stays cached by URL across renderer instances.
     */
    public static Map<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();

    public RedPacketRenderer(HomeRedPacketDataBean.PageConfig pageConfig, HomeRedPacketDataBean.Data data, Activity activity, Resources resources, int spriteCount) {
        super("TextureViewCanvas Renderer");
        this.activity = activity;
        this.resources = resources;
        this.data = data;
        this.pageConfig = pageConfig;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        packetBitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.img_red_packet);
        this.spriteCount = spriteCount;

    }

    /**
     * Builds the sprite layout, then draws frames until a stop, a failed lockCanvas or a rejected
     * post; once the Surface is made, leaving the loop releases it and clears the sprite list and
     * resource bitmaps.
     */
    private void drawLoop() {
        Surface surface;
        synchronized (lock) {
            if (surfaceTexture == null) return;
            // Made under the lock so onSurfaceTextureDestroyed cannot null the texture between the
            // check and this use.
            surface = new Surface(surfaceTexture);
        }

        sprites.clear();

        // Design size of one packet; the values below scale design units by the real bitmap size,
        // so a 230 x 250 bitmap gets an opening image of 750 x 1400.
        int packetWidth = 230;
        int packetHeight = 250;
        speed = (int) (packetBitmap.getHeight() * 10 / 325.0f);
        int initWidth = packetBitmap.getWidth() * 750 / packetWidth;
        int initHeight = packetBitmap.getHeight() * 1400 / packetHeight;
        // Minus half the growth, so offsetting by it keeps the sprite centred while its image
        // grows from packet size to the initWidth x initHeight size.
        int initOffsetX = -(initWidth - packetBitmap.getWidth()) / 2;
        int initOffsetY = -(initHeight - packetBitmap.getHeight()) / 2;

        // Top-left corner that centres the grown image on the surface; the opening animation moves
        // the sprite toward it.
        int destOffsetX = (surfaceWidth - initWidth) / 2;
        int destOffsetY = (surfaceHeight - initHeight) / 2;

        float density = resources.getDisplayMetrics().density;

        // 初始化红包布局坐标
        int redBagAreaWidth = surfaceWidth - packetBitmap.getWidth();
        int redBagMarginRight = packetBitmap.getWidth() * 35 / packetWidth;
        // Column anchors at 16/30, 7/30 and 5/6 of the free width: a 1080 px surface and a 230 px
        // bitmap leave 850 px, giving x = 453, 198 and 708.
        int baseX1 = redBagAreaWidth * 16 / 30;
        int baseX2 = redBagAreaWidth * 7 / 30;
        int baseX3 = redBagAreaWidth * 5 / 6;
        int baseY1 = -packetBitmap.getHeight();
        // baseY1, one packet height above the top edge, is the upper drawing limit; baseY2 is the
        // starting y of the first sprite.
        int baseY2 = packetBitmap.getHeight() * 7 / 10;
        int heightY2 = surfaceHeight;
        int openWidth = packetBitmap.getWidth() * 368 / packetWidth;
        int openHeight = packetBitmap.getHeight() * 400 / packetHeight;
        int openOffsetX = (openWidth - packetBitmap.getWidth()) / 2;
        int openOffsetY = (openHeight - packetBitmap.getHeight()) / 2;
        // i % 3 picks the column and each sprite starts heightY2 / 10 higher than the last: with a
        // 2000 px surface and baseY2 = 175, sprites 0 and 1 start at y 175 and -25, and column-2
        // sprites sit a further ninth of the height lower.
        for (int i = 0; i < spriteCount; i++) {
            // 16, 7 5 这3个点
            // 最小间距
            int offsetRange = (redBagAreaWidth  - packetBitmap.getWidth() * 3) / 6;
            // Clamped so nextInt gets a bound of at least 1; with the numbers above, (850 - 690) /
            // 6 = 26, so sprites from index 3 on shift by -26..26 px on both axes, while the first
            // three keep the exact anchors.
            offsetRange = Math.max(0, offsetRange);
            // 生成随机偏移量
            int randomOffset = 0;
            if (i >= 3) {
                randomOffset = random.nextInt(2 * offsetRange + 1) - offsetRange;
            }
            // 组合最终坐标
            Sprite sprite;
            switch (i % 3) {
                case 1:
                    sprite = new Sprite(baseX3 + randomOffset, baseY2 - heightY2 * i / 10 + randomOffset);
                    break;
                case 2:
                    sprite = new Sprite(baseX2 + randomOffset, baseY2 - heightY2 * i / 10 + heightY2 / 9 + randomOffset);
                    break;
                default:
                    sprite = new Sprite(baseX1 + randomOffset, baseY2 - heightY2 * i / 10 + randomOffset);
                    break;
            }
            sprite.setBitmap(SpriteTable.randomBitmap());
            sprite.setId(i);
            sprites.add(sprite);
        }
        // 0 means there was no previous frame, so the first frame moves by speed.
        long prev = 0;
        while (!stopRequested) {
            if (paused) {
                try {
                    // Kept current while paused so the first frame after unpausing does not count
                    // the paused time as fall distance.
                    prev = System.nanoTime();
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            long t1 = System.nanoTime();
            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (canvas == null) {
                // The surface can no longer be drawn on, so leave the loop and clean up; run then
                // waits for a surface again.
                break;
            }
            try {
                // erase canvas
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                // draw all of the sprites
                long t2 = System.nanoTime();

                // Scales the fall to elapsed time, so speed is pixels per 10 ms: 16 ms since the
                // previous frame at speed 10 moves round(16 * 10 / 10) = 16 px.
                int yOffset = (prev == 0) ? speed : Math.round((t2 - prev) / 1e6f * speed / 10f);
                boolean updated = false;



                for (Iterator<Sprite> si = sprites.iterator(); si.hasNext(); ) {
                    Sprite sprite = si.next();
                    int y = sprite.offsetY(yOffset);
                    int x = sprite.offsetX(0);
                    // Kind 12 sprites get a second, smaller shift, about 1.31 times the normal
                    // fall in total.
                    if (sprite.kind() == 12) {
                        y = sprite.offsetY((int)(yOffset * 0.31f));
                    }

                    // Only sprites between baseY1 and the bottom edge animate and draw; the others
                    // keep falling but are not drawn.
                    if (y > baseY1 && y < surfaceHeight) {
                        // The per-state timings below count in these frames, each being the tick
                        // count minus one.
                        int frame = sprite.tick(1) - 1;
                        switch (sprite.kind()) {
                            // State 3 is what hitSprite sets on a tap: the packet image is set on
                            // frame 0, and after 60 frames the sprite moves to state 5.
                            case 3:
                                if (frame == 0) {
                                    sprite.setBitmap(R.mipmap.img_red_packet);
                                }
                                if (frame > 60) {
                                    sprite.setState(5);
                                }
                                break;
                            case 5:
                                // The click image shows for CLICK_FRAMES.length steps of 8 frames
                                // each, then the sprite is pushed 5000 px down, out of the drawn
                                // range.
                                sprite.setBitmap(R.mipmap.home_click_icon);
                                if ((int) (frame / 8f) >= SpriteTable.CLICK_FRAMES.length) {
                                    sprite.offsetY(5000);
                                }
                                break;
                            case 7:
                                // 归位
                                int midY = sprite.offsetY(-yOffset);
                                // Each animation step is held for 8 frames.
                                int x1 = (int)(frame/8f);
                                if (x1 < SpriteTable.STEPS.length) {
                                    sprite.setBitmap(SpriteTable.STEPS[x1]);
                                    if (frame == 0) {
                                        sprite.offsetX(initOffsetX);
                                        sprite.offsetY(initOffsetY);
                                    } else {
                                        // scale grows linearly to 1 over the first STEPS.length -
                                        // 2 steps, and each frame moves by scale times the
                                        // remaining distance to the destination, so the sprite
                                        // eases toward the screen centre.
                                        float scale = Math.min(1,frame * 1.0f /  (8 * (SpriteTable.STEPS.length - 2)));
                                        sprite.offsetX( (int) (scale * (destOffsetX - x)));
                                        sprite.offsetY( (int) (scale * (destOffsetY - midY)));
                                    }
                                } else {
                                    // 打开
                                    x1 -= SpriteTable.STEPS.length;
                                    sprite.setBitmap(SpriteTable.FRAMES[x1 % SpriteTable.FRAMES.length]);
                                }
                                activeSprite = sprite;
                                // 移除
                                if (frame > SpriteTable.STEPS.length * 8 + 500) {
                                    sprite.offsetY(5000);
                                    activeSprite = null;
                                }
                                // the active sprite is drawn on top after the loop
                                animating = false;
                                // Skips the normal draw and the bottom-edge check below for this
                                // sprite.
                                continue;
                            default:
                                break;
                        }
                        Bitmap bitmap = loadBitmap(sprite
                                .bitmapId());
                        canvas.drawBitmap(bitmap, x, y, paint);
                        updated = true;
                    }
                    // Any sprite past 150 dp above the bottom is pushed out of view, so none falls
                    // past that line.
                    if (y > surfaceHeight - ScreenUtil.dpToPx(150)){
                        sprite.offsetY(5000);
                    }
                }
                animating = updated;

                if (activeSprite != null) {
                    int x = activeSprite.offsetX(0);
                    int y = activeSprite.offsetY(0);
                    canvas.drawBitmap(loadBitmap(
                            activeSprite.bitmapId()), x, y, paint);
                    SpriteTable.release(activeSprite.bitmapId());
                    updated = true;
                }

                // With nothing drawn the animation is over: finish sets stopRequested, so this is
                // the last frame, and onFinished runs on the render thread.
                if (!updated && !paused) {
                    sprites.clear();
                    finish();
                }

                prev = t2;

            } finally {
                try {
                    // Posts even after an exception in the draw; an IllegalArgumentException from
                    // the post ends the loop.
                    surface.unlockCanvasAndPost(canvas);
                }catch (IllegalArgumentException e){
                    break;
                }
            }

            // calculate the time required to draw the frame in ms
            long elapsedFrameTimeMillis = (System.nanoTime() - t1) / 1000000;
            // Caps the frame rate at about 100 fps: a frame that took 3 ms sleeps 7 ms.
            long waitTime = 10 - elapsedFrameTimeMillis;
            if (waitTime > 0) {
                // keep each frame at least 10 ms long
                SystemClock.sleep(waitTime);
            }
        }
        surface.release();
        sprites.clear();
        resourceBitmaps.clear();
    }

    /**
     * Tries index spriteId * 2 first, then scans the list by id when that slot is empty or holds a
     * different id.
     */
    private Sprite findSprite(int spriteId) {
        int index = spriteId * 2;
        Sprite sprite = null;
        if (sprites.size() > index) {
            sprite = sprites.get(index);
        }

        if (sprite == null || (sprite != null && sprite.id() != spriteId)) {
            for (Sprite aSprite : sprites) {
                if (aSprite.id() == spriteId) {
                    return aSprite;
                }
            }
        }
        return sprite;
    }

    /**
     * Two resource ids are replaced by remote images from pageConfig; until a URL is set and its
     * image is cached, the local resource is decoded once and reused from resourceBitmaps.
     */
    private Bitmap loadBitmap(int redPacketResId) {
        if (redPacketResId == R.mipmap.img_red_packet_1) {
            Bitmap bitmap = getUrlBitmap(pageConfig.getRedBagNotClickUrl());
            if (bitmap != null){
                return bitmap;
            }
        } else if (redPacketResId == R.mipmap.home_click_icon) {
            Bitmap bitmap = getUrlBitmap(pageConfig.getRedBagClickUrl());
            if (bitmap != null){
                return bitmap;
            }
        }
        Bitmap bitmap;
        if (resourceBitmaps.containsKey(redPacketResId)) {
            bitmap = resourceBitmaps.get(redPacketResId);
        } else {
            bitmap = BitmapFactory.decodeResource(resources, redPacketResId);
            resourceBitmaps.put(redPacketResId, bitmap);
        }
        return bitmap;
    }

    /**
     * On a cache miss this starts a download and returns null, so the caller falls back for now
     * and later frames pick up the cached image.
     */
    private Bitmap getUrlBitmap(String url) {
        if (TextUtils.isEmpty(url)){
            return null;
        }
        Bitmap bitmap = null;
        if (bitmapCache.containsKey(url)) {
            bitmap = bitmapCache.get(url);
        } else {
            loadRemoteBitmap(activity, url);
        }
        return bitmap;
    }

    /**
     * Glide ties the load to the activity's lifecycle; a failed load leaves the cache unchanged,
     * so a later getUrlBitmap call tries again.
     */
    public static void loadRemoteBitmap(Activity activity, String url) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        StringBuilder sb = new StringBuilder(url);
        Glide.with(activity)
                .asBitmap()
                .load(sb.toString())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null){
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // Both branches divide the 58 sp and 63 sp targets by the longer side:
                            // a 200 x 100 image with targets of 174 and 189 px scales by 0.87 and
                            // 0.945, giving about 174 x 94.
                            if (width >= height) {
                                float scaleWidth = CommonUtil.sp2px(activity, 58);
                                float scaleHeight = CommonUtil.sp2px(activity, 63);
                                float widthScale = scaleWidth / (float)width;
                                float heightScale = scaleHeight / (float)width;
                                Matrix mt = new Matrix();
                                mt.setScale(widthScale, heightScale); // 长宽放大缩小的比例
                                Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), mt, false);
                                bitmapCache.put(url, bitmap);
                            } else {
                                float scaleWidth = CommonUtil.sp2px(activity, 58);
                                float scaleHeight = CommonUtil.sp2px(activity, 63);
                                float widthScale = scaleWidth / (float)height;
                                float heightScale = scaleHeight / (float)height;
                                Matrix mt = new Matrix();
                                mt.setScale(widthScale, heightScale); // 长宽放大缩小的比例
                                Bitmap bitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), mt, false);
                                bitmapCache.put(url, bitmap);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
    }

    /**
     * Every sprite uses the packet bitmap size as its hit box; the first visible sprite hit moves
     * to state 3 and its id is returned, and -1 is returned when stopped, empty or missed.
     */
    public int hitSprite(int x, int y) {
        if (!stopRequested && packetBitmap != null && sprites.size() > 0) {
            for (Sprite sprite : sprites) {
                if (sprite.isVisible() && sprite.hits(x, y, packetBitmap
                        .getWidth(), packetBitmap.getHeight())) {
                    // change sprite state + clicked
                    sprite.setState(3);
                    return sprite.id();
                }
            }
        }
        return -1;
    }

    /**
     * Setting the flag under the lock and notifying wakes run if it waits for a surface;
     * onFinished runs on whatever thread calls finish.
     */
    public void finish() {
        synchronized (lock) {
            stopRequested = true;
            lock.notify();
        }
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Sends the sprite straight to state 5, without the 60 frames of state 3.
     */
    public void triggerSprite(int spriteId) {
        Sprite sprite = findSprite(spriteId);
        if (sprite != null) {
            sprite.setState(5);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The size is stored before the texture is published, so drawLoop, once woken, lays out
        // with it.
        surfaceWidth = width;
        surfaceHeight = height;
        synchronized (lock) {
            this.surfaceTexture = surfaceTexture;
            lock.notify();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (lock) {
            this.surfaceTexture = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    @Override
    public void run() {
        if (listener != null) {
            listener.onStarted();
        }
        stopRequested = false;
        while (!stopRequested) {
            // Wait for the surface to be created and ready to draw
            synchronized (lock) {
                while (!stopRequested && surfaceTexture == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (stopRequested)
                    return;
            }
            if (!paused)
                drawLoop();
        }
    }

    public void unpause() {
        paused = false;
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public interface RenderListener {
        public void onStarted();

        public void onFinished();
    }
}
