/*
 * Encodes the given text as a 400×400 QR matrix with UTF-8 hints and turns each module bit into a
 * black or white ARGB pixel. The resulting bitmap is set on the view. Null or empty text leaves
 * the view unchanged, and so does an encoding failure, which is only logged.
 */
package com.example.administrator.jtxcapp.Zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text as a QR code (ZXing core) into an ImageView.
 */
public class CreateQRImageTest {

    private static final int QR_WIDTH = 400;
    private static final int QR_HEIGHT = 400;

    public void createQRImage(String content, ImageView imageView) {
        if (content == null || content.isEmpty()) {
            return;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // The array is row-major, so pixel (x, y) sits at y * 400 + x; for example (3,
                    // 2) is index 803. Set bits become black.
                    pixels[y * QR_WIDTH + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array has no padding between rows.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
