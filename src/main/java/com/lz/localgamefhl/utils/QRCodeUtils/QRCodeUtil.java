/*
 * Turns text into a QR bitmap. ZXing encodes the content into a BitMatrix at the requested size,
 * then each cell is written into an ARGB pixel array, with dark cells taken from colorBlack or
 * sampled from bitmapBlack and light cells from colorWhite. An optional logo is then drawn over
 * the centre. An encoding failure yields null.
 */
package com.lz.localgamefhl.utils.QRCodeUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片，失败时返回null
     * logoBitmap, when not null, is drawn in the middle at logoPercent (0 to 1) of the width.
     * bitmapBlack, when not null, is scaled to the code and its pixels replace colorBlack.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, ErrorCorrectionLevel errorCorrectionLevel,
                                            int colorBlack, int colorWhite, Bitmap logoBitmap, float logoPercent, Bitmap bitmapBlack) {
        // Empty content or a size that is not positive returns null before any encoding.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // With UTF-8, non-ASCII text such as Chinese is encoded as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // With no level given, the writer's default error correction applies.
            if (errorCorrectionLevel != null) {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            // The matrix already has the full width by height, quiet-zone margin included, so x
            // and y below index it directly.
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            if (bitmapBlack != null) {
                // The pattern bitmap is scaled to exactly width by height, so getPixel(x, y) below
                // stays in range.
                bitmapBlack = Bitmap.createScaledBitmap(bitmapBlack, width, height, false);
            }
            // The array is row-major: pixel (x, y) sits at y * width + x. For example, x 3 and y 2
            // on a width of 100 give index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = bitmapBlack != null ? bitmapBlack.getPixel(x, y) : colorBlack;
                    } else {
                        pixels[y * width + x] = colorWhite;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // A logoPercent outside the range above 0 up to 1 skips the logo.
            if (logoBitmap != null && logoPercent > 0 && logoPercent <= 1) {
                // For example, width 400 and logoPercent 0.2 give an 80 px logo starting at left
                // (400 - 80) / 2 = 160.
                int logoWidth = (int) (width * logoPercent);
                int logoHeight = (int) (height * logoPercent);
                int left = (width - logoWidth) / 2;
                int top = (height - logoHeight) / 2;
                Canvas canvas = new Canvas(bitmap);
                // A null source rect draws the whole logo, stretched into the destination rect.
                canvas.drawBitmap(logoBitmap, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
