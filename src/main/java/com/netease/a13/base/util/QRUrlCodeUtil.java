/*
 * Turns text into a QR code bitmap. createQRImage asks this class's own zxing Writer for a
 * BitMatrix, then paints set modules black and the rest white into an ARGB_8888 bitmap of the
 * requested size. encode checks its arguments and uses error-correction level L and a zero quiet
 * zone unless hints override them, and zxing's Encoder builds the module grid. renderResult then
 * scales that grid by the largest whole factor that fits and centres it. Any failure in
 * createQRImage yields null.
 */
package com.netease.a13.base.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Hashtable;
import java.util.Map;

public class QRUrlCodeUtil implements Writer{

    /**
     * 生成二维码
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix) {
        try {
            // Null or empty content returns null before any encoding.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            // 配置参数
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // The UTF-8 charset hint lets non-ASCII text be encoded; no MARGIN hint is given, so
            // the quiet zone is 0.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维码
            BitMatrix matrix = new QRUrlCodeUtil().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            //生成图片
            int width = widthPix;
            int height = heightPix;
            // The pixels are stored row-major at y*width+x, which matches the stride width passed
            // to setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Opaque black for a dark module, opaque white otherwise.
                        pixels[y * width + x] = 0xff000000;
                    } else pixels[y * width + x] = 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) { }

        // Reached after any exception, such as a WriterException for content too long to encode,
        // or an invalid bitmap size from createBitmap.
        return null;
    }

    /**
     * The output is never smaller than the code plus its quiet zone: for example, a 25x25 code
     * requested at 20x20 comes out 25x25 with multiple 1 and no padding.
     */
    private static BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int qrWidth = inputWidth + (quietZone * 2);
        int qrHeight = inputHeight + (quietZone * 2);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Worked case with quiet zone 0: a 25x25 code requested at 100x80 gives multiple
        // min(4,3)=3, a 75x75 code, leftPadding (100-75)/2=12 and topPadding (80-75)/2=2.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding includes both the quiet zone and the extra white pixels to accommodate the requested
        // dimensions. For example, if input is 25x25 the QR will be 33x33 including the quiet zone.
        // If the requested size is 200x160, the multiple will be 4, for a QR of 132x132. These will
        // handle all the padding from 100x100 (the actual QR) up to 200x160.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        // Padding is computed from the bare code size, so the quiet zone is folded into the
        // padding instead of being drawn separately.
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        // A new BitMatrix starts with every bit clear, so only the dark modules need to be
        // written.
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY) == 1) {
                    // Each dark module fills a multiple x multiple square at its scaled, padded
                    // position.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        // With null hints, the level stays L, the quiet zone stays 0, and Encoder uses its default
        // character set.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // A size of zero passes this check; renderResult then widens the output to at least the
        // code's own size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' +
                            height);
        }

        // Level L is the lowest error-correction level, which leaves the most room for data.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 0;
        if (hints != null) {
            // Hint values are cast, so a wrong type under ERROR_CORRECTION or MARGIN throws
            // ClassCastException.
            ErrorCorrectionLevel requestedECLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
            Integer quietZoneInt = (Integer) hints.get(EncodeHintType.MARGIN);
            if (quietZoneInt != null) {
                quietZone = quietZoneInt;
            }
        }

        // Encoder picks the smallest QR version that holds the contents at this level, and it
        // reads the same hints, so the CHARACTER_SET hint takes effect here.
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderResult(code, width, height, quietZone);
    }


}
