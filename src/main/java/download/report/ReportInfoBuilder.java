/*
 * Builds one JSON text report of a download session from the download statistics, the environment
 * and device info singletons, the config manager and the download file list. A standalone call
 * stops after the identity, device and download-parameter fields. Otherwise the report goes on to
 * add DNS, traffic cost, speed, completion and error-code sections. Several sections turn flat
 * stat maps into nested objects by splitting each key with KeyParser into a group and a sub-key,
 * and use the raw key instead when the sub-key is "-1". Each call builds a fresh object from the
 * current stats, so the report reflects the moment it is built.
 */
package download.report;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.netstats.DownloadManager;
import app.netstats.EnvironmentInfo;
import config.ConfigManager;
import files.DownloadFileList;
import util.KeyParser;
import app.ui.Logger;

/**
 * Holds no state of its own and is reached only through the shared instance returned by
 * getInstance.
 */
public class ReportInfoBuilder {
    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private ReportInfoBuilder() {

    }

    /**
     * Stays null until the first getInstance call creates the builder, then holds it for the rest
     * of the process.
     */
    static private ReportInfoBuilder instance = null;

    /**
     * Creates the builder on the first call; every later call returns that same object.
     */
    static public ReportInfoBuilder getInstance() {
        if (null == instance) {
            instance = new ReportInfoBuilder();
        }
        return instance;
    }

