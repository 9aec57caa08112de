/*
 * Builds and uploads a multipart/form-data body that holds JSON parameters and a zip file, then
 * handles the server reply. call sends the request through the shared proxy only when the network
 * state allows it. onParam receives the output stream as an Object and writes every parameter
 * part, then the file part and the closing delimiter. setParams and setZipFileName must be called
 * before sending, because both writers and onResponse read those fields. On a 200 reply the local
 * zip is deleted, and every non-null reply updates the stored upload state and notifies the
 * listener.
 */
package app.net;

import android.text.TextUtils;

import com.netease.androidcrashhandler.NTCrashHunterKit;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import crash.zip.ZipStateStore;
import com.netease.a13.base.util.FileUtils;
import app.ui.Logger;
import app.config.AppConfigManager;

/**
 * 描述: 以multipart/form-data方式上传zip包及参数的网络请求。
 */
public class NetZipRequest extends NetRequest {

    /**
     * Each part starts with this prefix plus the boundary from the Content-Type header, and the
     * body ends with prefix, boundary, prefix.
     */
    private String boundaryPrefix = "--";
    /**
     * Multipart headers and delimiters must be separated by CRLF.
     */
    private String lineBreak = "\r\n";
    private String contentType = "multipart/form-data";

    private String zipFileName = null;
    private JSONObject paramsJson = null;

    public NetZipRequest(){
        super();

        HashMap<String, Object> headerMap = new HashMap<>();
        // This boundary must match the one written before every part in writeParams and
        // writeZipFile, where the delimiter is "--" followed by it.
        headerMap.put("Content-Type", contentType + "; boundary=--------------------------THISISFORMBOUNDARY");
        setHeaderMap(headerMap);
    }

    @Override
    public void onParam(String name, Object os) {
        Logger.info("trace", "NetZipRequest [onInterruptHandle]");
        // Parameters go before the file; writeParams' result is not checked, so the zip part is
        // still written when no parameters were written.
        DataOutputStream ds = new DataOutputStream((OutputStream) os);
        writeParams(ds);
        writeZipFile(ds);
    }

