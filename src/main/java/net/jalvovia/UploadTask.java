/*
 * Uploads one JSON event in the background: run checks its inputs, wraps info in a one-element
 * JSON array, encrypts the array text with AppUtils.encrypt and the given key, and POSTs the UTF-8
 * bytes of the result over a connection from HttpConnections. It then logs the status line and the
 * first response line under pointName. Each caught failure is logged rather than thrown, and the
 * finally block disconnects any connection that was opened.
 */
package net.jalvovia;

import android.text.TextUtils;

import com.netease.eventstatis.AppUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask implements Runnable {

    /**
     * Chunk size shared by the buffered stream and the write loop below.
     */
    private final int bufferSize = 8 * 1024;

    private String url;

    private final String pointName;

    private String info;

    private String encryptKey;

    private String userAgent;

    public UploadTask(String url, String pointName, String info, String encryptKey, String userAgent) {
        this.url = url;
        this.pointName = pointName;
        this.info = info;
        this.encryptKey = encryptKey;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {

        // TextUtils.isEmpty rejects both null and empty keys before any network work starts.
        if (TextUtils.isEmpty(encryptKey)) {
            AppUtils.logInfo("upload failed,encryptKey = " + encryptKey);
            return;
        }
        if (info == null) {
            AppUtils.logInfo("upload failed,info = null!");
            return;
        }

        HttpURLConnection urlConnection = null;
        try {
            JSONArray array = new JSONArray();
            // info must parse as a JSON object, or JSONException is thrown and logged by its catch
            // below.
            JSONObject obj = new JSONObject(info);
            array.put(obj);
            String content = array.toString();

            AppUtils.logInfo("do upload,content = " + content);

            // A null url makes this return null, so the next line throws NullPointerException,
            // which the last catch handles.
            urlConnection = HttpConnections.openHttpConnection(url);
            urlConnection.setDoOutput(true);
            urlConnection.addRequestProperty("X-User-Agent", AppUtils.removeChinese(userAgent));

            String aesContent = AppUtils.encrypt(content, encryptKey);

            byte[] aesBytes = aesContent.getBytes("UTF-8");

            // Declaring the exact byte count streams the body without buffering it whole; it has
            // to be set before getOutputStream connects, and writing a different number of bytes
            // raises IOException.
            urlConnection.setFixedLengthStreamingMode(aesBytes.length);
            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, bufferSize);

            // Trace with 10000 bytes: len is 10000/8192+1 = 2, pass 0 writes 8192 and pass 1
            // writes the remaining 1808. With exactly 8192 bytes len is also 2, but the break
            // after pass 0 skips an empty second write; zero bytes gives one pass that writes
            // nothing.
            int len = (aesBytes.length / bufferSize + 1);
            for (int i = 0; i < len; i++) {
                int writeLen = aesBytes.length < (i + 1) * bufferSize ? aesBytes.length - i * bufferSize : bufferSize;
                bufferedOutputStream.write(aesBytes, i * bufferSize, writeLen);

                if (aesBytes.length == (i + 1) * bufferSize) {
                    break;
                }
            }
            bufferedOutputStream.flush();
            // Closing the buffered stream also closes the connection's output stream, which ends
            // the body before the response is read.
            bufferedOutputStream.close();

            //状态码
            String repCode = urlConnection.getHeaderField(null);

            //返回值
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // repCode holds the status line, since getHeaderField(null) returns it, for example
            // HTTP/1.1 200 OK; a status of 400 or more makes getInputStream throw IOException, and
            // only the first body line is read.
            String line = bufferedReader.readLine();

            AppUtils.logInfo("upload point = " + pointName + ",repCode = " + repCode + ",response = " + line);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by IOException," + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            AppUtils.logInfo("upload failed by " + e.getMessage());
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            AppUtils.logInfo("upload failed by " + ex.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

}
