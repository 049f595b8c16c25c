/*
 * Opens the camera in onResume and releases it in onPause. The preview starts only once both the
 * camera and the preview surface exist, whichever of the two arrives last. Each preview frame goes
 * to onPreviewFrame, which decodes its luminance with the QR-only reader set up in onCreate; the
 * first decoded text becomes the activity result and ends the activity. Frames without a code are
 * dropped silently. If the camera cannot be opened or shown, the screen closes without setting a
 * result.
 */
package com.example.administrator.jtxcapp.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code: reads the camera's preview frames with ZXing and hands the first code it finds
 * back as "zxcode", with the result code Activity_register reads (0).
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * Non-null only while the preview surface exists. Together with camera it decides which of
     * onResume and surfaceCreated starts the preview.
     */
    private SurfaceHolder holder;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        // Limiting the reader to QR codes and UTF-8 text keeps it from trying every other format
        // on each frame.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open throws a RuntimeException when it cannot connect to the camera; the screen
        // then finishes instead of running without one.
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        // The surface may not exist yet on the first resume; in that case surfaceCreated starts
        // the preview once it does.
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        // The preview callback is cleared before release so that no frame reaches onPreviewFrame
        // for a released camera. The field is then set to null so that surfaceCreated will not use
        // the old camera.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    // a frame in the camera's default NV21 format: its first width*height bytes are the luminance
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera on every frame, so the buffer is always read with the
        // preview size actually in use.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame (left and top 0, with the preview's own width and
        // height) and the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Only a successful decode reaches this line, and finish follows at once, so the first
            // code found is the one returned.
            setResult(0, new Intent().putExtra("zxcode", result.getText()));
            finish();
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next
        } finally {
            // Runs after every frame, whether a code was found or not, so decode state from one
            // frame does not carry into the next.
            reader.reset();
        }
    }
}
