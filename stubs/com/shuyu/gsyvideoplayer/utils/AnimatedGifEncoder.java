// Stand-in for GSYVideoPlayer's AnimatedGifEncoder (com.shuyu.gsyvideoplayer), which no registry
// serves. Writes a real GIF89a: each frame is mapped onto a fixed 256-colour palette (3 bits red,
// 3 green, 2 blue) and LZW-compressed; frames of another size are scaled to the first frame's.
package com.shuyu.gsyvideoplayer.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AnimatedGifEncoder {

    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;
    private int width;
    private int height;
    private int repeat = -1;
    private int delay;

    /** Frame delay in milliseconds (stored in hundredths of a second). */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    /** Number of times to loop; 0 loops forever, -1 (the default) plays once. */
    public void setRepeat(int iter) {
        if (iter >= 0) {
            repeat = iter;
        }
    }

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        firstFrame = true;
        try {
            writeString("GIF89a");
        } catch (IOException e) {
            return false;
        }
        started = true;
        return true;
    }

    public boolean addFrame(Bitmap frame) {
        if (frame == null || !started) {
            return false;
        }
        try {
            if (firstFrame) {
                width = frame.getWidth();
                height = frame.getHeight();
                writeScreenDescriptorAndPalette();
                if (repeat >= 0) {
                    writeLoopExtension();
                }
            }
            Bitmap image = frame;
            if (frame.getWidth() != width || frame.getHeight() != height) {
                image = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            if (image != frame) {
                image.recycle();
            }
            byte[] indexed = new byte[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                indexed[i] = (byte) ((((p >> 16) & 0xff) >> 5) << 5 | (((p >> 8) & 0xff) >> 5) << 2 | ((p & 0xff) >> 6));
            }
            writeGraphicControlExtension();
            writeImageDescriptor();
            writeLzwData(indexed);
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        started = false;
        try {
            out.write(0x3b);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeScreenDescriptorAndPalette() throws IOException {
        writeShort(width);
        writeShort(height);
        // global colour table of 2^(7+1) entries, 8 bits per primary
        out.write(0x80 | 0x70 | 0x07);
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
    }

    private void writeLoopExtension() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    private void writeGraphicControlExtension() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(0);
        writeShort(delay);
        out.write(0);
        out.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // The frame carries no local colour table, so every frame uses the one fixed global
        // palette, unlike the library's encoder, which gives each frame after the first its own
        // quantised table.
        out.write(0);
    }

    private void writeLzwData(byte[] indexed) throws IOException {
        out.write(8);
        LzwWriter writer = new LzwWriter();
        writer.encode(indexed);
        byte[] data = writer.bytes.toByteArray();
        for (int offset = 0; offset < data.length; offset += 255) {
            int length = Math.min(255, data.length - offset);
            out.write(length);
            out.write(data, offset, length);
        }
        out.write(0);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /** Variable-width LZW as GIF decoders read it: codes of 9 to 12 bits, packed low bit first. */
    private static class LzwWriter {
        private static final int CLEAR = 256;
        private static final int END = 257;
        private static final int MAX_CODES = 4096;

        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final Map<Integer, Integer> table = new HashMap<>();
        private int nextCode;
        private int codeSize;
        private int bitBuffer;
        private int bitCount;

        void encode(byte[] indexed) {
            reset();
            emit(CLEAR);
            if (indexed.length == 0) {
                emit(END);
                flush();
                return;
            }
            int prefix = indexed[0] & 0xff;
            for (int i = 1; i < indexed.length; i++) {
                int k = indexed[i] & 0xff;
                int key = (prefix << 8) | k;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                emit(prefix);
                if (nextCode < MAX_CODES) {
                    table.put(key, nextCode++);
                }
                if (nextCode == MAX_CODES) {
                    emit(CLEAR);
                    reset();
                }
                prefix = k;
            }
            emit(prefix);
            // the decoder adds an entry after this code too, which may widen the END code
            if (nextCode < MAX_CODES) {
                nextCode++;
            }
            emit(END);
            flush();
        }

        private void reset() {
            table.clear();
            nextCode = 258;
            codeSize = 9;
        }

        private void emit(int code) {
            while (codeSize < 12 && nextCode > (1 << codeSize)) {
                codeSize++;
            }
            bitBuffer |= code << bitCount;
            bitCount += codeSize;
            while (bitCount >= 8) {
                bytes.write(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
        }

        private void flush() {
            if (bitCount > 0) {
                bytes.write(bitBuffer & 0xff);
            }
            bitBuffer = 0;
            bitCount = 0;
        }
    }
}
