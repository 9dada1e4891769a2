/*
 * Opens the back camera in onResume, shows its preview on the layout's SurfaceView and decodes
 * preview frames for a QR code, one frame at a time on a worker thread. The preview starts only
 * once the camera is open and the surface exists, whichever comes last, through startPreview. The
 * camera is fully released in onPause. The decoding flag is set and cleared only on the main
 * thread, so frames that arrive while a decode runs are dropped. A found text ends the activity
 * with its result.
 */
package com.bellerix.property.custom.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.bellerix.property.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码: reads a QR code from the camera's preview frames and hands its text back to the
 * caller with result code 161 and the extra "qr_scan_result". Going back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final int RESULT_CODE_QR_SCAN = 161;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
    private static final long FOCUS_INTERVAL_MS = 2000;

    /**
     * Shared by every decode thread; decode() locks it and resets it after each try.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final Handler handler = new Handler();
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private SurfaceHolder holder;
    private boolean hasSurface;
    private boolean previewing;
    private boolean autoFocus;
    /** True while a frame is being decoded; frames that come meanwhile are skipped. */
    private boolean decoding;

    /**
     * Re-arms itself every 2 seconds while the preview runs. Once previewing is false or the
     * camera is gone it stops posting, and onPause removes any pending run.
     */
    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null && previewing) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    // focusing again at the next turn
                }
                handler.postDelayed(this, FOCUS_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_capture);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        findViewById(R.id.back_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() throws when the camera is busy or the permission is denied, and
            // returns null on a device with no back camera; both cases end here.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开摄像头，请检查摄像头权限", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        autoFocus = false;
        // Continuous focus lets the driver focus by itself. Only when that mode is missing but
        // plain auto focus exists does focusTask trigger focusing by hand.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            autoFocus = true;
        }
        // Frames arrive at this size and in sensor orientation. The 90 degree turn below changes
        // only what is shown, so decoding uses these numbers as they stand.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // A decode still running when the activity paused may have left this set; clearing it lets
        // the first new frame through.
        decoding = false;
        if (hasSurface) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The focus task is removed first so it can't call into the camera released below.
        // Clearing the preview callback keeps frames from arriving after release.
        handler.removeCallbacks(focusTask);
        if (camera != null) {
            camera.setPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        // Called from both onResume and surfaceCreated; this guard makes whichever call comes
        // second do nothing.
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        camera.startPreview();
        previewing = true;
        if (autoFocus) {
            handler.post(focusTask);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        hasSurface = false;
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * A preview frame (NV21: its first width*height bytes are the luminance) is decoded off the
     * main thread; the result comes back to onDecoded.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || data == null || isFinishing()) {
            return;
        }
        decoding = true;
        final int width = previewWidth;
        final int height = previewHeight;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(text);
                    }
                });
            }
        }).start();
    }

    private String decode(byte[] data, int width, int height) {
        // A frame shorter than its luminance plane can't be read; for example, 640x480 needs at
        // least 307200 bytes.
        if (data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        synchronized (reader) {
            try {
                return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                // reset runs after both success and failure, so the reader keeps nothing from this
                // frame.
                reader.reset();
            }
        }
    }

    private void onDecoded(String text) {
        if (isFinishing()) {
            return;
        }
        // No code was found in this frame, so clearing the flag lets the next frame be decoded. On
        // success the flag stays set, so no further frame starts a decode while the activity
        // finishes.
        if (text == null) {
            decoding = false;
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_KEY_QR_SCAN, text);
        setResult(RESULT_CODE_QR_SCAN, intent);
        finish();
    }
}
