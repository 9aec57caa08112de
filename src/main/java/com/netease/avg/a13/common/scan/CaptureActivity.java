/*
 * Shows the back camera's preview under a ViewfinderView and reads QR codes from its frames. The
 * camera is opened when the surface is created and released when the surface goes or the activity
 * is destroyed. At most one preview frame at a time is handed to a background HandlerThread for
 * ZXing decoding. The first decoded text is posted back to the main thread, where onDecoded parses
 * it, opens the result page once and finishes.
 */
package com.netease.avg.a13.common.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.avg.a13.bean.ScanBean;
import com.netease.avg.a13.fragment.usercenter.ScanInformationFragment;
import com.netease.avg.a13.manager.A13FragmentManager;

/**
 * QR scanner for signing in on another device: the back camera's preview fills the screen under
 * a square viewfinder, and preview frames are decoded with ZXing until a QR code reads. A code
 * holding the sign-in request (JSON of ScanBean with a qrcodeId) opens ScanInformationFragment
 * for it; any other code opens that page without a request, which shows the code as invalid.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Decoded text is posted through this handler, so onDecoded and the calls it makes run on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader serves every decode. The decoding flag keeps decodes from overlapping, and the
     * reader is reset after each one.
     */
    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Set by the preview callback and cleared on the decode thread, hence volatile. While true,
     * new frames are dropped.
     */
    private volatile boolean decoding;
    /**
     * Set once the first decoded text is acted on. After that, further frames are ignored and
     * later results are dropped.
     */
    private boolean handled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(new ViewfinderView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Decoding runs on this thread's looper instead of the main thread; onDestroy quits it.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none. With nothing to scan, the activity closes.
            camera = Camera.open();
            if (camera == null) {
                finish();
                return;
            }
            // Rotates only the on-screen preview for portrait use; the frame bytes passed to
            // onPreviewFrame keep the camera's own orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is set only when the camera lists it; otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Frames arriving while one is being decoded, or after a result is handled, are skipped,
        // so the decode thread never builds a queue.
        if (decoding || handled || cam == null) {
            return;
        }
        // The size is read now, on the callback's thread, because the camera may already be
        // released by the time the decode runs.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                // Cleared whether or not a code was read, so the next preview frame can be tried.
                decoding = false;
                if (text != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDecoded(text);
                        }
                    });
                }
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // The whole frame is the crop (0, 0, width, height), not mirrored. Only the leading
            // luminance bytes of the preview data are used.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                    width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // The reader throws when the frame holds no readable code, and the catch turns that
            // into null.
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Reset runs after both success and failure, so no state carries over to the next
            // frame.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // Guards against a second posted result and against acting while the activity is closing,
        // for example after quitSafely let a queued decode finish.
        if (handled || isFinishing()) {
            return;
        }
        handled = true;
        ScanBean scanBean = null;
        try {
            // Gson throws on text that is not JSON matching ScanBean, leaving scanBean null.
            scanBean = new Gson().fromJson(text, ScanBean.class);
        } catch (Exception e) {
            // Not a sign-in code.
        }
        // Only a non-empty qrcodeId counts as a sign-in request. JSON without one takes the same
        // path as plain text.
        if (scanBean != null && !TextUtils.isEmpty(scanBean.getQrcodeId())) {
            A13FragmentManager.getInstance().startActivity(this, new ScanInformationFragment(scanBean));
        } else {
            A13FragmentManager.getInstance().startActivity(this, new ScanInformationFragment());
        }
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame after
            // release. Because camera is set to null, a second call from onDestroy after
            // surfaceDestroyed does nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        if (decodeThread != null) {
            // quitSafely lets an already queued decode finish. Its posted result is then dropped
            // by onDecoded, because the activity is finishing.
            decodeThread.quitSafely();
        }
    }

    /** Dims the screen around a centred square and outlines the square. */
    private static class ViewfinderView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ViewfinderView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#60000000"));
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The square's side is two thirds of the shorter side. For a 1080 × 1920 view that
            // gives size 720, left 180 and top 600.
            int size = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            // Four strips above, below, left and right of the square, so the mask never covers the
            // square itself.
            canvas.drawRect(0, 0, getWidth(), top, maskPaint);
            canvas.drawRect(0, top + size, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, top, left, top + size, maskPaint);
            canvas.drawRect(left + size, top, getWidth(), top + size, maskPaint);
            canvas.drawRect(left, top, left + size, top + size, framePaint);
        }
    }
}
