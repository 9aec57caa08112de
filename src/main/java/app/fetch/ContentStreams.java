package app.fetch;

import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.InputStream;

/**
 * Wraps a response stream so that reading fewer bytes than its content length fails.
 */
public class ContentStreams {

    public static InputStream obtain(InputStream in, long contentLength) {
        return ContentLengthInputStream.obtain(in, contentLength);
    }
}