    /**
     * Builds the download report as a JSON string.
     */
    public String getInfo(boolean isALone){
        // Every field goes into this one object, and each exit path serializes it, so a failure
        // part-way still yields the fields put before the failure.
        JSONObject jsonObject = new JSONObject();
        // An exception from any stat getter or JSON call jumps to the catch below and skips all
        // remaining fields, instead of reaching the caller.
        try {
            // sessionid
            jsonObject.put("sessionid", DownloadManager.getInstance().getStats().getSessionId());

            // transid
            jsonObject.put("transid", EnvironmentInfo.getInstance().getTransId());

            // udid
            jsonObject.put("udid", EnvironmentInfo.getInstance().getUdid());

            // orbit_id
            jsonObject.put("orbit_id", DownloadManager.getInstance().getStats().getOrbitId());

            // os_name
            jsonObject.put("os_name", EnvironmentInfo.getInstance().getOsName());

            // os_ver
            jsonObject.put("os_ver", EnvironmentInfo.getInstance().getOsVer());

            // mobile_type
            jsonObject.put("mobile_type", EnvironmentInfo.getInstance().getMobileType());

            // cpu_model
            jsonObject.put("cpu_model", DeviceInfo.getInstance().getCpuModel());

            // cpu_clockspeed
            jsonObject.put("cpu_clockspeed", DeviceInfo.getInstance().getCpuClockSpeed());

            // timezone
            jsonObject.put("timezone", EnvironmentInfo.getInstance().getTimezone());

            // areazone
            jsonObject.put("areazone", EnvironmentInfo.getInstance().getAreaZone());

            // network
            jsonObject.put("network", DeviceInfo.getInstance().getNetworkType());

            // network_isp
            jsonObject.put("network_isp", EnvironmentInfo.getInstance().getIsp());

            // network_signal
            jsonObject.put("network_signal", DeviceInfo.getInstance().getSignal());

            // network_lost
            jsonObject.put("network_lost", DownloadManager.getInstance().getStats().getNetworkLost());

            // network_switch
            jsonObject.put("network_switch", DownloadManager.getInstance().getStats().getNetworkSwitch());

            // app_channel
            jsonObject.put("app_channel", EnvironmentInfo.getInstance().getChannel());

            // udt_ver
            jsonObject.put("udt_ver", "2.8.2");

            // project
            jsonObject.put("project", EnvironmentInfo.getInstance().getProject());

            // dl_params_threadnum
            jsonObject.put("dl_params_threadnum", DownloadManager.getInstance().getStats().getThreadNum());

            // dl_params_downloadid
            jsonObject.put("dl_params_downloadid", DownloadManager.getInstance().getStats().getDownloadId());

            // dl_params_wifionly
            jsonObject.put("dl_params_wifionly", DownloadManager.getInstance().getStats().isWifiOnly() + "");

            // dl_params_oversea
            jsonObject.put("dl_params_oversea", DownloadManager.getInstance().getStats().getOversea());

            // dl_params_isrenew
            jsonObject.put("dl_params_isrenew", DownloadManager.getInstance().getStats().isRenew() + "");

            // dl_params_mergemode
            jsonObject.put("dl_params_mergemode", DownloadManager.getInstance().getStats().isMergeMode() + "");

            // dl_params_mergespace
            jsonObject.put("dl_params_mergespace", DownloadManager.getInstance().getStats().getMergeSpace());

            // dl_params_mergemax
            jsonObject.put("dl_params_mergemax", DownloadManager.getInstance().getStats().getMergeMax());

            // dl_params_type
            jsonObject.put("dl_params_type", DownloadManager.getInstance().getStats().getParamsType());

            // dl_files
            jsonObject.put("dl_files", DownloadFileList.getCount());

            // dl_sizes
            jsonObject.put("dl_sizes", DownloadManager.getInstance().getStats().getSizes());

            // dl_type
            jsonObject.put("dl_type", DownloadManager.getInstance().getStats().getDlType());

            // status
            jsonObject.put("status", DownloadManager.getInstance().getStats().getStatus());

            // testlog
            jsonObject.put("testlog", DownloadManager.getInstance().getStats().getTestLog());

            // a standalone report carries only the fields above
            if (isALone) {
                // Serializing here skips the config read and all of the map walking below, so a
                // standalone report costs only the getter calls above.
                return jsonObject.toString();
            }

            // dl_params_split
            jsonObject.put("dl_params_split", ConfigManager.getInstance().getConfig().splitMode);

            // localdns_ips
            HashMap<String, JSONArray> localDnsIps = DownloadManager.getInstance().getStats().getHostIps();
            // Always put into the report, as {} when there are no entries. Only keys whose group
            // is one of the three listed names are kept, nested as group then sub-key: a key with
            // group "gdl" and sub-key "2" ends up under localdns_ips.gdl."2".
            JSONObject localDnsIpsObj = new JSONObject();
            if (null != localDnsIps && !localDnsIps.isEmpty()) {
                String hostGroup;
                for (Map.Entry<String, JSONArray> entry : localDnsIps.entrySet()) {
                    // An empty group drops the entry before any object is looked up.
                    hostGroup = KeyParser.getGroup(entry.getKey());
                    if (TextUtils.isEmpty(hostGroup)) {
                        continue;
                    } else {
                        // Entries of any other group are left out of this section.
                        if (!"gph".equals(hostGroup) && !"gdl".equals(hostGroup) && !"update".equals(hostGroup))
                            continue;
                    }
                    // Reuses the object an earlier entry of the same group created, so several
                    // keys of one group merge into one nested object instead of replacing each
                    // other.
                    JSONObject hostObj = null;
                    if (!TextUtils.isEmpty(hostGroup)) {
                        if (localDnsIpsObj.has(hostGroup))
                            hostObj = localDnsIpsObj.getJSONObject(hostGroup);
                        else
                        hostObj = new JSONObject();
                    }

                    String hostNumSub = KeyParser.getSubKey(entry.getKey());
                    // When getSubKey returns "-1", the field is named by getRawKey instead, so the
                    // entry is still kept.
                    if (!"-1".equals(hostNumSub)) {
                        hostObj.put(hostNumSub, entry.getValue());
                    } else {
                        hostObj.put(KeyParser.getRawKey(entry.getKey()), entry.getValue());
                    }
                    // Putting the group object back is what stores a newly created object; for a
                    // reused one it writes the same object under the same key again.
                    localDnsIpsObj.put(hostGroup, hostObj);
                }
            }
            jsonObject.put("localdns_ips", localDnsIpsObj);

            // localdns_time
            HashMap<String, Long> localDnsTimeMap = DownloadManager.getInstance().getStats().getLocalDnsTimes();
            // Uses the same grouping and group filter as localdns_ips, with Long values in place
            // of arrays.
            JSONObject localDnsTimeObj = new JSONObject();
            // Sums only the kept time values and is added into the dns cost further down, so this
            // block must run before dl_task_cost.
            long localDnsTime = 0;
            if (null != localDnsTimeMap && !localDnsTimeMap.isEmpty()) {
                String hostGroupTime;
                for (Map.Entry<String, Long> entry : localDnsTimeMap.entrySet()) {
                    hostGroupTime = KeyParser.getGroup(entry.getKey());
                    if (TextUtils.isEmpty(hostGroupTime)) {
                        continue;
                    } else {
                        if (!"gph".equals(hostGroupTime) && !"gdl".equals(hostGroupTime) && !"update".equals(hostGroupTime))
                            continue;
                    }
                    JSONObject hostTimeObj = null;
                    if (localDnsTimeObj.has(hostGroupTime))
                        hostTimeObj = localDnsTimeObj.getJSONObject(hostGroupTime);
                    else
                        hostTimeObj = new JSONObject();

                    String hostTimeSub = KeyParser.getSubKey(entry.getKey());
                    if (!"-1".equals(hostTimeSub)) {
                        hostTimeObj.put(hostTimeSub, entry.getValue());
                    } else {
                        hostTimeObj.put(KeyParser.getRawKey(entry.getKey()), entry.getValue());
                    }
                    // Example: kept entries of 30 and 20 make localDnsTime 50; an entry from an
                    // unlisted group adds nothing.
                    localDnsTime += entry.getValue();
                    localDnsTimeObj.put(hostGroupTime, hostTimeObj);
                }
            }
            jsonObject.put("localdns_time", localDnsTimeObj);

            // httpdns
            jsonObject.put("httpdns", DownloadManager.getInstance().getStats().getHttpDns());

            // httpdns_ips
            HashMap<String, JSONArray> httpDnsIps = DownloadManager.getInstance().getStats().getHttpDnsIps();
            // Unlike the local DNS sections, this one accepts any non-empty group. It is left out
            // of the report entirely when the map is null or empty.
            if (null != httpDnsIps && !httpDnsIps.isEmpty()) {
                JSONObject httpDnsBase = new JSONObject();
                JSONObject groupObj;
                String group;
                for (Map.Entry<String, JSONArray>  entry : httpDnsIps.entrySet()) {
                    group = KeyParser.getGroup(entry.getKey());
                    if (!TextUtils.isEmpty(group)) {
                        // Reuses the group's existing object so that entries of one group are
                        // collected together.
                        if (httpDnsBase.has(group))
                            groupObj = httpDnsBase.getJSONObject(group);
                        else
                        groupObj = new JSONObject();
                    } else {
                        groupObj = null;
                        continue;
                    }
                    String subKey = KeyParser.getSubKey(entry.getKey());
                    if (!"-1".equals(subKey)) {
                        groupObj.put(subKey, entry.getValue());
                    } else {
                        // Falls back to the raw key when the sub-key is "-1", as in the other
                        // grouped sections.
                        groupObj.put(KeyParser.getRawKey(entry.getKey()), entry.getValue());
                    }
                    httpDnsBase.put(group, groupObj);
                }
                jsonObject.put("httpdns_ips", httpDnsBase);
            }

            // complete rate
            DecimalFormat doubleFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            // With no files the rate is 0.00 rather than a division by zero.
            if (DownloadFileList.getCount() == 0) {
                jsonObject.put("complete_rate", 0.00);
            } else {
                // Percentage of completed files, rounded to two decimals by a text round trip: 3
                // complete of 8 files gives 3/8*100 = 37.5, formatted "37.50" and parsed back to
                // 37.5. The US symbols keep the decimal separator a dot, which Double.parseDouble
                // needs; a comma would throw and send the method to the catch.
                jsonObject.put("complete_rate", Double.parseDouble(doubleFormat.format((float) DownloadManager.getInstance().getStats().getCompleteCount() / (float) DownloadFileList.getCount() * 100.0f)));
            }

            // merge rate
            DecimalFormat mergeRateFormat = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
            // Uses the same text round trip with four decimals, e.g. 0.123456 is formatted
            // "0.1235" and stored as 0.1235.
            jsonObject.put("dl_merge_rate", Double.parseDouble(mergeRateFormat.format(DownloadManager.getInstance().getStats().getMergeRate())));

            // dl_task_files
            JSONObject taskFiles = new JSONObject();
            // Merge mode decides which counters feed transfer, finish and verify_error; total,
            // validate, request and request_error read the same getters in both branches.
            if (!DownloadManager.getInstance().getStats().isMergeMode()) {
                taskFiles.put("total", DownloadFileList.getCount());
                taskFiles.put("validate", DownloadManager.getInstance().getStats().getValidate());
                taskFiles.put("request", DownloadManager.getInstance().getStats().getRequest());
                taskFiles.put("transfer", DownloadManager.getInstance().getStats().getTransfer());
                taskFiles.put("request_error", DownloadManager.getInstance().getStats().getRequestError());
                // finish includes validated files, e.g. 5 from getFinishA plus 2 validated gives
                // 7.
                taskFiles.put("finish", DownloadManager.getInstance().getStats().getFinishA() + DownloadManager.getInstance().getStats().getValidate());
                taskFiles.put("verify_error", DownloadManager.getInstance().getStats().getVerifyError());
            } else {
                taskFiles.put("total", DownloadFileList.getCount());
                taskFiles.put("validate", DownloadManager.getInstance().getStats().getValidate());
                taskFiles.put("request", DownloadManager.getInstance().getStats().getRequest());
                taskFiles.put("transfer", DownloadManager.getInstance().getStats().getTransferB());
                taskFiles.put("request_error", DownloadManager.getInstance().getStats().getRequestError());
                // Same sum, using the merge-mode counter getFinishB.
                taskFiles.put("finish", DownloadManager.getInstance().getStats().getFinishB() + DownloadManager.getInstance().getStats().getValidate());
                taskFiles.put("verify_error", DownloadManager.getInstance().getStats().getVerifyErrorB());
            }
            jsonObject.put("dl_task_files", taskFiles);

            // dl_task_sizes
            JSONObject taskSizes = new JSONObject();
            taskSizes.put("total", DownloadManager.getInstance().getStats().getTaskTotal());
            taskSizes.put("transfer", DownloadManager.getInstance().getStats().getTaskTransfer());
            // Only finish switches getter with merge mode; total and transfer read the same
            // getters either way.
            if (!DownloadManager.getInstance().getStats().isMergeMode())
                taskSizes.put("finish", DownloadManager.getInstance().getStats().getTaskFinish());
            else
                taskSizes.put("finish", DownloadManager.getInstance().getStats().getTaskFinishB());
            jsonObject.put("dl_task_sizes", taskSizes);

            // dl_task_cost
            JSONObject taskCost = new JSONObject();
            // Each cost is a counter minus its matching base counter, e.g. a total of 900 with a
            // base of 400 reports 500.
            taskCost.put("total", (DownloadManager.getInstance().getStats().getSizeTotal() - DownloadManager.getInstance().getStats().getSizeBase()));
            // Held back until after the download map walk so that localDnsTime can be added just
            // before it is written.
            long localDns = DownloadManager.getInstance().getStats().getSizeDns() - DownloadManager.getInstance().getStats().getSizeDnsBase();
            taskCost.put("params", (DownloadManager.getInstance().getStats().getSizeParams() - DownloadManager.getInstance().getStats().getSizeParamsBase()));
            HashMap<String, Long> downloadMap = DownloadManager.getInstance().getStats().getSizeDownloadMap();
            // Unlike the other sections this object is flat. Kept entries go straight in by
            // sub-key or raw key with no group level, so when two groups share a sub-key, only the
            // value the map yields last is kept.
            JSONObject downloadMapObj= new JSONObject();
            if (null != downloadMap && !downloadMap.isEmpty()) {
                String hostGroupDown;
                for (Map.Entry<String, Long>  entry : downloadMap.entrySet()) {
                    hostGroupDown = KeyParser.getGroup(entry.getKey());
                    if (TextUtils.isEmpty(hostGroupDown))
                        continue;
                    else {
                        if (!"gph".equals(hostGroupDown) && !"gdl".equals(hostGroupDown) && !"update".equals(hostGroupDown))
                            continue;
                    }
                    String downloadSub = KeyParser.getSubKey(entry.getKey());
                    if (!"-1".equals(downloadSub)) {
                        downloadMapObj.put(downloadSub, entry.getValue());
                    } else {
                        downloadMapObj.put(KeyParser.getRawKey(entry.getKey()), entry.getValue());
                    }
                }
            }
            // Example: getSizeDns 500 minus a base of 200, plus a localDnsTime of 50, gives a dns
            // cost of 350.
            localDns += localDnsTime;
            taskCost.put("dns", localDns);
            taskCost.put("download",downloadMapObj);
            jsonObject.put("dl_task_cost", taskCost);

            // dl_task_speed
            HashMap<String, JSONArray> speedMap = DownloadManager.getInstance().getStats().getSpeedMap();
            // Omitted when there are no speed samples. Otherwise it holds an overall total plus
            // max, min and avg objects with one field per entry.
            if (null != speedMap && !speedMap.isEmpty()) {
                JSONObject speedObj = new JSONObject();
                // Milliseconds elapsed from the stats start time to now.
                long killo = System.currentTimeMillis() - DownloadManager.getInstance().getStats().startTime;
                // getSizes divided by 1024, over the elapsed seconds, truncated to long: 2,048,000
                // after 4,000 ms gives 2000 / 4 = 500.
                speedObj.put("total", (long) ((DownloadManager.getInstance().getStats().getSizes() * 1.0 / 1024) / (killo * 1.0 / 1000)));
                for (Map.Entry<String, JSONArray>  entry : speedMap.entrySet()) {
                    String keyNum = entry.getKey();
                    JSONArray speedArray = entry.getValue();
                    // Starting bounds for the scan. With an empty array or a null key the loop is
                    // skipped, and this entry is written with max -1 and min 1073741824.
                    long maxSpeed = -1;
                    long minSpeed = 1024 * 1024 * 1024;
                    long sum = 0;
                    if (null != entry.getKey() && speedArray.length() > 0) {
                        // Scans each sample once, e.g. [100, 300, 200] gives max 300, min 100 and
                        // sum 600.
                        for (int i = 0; i < speedArray.length(); i++) {
                            long speed = speedArray.getLong(i);
                            if (speed > maxSpeed)
                                maxSpeed = speed;
                            if (speed < minSpeed)
                                minSpeed = speed;
                            sum += speed;
                        }
                    }
                    JSONObject maxObj;
                    JSONObject minObj;
                    JSONObject avgObj;
                    // The three objects carry over from entry to entry through speedObj, so each
                    // entry adds one field to each of max, min and avg.
                    if (speedObj.has("max"))
                        maxObj = speedObj.getJSONObject("max");
                    else
                        maxObj = new JSONObject();
                     if (speedObj.has("min"))
                        minObj = speedObj.getJSONObject("min");
                    else
                        minObj = new JSONObject();
                    if (speedObj.has("avg"))
                        avgObj = speedObj.getJSONObject("avg");
                    else
                        avgObj = new JSONObject();
                    String keySub = KeyParser.getSubKey(keyNum);
                    if (!"-1".equals(keySub)) {
                        if (null != maxObj)
                            maxObj.put(keySub, maxSpeed);
                        if (null != minObj)
                            minObj.put(keySub, minSpeed);
                        if (null != avgObj)
                            avgObj.put(keySub, sum / Math.max(1, speedArray.length()));
                    } else {
                        String rawKey = KeyParser.getRawKey(keyNum);
                        if (null != maxObj)
                            maxObj.put(rawKey, maxSpeed);
                        if (null != minObj)
                            minObj.put(rawKey, minSpeed);
                        if (null != avgObj)
                            avgObj.put(rawKey, sum / Math.max(1, speedArray.length()));
                    }
                    // Putting the objects back is what stores the ones created for the first
                    // entry.
                    speedObj.put("max", maxObj);
                    speedObj.put("min", minObj);
                    speedObj.put("avg", avgObj);
                }
                jsonObject.put("dl_task_speed", speedObj);
            }

            // removed_ip
            jsonObject.put("removed_ip",DownloadManager.getInstance().getStats().getRemovedIp());

            // removed_ips
            HashMap<String, JSONArray> removedIps = DownloadManager.getInstance().getStats().getRemovedIps();
            // Uses the same group filter and nesting as localdns_ips, but the section is omitted
            // when the map is null or empty.
            if (null != removedIps && !removedIps.isEmpty()) {
                JSONObject removedBase = new JSONObject();
                JSONObject groupRemovedObj;
                String removedHost;
                for (Map.Entry<String, JSONArray>  entry : removedIps.entrySet()) {
                    removedHost = KeyParser.getGroup(entry.getKey());
                    if (!TextUtils.isEmpty(removedHost)) {
                        if (!"gph".equals(removedHost) && !"gdl".equals(removedHost) && !"update".equals(removedHost))
                            continue;
                    } else {
                        continue;
                    }
                    if (!TextUtils.isEmpty(removedHost)) {
                        if (removedBase.has(removedHost))
                            groupRemovedObj = removedBase.getJSONObject(removedHost);
                        else
                            groupRemovedObj = new JSONObject();
                    } else {
                        groupRemovedObj = null;
                    }
                    String subRemoved = KeyParser.getSubKey(entry.getKey());
                    if (!"-1".equals(subRemoved)) {
                        groupRemovedObj.put(subRemoved, entry.getValue());
                    } else {
                        groupRemovedObj.put(KeyParser.getRawKey(entry.getKey()), entry.getValue());
                    }
                    removedBase.put(removedHost, groupRemovedObj);
                }
                jsonObject.put("removed_ips", removedBase);
            }

            // retcode_num
            HashMap<Integer, Long> retCodeNum = DownloadManager.getInstance().getStats().getRetCodeNum();
            // Written only when at least one return code was counted.
            if (null != retCodeNum && !retCodeNum.isEmpty()) {
                JSONObject retNumObj = new JSONObject();
                // Key "0" is set first from firstRetCode, so a count for code 0 in the map below
                // overwrites it.
                retNumObj.put("0", DownloadManager.getInstance().getStats().firstRetCode);
                for (Map.Entry<Integer, Long>  entry : retCodeNum.entrySet()) {
                    retNumObj.put(entry.getKey() + "", entry.getValue());
                }
                // Key "12" is written last and overrides any map count for code 12, but only when
                // getRetCode12 is non-zero.
                if (DownloadManager.getInstance().getStats().getRetCode12() != 0) {
                    retNumObj.put("12", DownloadManager.getInstance().getStats().getRetCode12());
                }
                jsonObject.put("retcode_num", retNumObj);
            }

            // httpcode_num
            HashMap<Integer, Long> httpCodeNum = DownloadManager.getInstance().getStats().getHttpCodeNum();
            if (null != httpCodeNum && !httpCodeNum.isEmpty()) {
                JSONObject httpNumObj = new JSONObject();
                // total comes from getHttpTotal rather than from adding up the per-code counts
                // below.
                long httpTotal = DownloadManager.getInstance().getStats().getHttpTotal();
                httpNumObj.put("total", httpTotal);
                for (Map.Entry<Integer, Long>  entry : httpCodeNum.entrySet()) {
                    httpNumObj.put(entry.getKey() + "", entry.getValue());
                }
                jsonObject.put("httpcode_num", httpNumObj);
            }

            // errcode_xxx_files
            HashMap<Integer, JSONArray> errCodeFiles = DownloadManager.getInstance().getStats().getErrCodeFiles();
            // Each error code gets its own top-level key, e.g. code 5 becomes "errcode_5_files"
            // holding that code's array.
            if (null != errCodeFiles && errCodeFiles.size() > 0) {
                for (Map.Entry<Integer, JSONArray> entry : errCodeFiles.entrySet()) {
                    jsonObject.put("errcode_" + entry.getKey() + "_files", entry.getValue());
                }
            }

            // httpcode_xxx_files
            HashMap<Integer, JSONArray> httpCodeFiles = DownloadManager.getInstance().getStats().getHttpCodeFiles();
            if (null != httpCodeFiles && httpCodeFiles.size() > 0) {
                for (Map.Entry<Integer, JSONArray> entry : httpCodeFiles.entrySet()) {
                    // Same naming for HTTP codes, e.g. 404 becomes "httpcode_404_files".
                    jsonObject.put("httpcode_" + entry.getKey() + "_files", entry.getValue());
                }
            }

            // These two field names come from AppInfo constants rather than literals.
            jsonObject.put(AppInfo.PARAM_KEY_A, EnvironmentInfo.getInstance().getExtraA());
            jsonObject.put(AppInfo.PARAM_KEY_B, EnvironmentInfo.getInstance().getExtraB());


        } catch (Exception ex) {
            // Logs and prints the exception, then falls through, so the caller gets the partly
            // filled report instead of an exception.
            Logger.debug("ReportInfo_new", "ReportInfo_new [getInfo] Exception=" + ex.toString());
            ex.printStackTrace();
        }
        // Reached both after a complete report and after the catch.
        return jsonObject.toString();
    }

}