    @Override
    public void onResponse(NetResponse response) {
        Logger.info("trace", "NetZipRequest [onResponseHandle] mZipFileName = " + zipFileName);
        // A null response counts as a failed upload: the upload state is left as it was and the
        // listener is not called.
        if(response == null){
            Logger.info("trace", "NetZipRequest [onResponseHandle] mZipFileName = " + zipFileName + ", 上传失败");
            return;
        }
        int code = response.getStatusCode();
        Logger.info("trace", "NetZipRequest [onResponseHandle] mZipFileName = " + zipFileName + ", 上传成功 code=" + code);
        // Only a 200 reply deletes the local zip; any other code keeps it on disk.
        if(code == 200){
            File zipFile = new File(zipFileName);
            if(zipFile.exists()){
                Logger.info("trace", "NetZipRequest [onResponseHandle] 已上传成功，本地删除zip包=" + zipFileName);
                zipFile.delete();
            }
        }
        Logger.info("trace", "NetZipRequest [onResponseHandle] 修改zip包上传状态");
        // Runs for every non-null response, whatever its status code.
        ZipStateStore.getInstance().updateUploadState(zipFileName);
        NetCallback listener = getListener();
        if(listener != null){
            // The listener gets the raw status code, so it must handle non-200 codes itself.
            listener.onResult(code, zipFileName);
        }
        if(200 == code){
            InputStream is = response.getStream();
            if(is != null){
                try {
                    InputStreamReader isr = new InputStreamReader(is, "utf-8");
                    BufferedReader br = new BufferedReader(isr);
                    String str = null;
                    StringBuilder addressSB = new StringBuilder();
                    // Lines are joined without separators, and the joined body is only logged.
                    while ((str = br.readLine()) != null) {
                        addressSB.append(str);
                    }
                    Logger.info("trace", "NetZipRequest [onResponseHandle] 请求内容=" + addressSB.toString());

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                Logger.info("trace", "NetZipRequest [onResponseHandle] response InputStream is null");
            }
        }
    }

    @Override
    public Integer call() throws Exception {
        Logger.info("trace", "NetZipRequest [call]");
        // Sends when the network is available and either wifi-only upload is off or the device is
        // not on mobile data; e.g. wifi-only on while on mobile data skips the send.
        if(NetworkStatus.getInstance().isNetworkAvailable()
                && (!AppConfigManager.getInstance().isWifiOnlyUpload() || !NetworkStatus.getInstance().isMobileNetwork())){
            NetProxy.getInstance().sendRequest(this);
        }else {
            Logger.info("trace", "NetZipRequest [call] 无需发起请求");
        }
        // Returns 1 whether or not the request was sent.
        return 1;
    }

    private boolean writeZipFile(DataOutputStream ds) {
        Logger.info("trace", "NetZipRequest [handleFiles]");
        // Returns false without writing anything when no zip name is set or the file is missing;
        // in that case no closing delimiter is written either.
        if (TextUtils.isEmpty(zipFileName)) {
            return false;
        }
        Logger.info("trace", "NetZipRequest [handleFiles] mZipFileName=" + zipFileName);
        File file = new File(zipFileName);
        if (file.exists()) {
            StringBuilder filesSB = new StringBuilder();
            filesSB.append(boundaryPrefix).append("--------------------------THISISFORMBOUNDARY").append(lineBreak);
            // filename carries the full zipFileName value as given, with any path included.
            filesSB.append("Content-Disposition: form-data; name=\"zipfile\"; filename=\"" + zipFileName + "\"" + lineBreak);
            filesSB.append("Content-Type:application/octet-stream" + lineBreak);
            filesSB.append(lineBreak);

            Logger.info("trace", "NetZipRequest [handleFiles] filesSB=" + filesSB.toString());
            try {
                ds.write(filesSB.toString().getBytes("UTF-8"));
                InputStream is = new FileInputStream(file);
                // Copies the file in chunks of up to 1024 bytes until read returns -1.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    ds.write(buffer, 0, len);
                }
                is.close();
                // CRLF ends the file data before the closing delimiter of prefix, boundary and
                // prefix.
                ds.writeBytes(lineBreak);
                String end_data = boundaryPrefix + "--------------------------THISISFORMBOUNDARY" + boundaryPrefix + lineBreak;
                ds.write(end_data.getBytes());
                ds.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private boolean writeParams(DataOutputStream ds) {
        // Null or empty params skip the whole params section, including the zip_md5 and transid
        // additions.
        if(paramsJson == null || paramsJson.length() <= 0){
            Logger.info("trace", "NetZipRequest [handleParams] param error");
            return false;
        }
        // zip_md5 is put into paramsJson before the parts are built, so it is sent as an ordinary
        // field; this changes the object passed to setParams.
        attachZipMd5();

        StringBuilder paramsSB = new StringBuilder();
        // A transid that is already present is kept; otherwise it is copied from the shared kit's
        // current params (empty if they have none), and a failure there is only logged.
        if(!paramsJson.has("transid")){
            try {
                paramsJson.put("transid", NTCrashHunterKit.sharedKit().getmCurrentParamsInfo().getParamsJson().optString("transid"));
            } catch (Exception e) {
                Logger.info("trace", "NetZipRequest [handleParams] Exception=" + e.toString());
                e.printStackTrace();
            }
        }
        try {
            if(paramsJson != null && paramsJson.length() > 0){
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = paramsJson.getString(key);
                    if("crash_time".equals(key)){
                        // crash_time is sent as milliseconds elapsed since the crash, not as the
                        // stored timestamp; e.g. crash_time "1000" at current time 6000 sends
                        // "5000". A non-numeric value throws, the catch below returns false, and
                        // no parameters are written.
                        long crashTime = Long.parseLong(value);
                        long time = System.currentTimeMillis() - crashTime;
                        value = time + "";
                        Logger.info("trace", "NetZipRequest [handleParams] crashTime=" + crashTime + ", time=" + time);
                    }
                    paramsSB.append(boundaryPrefix).append("--------------------------THISISFORMBOUNDARY").append(lineBreak);
                    paramsSB.append("Content-Disposition: form-data; name=\"")
                            .append(key)
                            .append("\"")
                            .append(lineBreak + lineBreak)
                            .append(value)
                            .append(lineBreak);
                    Logger.info("trace", key + " = " + value);
                }
            }
            Logger.info("trace", "paramsSB=" + paramsSB.toString());
            // All parts are built first and written in a single call, so a failure inside the loop
            // writes nothing.
            ds.write(paramsSB.toString().getBytes("UTF-8"));
            ds.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置zip文件的md5到存储参数信息的对象中
     */
    private void attachZipMd5(){
        Logger.info("trace", "NetZipRequest [setZipFileMd5ToParams] start");
        if(TextUtils.isEmpty(zipFileName)){
            Logger.info("trace", "NetZipRequest [setZipFileMd5ToParams] mZipFileName error");
            return;
        }
        if(paramsJson == null || paramsJson.length() <= 0){
            Logger.info("trace", "NetZipRequest [setZipFileMd5ToParams] mCfgFileContent error");
            return;
        }
        String zipFileMd5 = null;
        File file = new File(zipFileName);
        if (file.exists()){
            // The md5 is computed only when the file exists; otherwise zip_md5 is not added.
            zipFileMd5 = FileUtils.getFileMd5(file);
        }
        Logger.info("trace", "NetZipRequest [setZipFileMd5ToParams] zipFileMd5 = " + zipFileMd5);
        if(!TextUtils.isEmpty(zipFileMd5)){
            try {
                paramsJson.put("zip_md5", zipFileMd5);
            } catch (JSONException e) {
                Logger.info("trace", "NetZipRequest [setZipFileMd5ToParams] JSONException = " + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * The object is kept by reference and later receives zip_md5 and possibly transid.
     */
    public void setParams(JSONObject params){
        this.paramsJson = params;
    }

    /**
     * This value serves as the path for the md5, the upload part, the local delete and the
     * upload-state update.
     */
    public void setZipFileName(String zipFileName) {
        this.zipFileName = zipFileName;
    }
}
