/*
 * Builds a multipart POST carrying the file under form field "file" and sends it through the app's
 * shared OkHttp client. UploadCallback gets progress reports and then either one success with the
 * file's address or one failure. The file body is wrapped in ProgressBody, which counts bytes as
 * OkHttp writes them. All callbacks arrive on OkHttp's threads, not the main thread.
 */
package com.netease.avg.a13.manager;

import android.content.Context;
import android.text.TextUtils;

import com.netease.a13.base.net.OkHttpManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Uploads files to the file server (AvgConfig.fileUploadUrl, or devFileUploadUrl for the dev and
 * test servers) with the upload token the app server issued. The server answers with the file's
 * address in "url" (or "data.url").
 */
public class FileUploadClient {

    /**
     * Fixed per client: true targets AvgConfig.devFileUploadUrl. The URL itself is read at each
     * upload, so later changes in AvgConfig apply.
     */
    private final boolean mDevServer;

    public FileUploadClient() {
        this(false);
    }

    public FileUploadClient(boolean devServer) {
        mDevServer = devServer;
    }

    public void upload(Context context, String token, final File file, final UploadCallback callback) {
        String url = mDevServer ? AvgConfig.devFileUploadUrl : AvgConfig.fileUploadUrl;
        // Every file type is sent as octet-stream. The file is read when the request is written,
        // not here.
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), new ProgressBody(fileBody, callback)).build();
        // A null token is sent as an empty Authorization header.
        Request request = new Request.Builder().url(url).header("Authorization", token == null ? "" : token)
                .post(body).build();
        OkHttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors, timeouts and cancels report code -1 with the exception text.
                callback.onFailure(-1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the whole body before the status is checked.
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // An HTTP error gives the status code and reason phrase.
                    callback.onFailure(response.code(), response.message());
                    return;
                }
                String fileUrl = null;
                try {
                    JSONObject json = new JSONObject(text);
                    // A top-level url wins; otherwise data.url is used. For example,
                    // {"data":{"url":"x"}} gives x, and the null fallback marks a missing key.
                    fileUrl = json.optString("url", null);
                    if (TextUtils.isEmpty(fileUrl) && json.optJSONObject("data") != null) {
                        fileUrl = json.optJSONObject("data").optString("url", null);
                    }
                } catch (Exception e) {
                }
                // A 2xx answer that isn't JSON or has no url counts as a failure, with the raw
                // body as the message.
                if (TextUtils.isEmpty(fileUrl)) {
                    callback.onFailure(response.code(), text);
                } else {
                    callback.onSuccess(response.code(), fileUrl);
                }
            }
        });
    }

    /** Reports the bytes written while the file is sent. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody mBody;
        private final UploadCallback mCallback;

        ProgressBody(RequestBody body, UploadCallback callback) {
            mBody = body;
            mCallback = callback;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A new counting sink wraps OkHttp's sink on each writeTo, so a retried request
            // restarts progress from 0.
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // written is cumulative: chunks of 8192, 8192 and 3616 bytes of a 20000-byte
                    // file report 8192, 16384 and 20000, each with total 20000.
                    mCallback.onProgress(written, total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mBody.writeTo(buffered);
            // The buffered wrapper must be flushed, or its last bytes never reach the counting
            // sink and OkHttp.
            buffered.flush();
        }
    }
}
