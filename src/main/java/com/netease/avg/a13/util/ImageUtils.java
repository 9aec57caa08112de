/*
 * Prepares photos for upload and display. It decodes files with power-of-two downsampling toward a
 * 1080-pixel width, rescales them, and flattens transparency onto white. It then saves JPEGs into
 * the picture folder and quality-compresses bitmaps under a kilobyte cap. getSmallBitmap chains
 * these steps: a bounds-only decode picks the sample size, PNG sources pass through
 * convertBitmap2Jpg, and compressImage produces the final bitmap.
 */
package com.netease.avg.a13.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.netease.a13.base.util.SDCardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * 计算缩放比例
     */
    private static int caculateSampleSize(BitmapFactory.Options options) {
        // Raw height and width of image
        int width = options.outWidth;
        // Halves the decode size until width / scale is at most 1080, so the result is always a
        // power of two. Example: width 4000 goes 4000, 2000, then 1000, giving 4.
        int sampleSize = 1;

        final int tmpWidth = width / sampleSize;
        int scale = 1000 / 1000;

        while (true) {
            if (tmpWidth / scale > 1080) {
                scale *= 2;
            } else {
                break;
            }
        }
        sampleSize = sampleSize * scale;
        return sampleSize;
    }

    /**
     * Returns 1 when the source already fits. Example: 4000x3000 asked for 1000x1000 gives a width
     * ratio of 4 and a height ratio of 3, so 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 将Bitmap对象按照大小进行质量压缩
     * @param image      需要进行压缩的Bitmap对象
     * @param maxSize    允许压缩到的最大值 单位：kb
     * @return            返回压缩后的Bitmap
     */
    public static Bitmap compressImage(Bitmap image, int maxSize) {
        // 质量压缩方法
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at quality 90 and drops by 10 each round while the output exceeds maxSize
        // kilobytes of 1024 bytes. The input bitmap is recycled here, so callers must not draw it
        // afterwards. The result is decoded from the final bytes, or null if none were written.
        int options = 90;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos); // 质量压缩到options%
        try {
            // Bitmap.compress rejects a quality below 0; if the loop gets that far, the catch ends
            // it right after the reset, which leaves no bytes and so a null result.
            while (baos.toByteArray().length / 1024 > maxSize) {  // 循环判断压缩后图片是否大于maxSize,大于继续压缩
                baos.reset();// 重置baos即清空baos
                options -= 10;                  //每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            }
        } catch (Exception e) {}
        image.recycle();
        byte[] bytes = baos.toByteArray();
        Bitmap bitmap = null;
        if (bytes.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        try {
            baos.close();
        } catch (IOException e) {
        }
        return bitmap;
    }


    /**
     * 去掉图片的透明通道（白色背景）后保存为jpg
     *
     * @return jpg图片路径
     */
    public static String convertBitmap2Jpg(Bitmap bitmap) {
        // JPEG has no alpha, so the copy is filled white and the original is drawn on top, turning
        // transparent pixels white. The name is the current time in milliseconds, and the path is
        // returned even when writing fails.
        String jpgPath = SDCardUtil.getPictureDir() + System.currentTimeMillis() + ".jpg";
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cv = new Canvas(newBitmap);
        cv.drawColor(Color.WHITE);
        // 在 0，0坐标开始画入原始图片
        cv.drawBitmap(bitmap, 0, 0, null);
        File file = new File(jpgPath);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            if (newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                fOut.flush();
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jpgPath;
    }

    public static String getCollectionBitmap(String srcPath, int clipScreenWidth, int collectionWidth) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true; // 先获取原大小
            BitmapFactory.decodeFile(srcPath, opts);
            opts.inSampleSize = 1;
            // Downsampling applies only to images wider than 1080 whose height is at most twice
            // the width; taller images decode at full size.
            if (opts.outHeight > 0 && opts.outWidth > 1080 && opts.outHeight <= opts.outWidth * 2) {
                opts.inSampleSize = caculateSampleSize(opts);
            } else {
                opts.inSampleSize = 1;
            }
            opts.inJustDecodeBounds = false; // 获取新的大小
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
            int bmpHeight = bitmap.getHeight();
            int bmpWidth = bitmap.getWidth();
            final Matrix matrix = new Matrix();
            // Scales to exactly clipScreenWidth by collectionWidth, each axis on its own, so the
            // aspect ratio changes unless the targets match the source ratio. Example: 1080x540 to
            // 720x360 scales both axes by 2/3.
            matrix.postScale(clipScreenWidth / (float)bmpWidth, collectionWidth / (float)bmpHeight); // 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
            // A "clip_temp" source is saved under a timestamped name beside it. Any other source,
            // such as a photo picked from the gallery, is left as it is and the copy goes to the
            // picture folder.
            String newPath = srcPath.contains("clip_temp") ? srcPath.replace("clip_temp", "clip_" + System.currentTimeMillis())
                    : SDCardUtil.getPictureDir() + "clip_" + System.currentTimeMillis() + ".jpg";
                    Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas cv = new Canvas(newBitmap);
                    cv.drawColor(Color.WHITE);
                    // 在 0，0坐标开始画入原始图片
                    cv.drawBitmap(bitmap, 0, 0, null);
                    File file = new File(newPath);
                    try {
                        FileOutputStream fOut = new FileOutputStream(file);
                        if (newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                            fOut.flush();
                            fOut.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            return newPath;
        } catch (Throwable e) {
            return srcPath;
        }
    }

    /**
     * 将获得的照片路径进行压缩得到bitmap对象
     */
    public static Bitmap getSmallBitmap(String srcPath) {
        // An empty path yields a blank 100x100 placeholder instead of null.
        if (TextUtils.isEmpty(srcPath)) {
            return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true; // 先获取原大小
            BitmapFactory.decodeFile(srcPath, opts);
            opts.inSampleSize = 1;
            if (opts.outHeight > 0 && opts.outWidth > 1080 && opts.outHeight <= opts.outWidth * 2) {
                opts.inSampleSize = caculateSampleSize(opts);
            } else {
                opts.inSampleSize = 1;
            }
            opts.inJustDecodeBounds = false; // 获取新的大小
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
            // PNG sources are flattened onto white through a temporary JPEG file, then decoded
            // again at sample size 1 because that file is already downsampled.
            if (bitmap != null && srcPath.toLowerCase().endsWith(".png")) {
                String jpgPath = ImageUtils.convertBitmap2Jpg(bitmap);
                BitmapFactory.decodeFile(jpgPath, opts);
                opts.inSampleSize = 1;
                opts.inJustDecodeBounds = false; // 获取新的大小
                bitmap = BitmapFactory.decodeFile(jpgPath, opts);
            }
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_4444);
            }
            // Re-encodes to at most 3000 KB of JPEG; compressImage recycles its input, so the
            // bitmap returned is a new one.
            Bitmap newBitmap = ImageUtils.compressImage(bitmap, 3000);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return newBitmap;
        }
    }
}
